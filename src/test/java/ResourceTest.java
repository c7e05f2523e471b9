import static org.junit.Assert.assertEquals;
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
        assertTrue(path, a.getActionCount() > 0 && a.getFrameCount(0) > 0);
    }

    @Test
    public void everyAnimationTheTablesNameShips() {
        MonsterData monsters = new MonsterData(null);
        for (int i = 0; i < 124; i++) {
            loads(monsters.getAnimationPath(i));
        }
        CharacterAnimationLoader people = new CharacterAnimationLoader(null);
        for (int i = 0; i < 22; i++) {
            loads(people.getAnimationPath(i));
        }
        for (int i = 0; i < 200; i++) {
            String head = people.getHeadImagePath(i);
            assertTrue(head, head.length() == 0 || MathUtil.loadImage(null, head) != null);
        }
        for (int type = 2; type <= 20; type++) {
            assertNotNull(Effect.getAnimation(type).data);
        }
        loads("/star.ani");
        loads("/wuli.ani");
    }

    @Test
    public void everySpellFileLoadsWithItsFrames() {
        SpellTable spells = new SpellTable(null);
        for (int s = 0; s < 30; s++) {
            RegionMap region = new RegionMap(null);
            region.load(spells.getDataPath(s));
            assertTrue(spells.getDataPath(s), region.cols > 0 && region.tileGrid.getFrameCount(0) > 0);
            assertNotNull(region.mode);
        }
    }

    @Test
    public void animationAnswersAsItsFileSays() {
        // /mans/zujue.ani: 3 actions of 3 frames, 16 x 28 cells, the box is the feet
        Animation a = new Animation("/mans/zujue.ani");
        assertEquals(3, a.getActionCount());
        assertEquals(3, a.getFrameCount(2));
        int[] size = a.getFrameSize(1, 2);
        assertEquals(16, size[0]);
        assertEquals(28, size[1]);
        CollisionBox box = a.getFrameBox(1, 2);
        assertEquals(-8, box.offsetX);
        assertEquals(-8, box.offsetY);
        assertEquals(16, box.width);
        assertEquals(8, box.height);
        a.release();
        assertEquals(null, a.data);
        assertEquals(null, new Animation("/no/such.ani").data);
    }
}
