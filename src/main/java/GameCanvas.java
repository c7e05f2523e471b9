import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The one canvas of the game. Its thread runs the frame loop: update the current screen, paint
 * it, sleep a frame. The scene number picks the screen: 1 the menu, 0 a new game (the hero choice
 * first), 10 a game continued from the save, 2 the splash shown at start.
 */
public class GameCanvas extends Canvas implements Runnable {
    /**
     * All text is measured in this font: wrapText and drawTextLine read it, and paint sets it on
     * every frame.
     */
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /** SplashScreen's mode: 0 logo then banner, 1 banner, 2 none, 3 logo. */
    static int splashMode = 0;
    static boolean extendedMenu = false;
    static String helpUrl = "http://127.0.0.1/help/";
    static String recordPrefix = "Beast";
    static String charactersText = "雷克斯：少年驯兽师，立志收服四大神兽。&克莱尔：雷克斯的青梅竹马，擅长照料奇兽。&文忠：村中长者，见多识广，常为年轻人指点迷津。&妲己：神秘的女子，行踪飘忽不定。";
    static String storyText = "传说远古时代，青龙、白虎、朱雀、玄武四大神兽守护着这片大陆。后来魔兽作乱，神兽的力量被封印在各地。&如今，各地的奇兽日益躁动，村庄屡遭侵扰。少年雷克斯带着自己的第一只奇兽踏上旅程，他要走遍十六处地方，收服奇兽，寻回神兽的力量，还大陆以太平。";
    static final int FRAME_TIME = 60;

    GameMidlet midlet;
    int screenState;
    /** The scene asked for; -1 once the loop has started it, so asking again starts it anew. */
    int scene = 2;
    int nextScreen = 0;
    Screen currentScreen;
    boolean running = true;
    Thread loop;

    public GameCanvas(GameMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        MenuScreen.menuText = storyText;
        BattleScreen.canvas = this;
    }

    /** The frame loop starts when the canvas is first shown, once the MIDlet has started. */
    protected void showNotify() {
        // showNotify runs every time the canvas is shown. Only the first call starts the thread.
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            // update and refreshScene run under the canvas lock, as paint and keyPressed do. A key
            // or a paint therefore never sees a screen halfway through a switch.
            synchronized (this) {
                if (scene != -1) {
                    refreshScene();
                }
                currentScreen.update();
            }
            repaint();
            serviceRepaints();
            // The sleep fills the frame up to FRAME_TIME. A frame that ran long still sleeps 5 ms:
            // 58 ms of work gets a 5 ms sleep, not 2.
            long wait = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Releases the screen that was shown and starts the one the scene names.
     */
    void refreshScene() {
        int asked = scene;
        // The scene is cleared before the switch. A scene asked for while the new screen starts
        // therefore runs on the next frame.
        scene = -1;
        // A new game before the hero is chosen keeps the current screen unreleased, because the
        // MenuScreen instance is shown again for the hero choice.
        if (currentScreen != null && !(asked == 0 && !BattleScreen.heroChosen)) {
            currentScreen.release();
        }
        switch (asked) {
            case 2:
                SplashScreen splash = SplashScreen.getInstance(this);
                splash.init();
                currentScreen = splash;
                break;
            case 1:
                MenuScreen menu = MenuScreen.getInstance(this);
                currentScreen = menu;
                // A nextScreen of 0 shows the title first. Any other value goes straight to the
                // main menu.
                if (nextScreen == 0) {
                    menu.showTitle();
                } else {
                    menu.enterMainMenu();
                }
                break;
            case 0:
                if (!BattleScreen.heroChosen) {
                    MenuScreen.getInstance(this).openHeroSelect();
                    currentScreen = MenuScreen.getInstance(this);
                } else {
                    BattleScreen game = new BattleScreen(this);
                    currentScreen = game;
                    game.newGame();
                }
                break;
            case 10:
                // A continued game only builds the BattleScreen. Unlike case 0, it does not call
                // newGame.
                currentScreen = new BattleScreen(this);
                break;
        }
    }

    protected synchronized void paint(Graphics g) {
        g.setFont(font);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        if (currentScreen != null) {
            currentScreen.handleKey(keyCode);
        }
    }

    void shutdown() {
        // The loop ends after its current frame. The thread is not joined.
        running = false;
        BattleScreen.soundPlayer.stopMusic();
    }

    void exitApp() {
        shutdown();
        midlet.notifyDestroyed();
    }

    /** Reads a resource as UTF-8 text. */
    String loadText(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            byte[] buffer = new byte[1024];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int n;
            // Reading stops at the first read that returns 0 or less.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
