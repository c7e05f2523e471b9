import javax.microedition.lcdui.Graphics;

/**
 * What GameCanvas calls on the current screen: one frame of logic, one key, one paint, and the
 * release of its resources when the scene changes.
 */
public interface Screen {
    void update();

    void handleKey(int key);

    void paint(Graphics g);

    /**
     * This is skipped when a new game waits for the hero choice.
     */
    void release();
}
