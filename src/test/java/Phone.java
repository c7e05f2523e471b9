import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real GameMidlet once per test JVM in MicroEmulator's headless device, sends keys to
 * its GameCanvas and paints frames into an off-screen image (the headless device has no screen).
 */
class Phone {
    static GameCanvas canvas;
    static Image screen;

    interface Condition {
        boolean holds();
    }

    static synchronized GameCanvas start() {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Thread t = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[]{"--usesystemclassloader", "GameMidlet"});
                }
            });
            t.setDaemon(true);
            t.start();
            long end = System.currentTimeMillis() + 20000;
            while ((GameMidlet.gameCanvas == null || MIDletBridge.getCurrentMIDlet() == null) && System.currentTimeMillis() < end) {
                sleep(20);
            }
            canvas = GameMidlet.gameCanvas;
            screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        }
        return canvas;
    }

    static void key(int code) {
        canvas.keyPressed(code);
        paint();
    }

    static void paint() {
        canvas.paint(screen.getGraphics());
    }

    /** Paints frames until the condition holds; fails after ten seconds. */
    static void waitFor(String what, Condition c) {
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + BattleScreen.state + ")");
            }
            paint();
            sleep(GameCanvas.FRAME_TIME);
        }
    }

    static void waitForState(final int state) {
        waitFor("state " + state, new Condition() {
            public boolean holds() {
                return BattleScreen.state == state;
            }
        });
    }

    /** Waits until the loop has started the scene asked for and the state is reached. */
    static void waitForScene(final int state) {
        waitFor("scene with state " + state, new Condition() {
            public boolean holds() {
                return canvas.scene == -1 && BattleScreen.state == state;
            }
        });
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
