import javax.microedition.lcdui.Image;

/**
 * The map tiles, read at start-up from /map/tiles.txt: their size, the strip image that holds one
 * cell per tile number, and which tile numbers block walking ("@solid=" flags, 1 = blocked).
 */
public class EffectList {
    static int tileWidth = 16;
    static int tileHeight = 16;
    static String tilePath;
    static Image tileImage;
    static boolean[] solid;

    static void load(GameCanvas canvas) {
        String s = canvas.loadText("/map/tiles.txt");
        tileWidth = Integer.parseInt(value(s, "@width="));
        tileHeight = Integer.parseInt(value(s, "@height="));
        tilePath = value(s, "@img=");
        // Passing the old image in keeps it when load runs again.
        tileImage = MathUtil.loadImage(tileImage, tilePath);
        solid = new boolean[Integer.parseInt(value(s, "@count="))];
        String flags = value(s, "@solid=");
        for (int i = 0; i < solid.length; i++) {
            // Each flag is one character, and one separator character follows it, so flag i is at
            // index 2i. The string must hold at least count * 2 - 1 characters.
            solid[i] = flags.charAt(i * 2) == '1';
        }
    }

    /** The rest of the line that starts with the key. */
    static String value(String s, String key) {
        int i = s.indexOf(key) + key.length();
        // The key's line must end in "\r\n", or substring throws.
        return s.substring(i, s.indexOf("\r\n", i));
    }
}
