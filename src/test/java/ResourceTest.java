/*
 * Checks that each animation, head image and spell file named by the game's tables loads.
 * Phone.start boots the game in the headless emulator once before the tests. Animation paths go
 * through loads, which needs loaded data and at least one frame in action 0.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceTest {
    @BeforeClass
    public static void phone() {
        Phone.start();
    }

    static void loads(String path) {
        Animation a = new Animation(path);
        assertNotNull(path, a.data);
        // A file that yields data but no actions or no frames in its first action still fails
        // here.
        assertTrue(path, a.getActionCount() > 0 && a.getFrameCount(0) > 0);
    }

    @Test
    public void everyAnimationTheTablesNameShips() {
        MonsterData monsters = new MonsterData(null);
        for (int i = 0; i < MonsterData.monsterCount; i++) {
            loads(monsters.getAnimationPath(i));
        }
        CharacterAnimationLoader people = new CharacterAnimationLoader(null);
        for (int i = 0; i < CharacterAnimationLoader.animationCache.length; i++) {
            loads(people.getAnimationPath(i));
        }
        for (int i = 0; i < 200; i++) {
            String head = people.getHeadImagePath(i);
            // An empty head path counts as no portrait and passes; any other path must yield an
            // image.
            assertTrue(head, head.length() == 0 || MathUtil.loadImage(null, head) != null);
        }
        for (int type = 2; type < Effect.animations.length; type++) {
            assertNotNull(Effect.getAnimation(type).data);
        }
        loads("/star.ani");
        loads("/wuli.ani");
    }

    @Test
    public void everySpellFileLoadsWithItsFrames() {
        SpellTable spells = new SpellTable(null);
        for (int s = 0; s < SpellTable.spellCount; s++) {
            RegionMap region = new RegionMap(null);
            region.load(spells.getDataPath(s));
            assertTrue(spells.getDataPath(s), region.cols > 0 && region.animation.getFrameCount(0) > 0);
            assertNotNull(region.mode);
        }
    }
}
