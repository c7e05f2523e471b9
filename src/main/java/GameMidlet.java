/*
 * Entry point of the application. The constructor takes this MIDlet's Display and creates the
 * single GameCanvas, stored statically so other code can reach it. startApp shows that canvas,
 * pauseApp does nothing, and destroyApp asks the canvas to shut down.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet {
    static GameCanvas gameCanvas;
    public Display display;
    public boolean running = true;

    public GameMidlet() {
        this.display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);
    }

    protected void startApp() throws MIDletStateChangeException {
        this.display.setCurrent(gameCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // Any exception from shutdown is swallowed, so destroyApp never reports a failure to the
        // platform.
        try {
            gameCanvas.shutdown();
        } catch (Exception e) {
        }
    }
}
