import java.awt.Graphics2D;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the real GameMidlet once per test JVM in MicroEmulator's headless device, sends keys to
 * its GameCanvas and paints frames into an off-screen image (the headless device has no screen).
 */
class Phone {
    /**
     * Null until start() succeeds. After that it is the same canvas for every test in this JVM,
     * because the MIDlet is started only once.
     */
    static GameCanvas canvas;
    static Image screen;
    /** The URLs of the MIDlet's platform requests, which MicroEmulator reports as "... URL: " + the URL. */
    static final Vector requests = new Vector();

    interface Condition {
        boolean holds();
    }

    /**
     * Synchronized so that test classes calling start() in the same JVM launch the emulator only
     * once.
     */
    static synchronized GameCanvas start() {
        if (canvas == null) {
            // Set before MicroEmulator touches AWT, since the toolkit reads this property when it
            // first loads.
            System.setProperty("java.awt.headless", "true");
            // Registered before the MIDlet starts, so no platform request made during startup is
            // missed.
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable e) {
                    if (text.indexOf("URL: ") >= 0) {
                        requests.addElement(text.substring(text.indexOf("URL: ") + 5));
                    }
                }
            });
            Thread t = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[]{"--usesystemclassloader", "GameMidlet"});
                }
            });
            // Daemon thread, so the emulator's thread does not keep the JVM alive after the tests
            // end.
            t.setDaemon(true);
            t.start();
            long end = System.currentTimeMillis() + 20000;
            // Polls every 20 ms for up to 20 seconds until both the game's canvas and the
            // emulator's current MIDlet exist.
            while ((GameMidlet.gameCanvas == null || MIDletBridge.getCurrentMIDlet() == null) && System.currentTimeMillis() < end) {
                sleep(20);
            }
            canvas = GameMidlet.gameCanvas;
            screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        }
        return canvas;
    }

    /**
     * Calls keyPressed on the test thread and paints one frame so the key's effect is drawn.
     */
    static void key(int code) {
        canvas.keyPressed(code);
        paint();
    }

    static void paint() {
        canvas.paint(screen.getGraphics());
    }

    /** The screen image's own graphics, for a recording J2SEDisplayGraphics over it. */
    static Graphics2D awt() {
        // The screen comes from Image.createImage, which this code takes to be a J2SEMutableImage.
        Graphics2D awt = (Graphics2D) ((J2SEMutableImage) screen).getImage().getGraphics();
        // The clip covers the whole image, so a frame starts with nothing clipped away.
        awt.setClip(0, 0, screen.getWidth(), screen.getHeight());
        return awt;
    }

    /** Paints a frame and returns the strings it drew, in order. */
    static Vector shown() {
        final Vector strings = new Vector();
        canvas.paint(new J2SEDisplayGraphics(awt(), (J2SEMutableImage) screen) {
            public void drawString(String s, int x, int y, int anchor) {
                strings.addElement(s);
                // The string is still drawn, so the frame looks the same as an unrecorded one.
                super.drawString(s, x, y, anchor);
            }
        });
        return strings;
    }

    /**
     * Paints a frame and returns the numbers it drew as digit images, an up or down arrow image as
     * + or -, and any other image as a space: a stat row reads "23+5".
     */
    static String numbers() {
        final StringBuffer drawn = new StringBuffer();
        canvas.paint(new J2SEDisplayGraphics(awt(), (J2SEMutableImage) screen) {
            public void drawImage(Image img, int x, int y, int anchor) {
                if (img == BattleScreen.digitsImage) {
                    // The digits image holds 6x9 cells of "0123456789/" in row-major order, and
                    // each digit is drawn clipped to one cell. Example: a 66-wide image has 11
                    // cells per row. A clip at x 100 with the image at x 82 gives column 3, which
                    // is '3'.
                    drawn.append("0123456789/".charAt((getClipX() - x) / 6 + (getClipY() - y) / 9 * (img.getWidth() / 6)));
                } else {
                    drawn.append(img == BattleScreen.increaseArrowImage ? '+' : img == BattleScreen.decreaseArrowImage ? '-' : ' ');
                }
                // Drawn as usual so the recorded frame matches a real one.
                super.drawImage(img, x, y, anchor);
            }
        });
        return drawn.toString();
    }

    /** Waits for the platform request after the first count ones and returns its URL. */
    static String request(final int count) {
        waitFor("a platform request", new Condition() {
            public boolean holds() {
                return requests.size() > count;
            }
        });
        // count is zero-based, so request(0) returns the first URL ever reported.
        return (String) requests.elementAt(count);
    }

    /** Paints frames until the condition holds (read between two frames); fails after ten seconds. */
    static void waitFor(String what, Condition c) {
        // The deadline is checked before each paint, and a condition that already holds returns at
        // once without painting.
        long end = System.currentTimeMillis() + 10000;
        while (!holds(c)) {
            if (System.currentTimeMillis() > end) {
                // The message carries BattleScreen.state to show where the game was stuck.
                throw new AssertionError("timed out waiting for " + what + " (state " + BattleScreen.state + ")");
            }
            paint();
            // One frame time between paints, so the game loop keeps pace with the frames painted
            // here.
            sleep(GameCanvas.FRAME_TIME);
        }
    }

    static boolean holds(Condition c) {
        // Read under the canvas's monitor, the same one taken here when scene, nextScreen or the
        // hero's position is changed.
        synchronized (canvas) {
            return c.holds();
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
                // scene == -1 means no scene change is pending. Without it the state might still
                // be the one left from the previous screen.
                return canvas.scene == -1 && BattleScreen.state == state;
            }
        });
    }

    /**
     * From the start to a new game's first place as a player gets there: the sound question, new
     * game on the main menu, the story scroll skipped, the left hero chosen.
     */
    static BattleScreen newGame() {
        start();
        waitFor("the splash", new Condition() {
            public boolean holds() {
                // Past the splash with no pending scene change, so the game is on the sound
                // question or later.
                return canvas.currentScreen != null && !(canvas.currentScreen instanceof SplashScreen) && canvas.scene == -1;
            }
        });
        synchronized (canvas) {
            // Set together under the lock so the loop sees the scene and its target at once. This
            // reaches the main menu from wherever a previous test left the game.
            canvas.scene = 1;
            canvas.nextScreen = MenuScreen.STATE_MAIN_MENU;
        }
        waitForScene(MenuScreen.STATE_MAIN_MENU);
        final MenuScreen menu = MenuScreen.getInstance(canvas);
        // The menu persists across newGame calls in one JVM, so this extra fire press is sent only
        // while introDone is false.
        if (!menu.introDone) {
            key(KeyCodes.FIRE_KEY);
        }
        pressUntil(KeyCodes.DOWN_KEY, new Condition() {
            public boolean holds() {
                return menu.selectedItem == MenuScreen.MENU_ITEM_RESTART;
            }
        });
        key(KeyCodes.FIRE_KEY);
        waitFor("the story scroll", new Condition() {
            public boolean holds() {
                return MenuScreen.scrollLines != null;
            }
        });
        key(KeyCodes.FIRE_KEY);
        // heroChosen is static. Once a hero has been picked in this JVM, the selection screen is
        // not shown again.
        if (!BattleScreen.heroChosen) {
            waitForScene(MenuScreen.STATE_SELECT_CHARACTER);
            key(KeyCodes.FIRE_KEY);
        }
        waitFor("the first place", new Condition() {
            public boolean holds() {
                return canvas.currentScreen instanceof BattleScreen && canvas.scene == -1 && BattleScreen.state == BattleScreen.STATE_WALK;
            }
        });
        return (BattleScreen) canvas.currentScreen;
    }

    /** Presses the key until the condition holds; fails after twenty presses. */
    static void pressUntil(int code, Condition c) {
        // The condition is checked before each press, so zero presses are sent if it already
        // holds.
        for (int i = 0; !holds(c); i++) {
            if (i == 20) {
                throw new AssertionError("key " + code + " did not get there (state " + BattleScreen.state + ")");
            }
            key(code);
        }
    }

    /** Stands the hero at grid point (x, y) facing direction, as after walking there. */
    static void standAt(BattleScreen game, int x, int y, int direction) {
        synchronized (canvas) {
            // Grid points are 16 pixels apart: (22, 3) puts the hero at (352, 48).
            game.actor.posX = x * 16;
            game.actor.posY = y * 16;
            game.actor.direction = direction;
        }
    }

    /** The game menu's 行囊: the bag, a ShopMenu in its bag state. */
    static ShopMenu openBag(final BattleScreen game) {
        key(KeyCodes.LEFT_SOFT_KEY);
        pressUntil(KeyCodes.DOWN_KEY, new Condition() {
            public boolean holds() {
                // Menu entry 1 of the game menu is the bag.
                return game.menuIndex == 1;
            }
        });
        key(KeyCodes.FIRE_KEY);
        return game.shopMenu;
    }

    /** Opens the list of a category (bag, sell or forge list). */
    static void category(final ShopMenu shop, final int category) {
        pressUntil(KeyCodes.RIGHT_KEY, new Condition() {
            public boolean holds() {
                return shop.itemIndices[shop.itemCursor] == category;
            }
        });
        key(KeyCodes.FIRE_KEY);
    }

    /** Opens the highlighted bag item's actions and moves to one of them. */
    static void option(final ShopMenu shop, final String name) {
        key(KeyCodes.FIRE_KEY);
        pressUntil(KeyCodes.DOWN_KEY, new Condition() {
            public boolean holds() {
                // name.equals tolerates null entries in menuOptions.
                return name.equals(shop.menuOptions[shop.menuIndex]);
            }
        });
    }

    /** Answers the question in state 8 with fire once its box has faded in. */
    static void answerYes() {
        waitFor("the question", new Condition() {
            public boolean holds() {
                // Also waits for the fade, so the fire press reaches a box that is fully shown.
                return BattleScreen.state == MenuScreen.STATE_QUESTION && BattleScreen.isFadeComplete();
            }
        });
        key(KeyCodes.FIRE_KEY);
    }

    static void sleep(long ms) {
        // An interrupt is ignored and only shortens this wait.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
