import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One animation read from a .ani resource: a sprite image and its actions, each a list of frames.
 * The file is UTF-8 text in the style of the option files, every line ending in "\r\n":
 *
 *   @img=/monster/monster.png           the sprite image
 *   @actions=2                          the number of actions, then for each action in order:
 *   @action=3                           its number of frames, followed by that many lines
 *   @frame=x,y,w,h,ox,oy,bx,by,bw,bh
 *
 * A frame is the cell (x, y, w, h) of the image, drawn with its top-left corner at (ox, oy) from
 * the point given to draw, and its box (bx, by, bw, bh) in the same coordinates. A box of zero
 * size touches nothing (a spell frame that does not hit). Drawn frames face left; flip mirrors
 * them around the draw point.
 */
public class Animation {
    /** The frames, int[action][frame][10]; null when released or not loaded, so caches reload. */
    Object data = null;
    Image image = null;

    public Animation(String path) {
        try {
            String text = BattleScreen.canvas.loadText(path);
            // Each value runs from the '=' after its tag up to the next "\r\n", so every line must
            // end that way.
            int pos = text.indexOf("=", text.indexOf("@img="));
            image = Image.createImage(text.substring(pos + 1, text.indexOf("\r\n", pos)));
            pos = text.indexOf("=", text.indexOf("@actions="));
            int[][][] frames = new int[Integer.parseInt(text.substring(pos + 1, text.indexOf("\r\n", pos)))][][];
            for (int a = 0; a < frames.length; a++) {
                // Each search starts from pos, so actions and frames are read in file order and no
                // tag is read twice.
                pos = text.indexOf("=", text.indexOf("@action=", pos));
                frames[a] = new int[Integer.parseInt(text.substring(pos + 1, text.indexOf("\r\n", pos)))][];
                for (int f = 0; f < frames[a].length; f++) {
                    pos = text.indexOf("=", text.indexOf("@frame=", pos));
                    String line = text.substring(pos + 1, text.indexOf("\r\n", pos));
                    int[] values = new int[10];
                    int start = 0;
                    // A frame needs at least ten comma-separated values. With fewer, the substring
                    // or parse throws and the catch drops the whole animation. Anything after the
                    // tenth value is ignored.
                    for (int v = 0; v < 10; v++) {
                        int end = line.indexOf(",", start);
                        if (end == -1) {
                            end = line.length();
                        }
                        values[v] = Integer.parseInt(line.substring(start, end).trim());
                        start = end + 1;
                    }
                    frames[a][f] = values;
                }
            }
            // data is set only after every frame has parsed, so a half-read file never becomes
            // visible.
            data = frames;
        } catch (Exception e) {
            // A failed load leaves data null, and the caches that test it try again next time.
        }
    }

    /**
     * The overlays in BattleUnit (/star.ani, /wuli.ani) are drawn once with the frame index equal
     * to their frame count, so a frame past the end draws nothing.
     */
    void draw(Graphics g, int x, int y, int action, int frame, boolean flip) {
        // data must be loaded here; a released or failed animation throws on this cast.
        int[][] frames = ((int[][][]) data)[action];
        if (frame >= frames.length) {
            return;
        }
        int[] f = frames[frame];
        if (flip) {
            // A mirrored frame puts its offset to the left of x. With ox 5, w 20 and x 100, it
            // covers 75 to 95, which mirrors the 105 to 125 it covers unflipped.
            g.drawRegion(image, f[0], f[1], f[2], f[3], Sprite.TRANS_MIRROR, x - f[4] - f[2], y + f[5], Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(image, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, x + f[4], y + f[5], Graphics.TOP | Graphics.LEFT);
        }
    }

    int getActionCount() {
        return ((int[][][]) data).length;
    }

    int getFrameCount(int action) {
        return ((int[][][]) data)[action].length;
    }

    /** {width, height} of the frame's cell. */
    int[] getFrameSize(int action, int frame) {
        int[] f = ((int[][][]) data)[action][frame];
        return new int[] { f[2], f[3] };
    }

    CollisionBox getFrameBox(int action, int frame) {
        int[] f = ((int[][][]) data)[action][frame];
        CollisionBox box = new CollisionBox();
        box.offsetX = f[6];
        box.offsetY = f[7];
        box.width = f[8];
        box.height = f[9];
        return box;
    }

    /**
     * After release this object cannot draw until it is loaded again.
     */
    void release() {
        data = null;
        image = null;
    }
}
