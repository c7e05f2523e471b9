/**
 * One spell's layout, read from its /magic file (UTF-8, "\r\n" line ends):
 *
 *   @cols=3              particles per target unit
 *   @cellSize=5          update calls between the start of one particle and the next
 *   @mode=randomall      where a particle stands on its unit: middle, randomall, randomTop,
 *                        randomBottom, randomMiddle or randomTopLeft (ParticleSpawner.placeItem)
 *   @reversed=0          1 swaps the facing direction and never hurts the units
 *
 * followed by the spell's frames in the .ani format (see Animation), which animation reads from
 * the same file: action 0 is the flight of one particle, and a frame whose box has a size hurts
 * the unit it is drawn on.
 */
public class RegionMap {
    BattleScreen game;
    int cols;
    int cellSize;
    String mode;
    boolean reversed;
    Animation animation;

    public RegionMap(BattleScreen game) {
        this.game = game;
    }

    void load(String path) {
        String text = BattleScreen.canvas.loadText(path);
        cols = Integer.parseInt(EffectList.value(text, "@cols="));
        cellSize = Integer.parseInt(EffectList.value(text, "@cellSize="));
        mode = EffectList.value(text, "@mode=");
        // Only the exact text "1" reverses.
        reversed = EffectList.value(text, "@reversed=").equals("1");
        // The same file is read a second time, for its frames.
        animation = new Animation(path);
    }

    void release() {
        animation.release();
        // A second release without a load in between throws on the null animation.
        animation = null;
    }
}
