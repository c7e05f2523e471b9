/**
 * The map tiles' size, read at start-up.
 */
public class EffectList {
    static int tileWidth = 16;
    static int tileHeight = 16;

    static void load(GameCanvas canvas) {
    }
}
