/**
 * One spell's layout, read from its /magic file (UTF-8, "\r\n" line ends):
 *
 *   @cols=3              particles per target unit
 *   @cellSize=5          update calls between the start of one particle and the next
 *   @mode=randomall      where a particle stands on its unit: middle, randomall, randomTop,
 *                        randomBottom, randomMiddle or randomTopLeft (ParticleSpawner.placeItem)
 *   @reversed=0          1 swaps the facing direction and never hurts the units
 *
 * followed by the spell's frames in the .ani format (see Animation), which tileGrid reads from
 * the same file: action 0 is the flight of one particle, and a frame whose box has a size hurts
 * the unit it is drawn on.
 */
public class RegionMap {
    BattleScreen game;
    int cols;
    int cellSize;
    String mode;
    boolean reversed;
    Animation tileGrid;

    public RegionMap(BattleScreen game) {
        this.game = game;
    }

    void load(String path) {
        String text = BattleScreen.canvas.loadText(path);
        cols = Integer.parseInt(value(text, "@cols="));
        cellSize = Integer.parseInt(value(text, "@cellSize="));
        mode = value(text, "@mode=");
        reversed = value(text, "@reversed=").equals("1");
        tileGrid = new Animation(path);
    }

    /** The rest of the line after key. */
    String value(String text, String key) {
        int i = text.indexOf("=", text.indexOf(key));
        return text.substring(i + 1, text.indexOf("\r\n", i));
    }

    void release() {
        tileGrid.release();
        tileGrid = null;
    }
}
