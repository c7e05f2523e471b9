import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing, text and random helpers that every screen shares.
 */
public class MathUtil {
    /**
     * Draws cell number frame, width x height, of a sprite image. The cells run left to right and
     * then top to bottom, so a one-column image is a vertical strip.
     */
    static void drawFrame(GameCanvas canvas, Graphics g, Image image, int x, int y, int width, int height, int frame) {
        int cols = image.getWidth() / width;
        // An image narrower than one cell still counts as one column.
        if (cols < 1) {
            cols = 1;
        }
        // The clip is saved and restored, so the cell's clip does not cut later drawing.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        // clipRect intersects the current clip, so a cell outside it draws nothing.
        g.clipRect(x, y, width, height);
        // Shifting the whole image puts the wanted cell under the clip. In a 3-column image, frame
        // 5 is column 2, row 1, drawn at (x - 2 * width, y - height).
        g.drawImage(image, x - (frame % cols) * width, y - (frame / cols) * height, 0);
        g.setClip(cx, cy, cw, ch);
    }

    static void drawTransformed(Graphics g, Image image, int sx, int sy, int width, int height, int transform, int x, int y, int anchor) {
        g.drawRegion(image, sx, sy, width, height, transform, x, y, anchor);
    }

    /**
     * Draws one line of marked text: '#' starts a yellow run, '$' a green run and '/' ends the run
     * (back to white); the marks themselves are not drawn.
     */
    static void drawTextLine(GameCanvas canvas, Graphics g, String text, int x, int y, int anchor) {
        int old = g.getColor();
        g.setColor(255, 255, 255);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '#') {
                g.setColor(255, 255, 0);
            } else if (c == '$') {
                g.setColor(0, 255, 0);
            } else if (c == '/') {
                g.setColor(255, 255, 255);
            } else {
                g.drawChar(c, x, y, anchor);
                // Each drawn character moves x on by its own width in GameCanvas.font.
                x += GameCanvas.font.charWidth(c);
            }
        }
        // The caller's colour is put back at the end.
        g.setColor(old);
    }

    /**
     * Breaks text into lines no wider than width pixels in GameCanvas.font; '&' and '\n' also end
     * a line. The colour marks of drawTextLine stay in the lines and take no width.
     */
    static String[] wrapText(String text, int width, GameCanvas canvas) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&' || c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                w = 0;
                continue;
            }
            if (c == '\r') {
                continue;
            }
            // Marks take no width, to match drawTextLine.
            int cw = (c == '#' || c == '$' || c == '/') ? 0 : GameCanvas.font.charWidth(c);
            // A line breaks only when it already holds a character. A single character wider than
            // width therefore still gets a line of its own.
            if (w + cw > width && line.length() > 0) {
                lines.addElement(line.toString());
                line.setLength(0);
                w = 0;
            }
            line.append(c);
            w += cw;
        }
        // Empty text gives one empty line. A trailing '&' adds no empty line after it.
        if (line.length() > 0 || lines.size() == 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Drawn sprites face left; a direction of 1 (right) mirrors them.
     */
    static boolean flipFlag(int direction) {
        return direction == 1;
    }

    /**
     * Returns the image passed in when it is already loaded, so a screen entered again keeps it.
     */
    static Image loadImage(Image image, String path) {
        if (image != null) {
            return image;
        }
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** A number from 0 to n - 1; 0 when n is not positive. */
    static int randomInt(Random random, int n) {
        // Random.nextInt throws on a bound that is not positive, so such a bound is answered with
        // 0 here.
        if (n <= 0) {
            return 0;
        }
        return random.nextInt(n);
    }
}
