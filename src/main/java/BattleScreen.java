import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game itself: the world (maps, the hero, people and their events), the game menu, the bag
 * and the battles. state is the one state of the whole game; the states that MenuScreen owns
 * (7 dialog queue, 8 question, 80 sound settings, 83 alert) are painted and keyed through it.
 */
public class BattleScreen implements Screen {
    static final int STATE_WALK = 1;
    static final int STATE_LOADING = 15;
    static final int STATE_CHARACTER = 20;
    static final int STATE_GAME_MENU = 30;
    static final int STATE_SHOP = 31;
    static final int STATE_QUEST = 32;
    static final int STATE_CHOICE = 33;
    static final int STATE_FORM = 34;
    static final int STATE_BATTLE = 40;
    static final int STATE_MAP = 72;

    static GameCanvas canvas;
    static BattleScreen current;
    static Random random = new Random();
    static int state;
    static int frameCounter;
    static int frameCounter2;
    static int selectedIndex;
    static int lastEvent;
    /** The hero's coins. */
    static long startTime;
    static boolean confirmFlee;
    static boolean heroChosen;
    static boolean soundOn;
    static String message;
    static String notice;
    static Vector[] caches;
    static Image arrowImage2;
    static Image bgImage2;
    static Image cursorImage3;
    static Image decreaseArrowImage;
    static Image increaseArrowImage;
    static Image digitsImage;
    static Image iconImage;
    static Image sideArrowImage;
    static SoundPlayer soundPlayer = new SoundPlayer();
    static Object activeDialog;

    static int progress;
    static int fadeStep;
    static Vector dialogQueue = new Vector();
    static int dialogReturnState;
    static int[] stateStack = new int[8];
    static int stateDepth;

    BattleUnit activeAttacker;
    BattleUnit activeDefender;
    BattleUnit[] enemies;
    BattleUnit[] leftTeam = new BattleUnit[3];
    BattleUnit[] rightTeam = new BattleUnit[3];
    int[] damageValues = new int[3];
    int[] leftOffsets = new int[3];
    int[][] effectFrames = {{0, 0, 20, 20}, {20, 0, 20, 20}, {40, 0, 20, 20}, {60, 0, 20, 20}, {80, 0, 20, 20}, {100, 0, 20, 20}};
    Image effectImage;
    Image cursorImage;
    Image weaponIconImage;
    Mover actor;
    GameMap map;
    Vector msgList = new Vector();
    Vector unitList = new Vector();
    ShopMenu commandMenu;
    CharacterMenu characterMenu;
    String chatText = "";
    Object hp;
    int actionCount;
    int battleState2;
    int centerX;
    int centerY;
    int initPlace;
    boolean attackEnabled;
    boolean battleOver;
    boolean gameOver;
    Vector[] bag;
    int menuIndex;

    public BattleScreen(GameCanvas canvas) {
        BattleScreen.canvas = canvas;
        current = this;
        bag = new Vector[Equipment.typeCount];
        for (int i = 0; i < bag.length; i++) {
            bag[i] = new Vector();
        }
        effectImage = MathUtil.loadImage(effectImage, "/effect.png");
        cursorImage = MathUtil.loadImage(cursorImage, "/cursor.png");
        weaponIconImage = MathUtil.loadImage(weaponIconImage, "/weaponicon.png");
    }

    // ---------------------------------------------------------------- start and save

    /** A new game: the first place of RegionTable, with coins and a first beast. */
    void newGame() {
        // world: fill in
    }

    /** Restores the game saved in the record store GameCanvas.recordPrefix + "Game". */
    void initGame() {
        // world: fill in
    }

    // ---------------------------------------------------------------- the frame

    public void update() {
        frameCounter2++;
        if (frameCounter2 > 1000) {
            frameCounter2 = 0;
        }
        switch (state) {
            case 7:
                updateDialogQueue();
                break;
            case 8:
                checkPlayable();
                break;
            case STATE_MAP:
                MapScreen.instance.updateMap();
                break;
        }
    }

    public void paint(Graphics g) {
        switch (state) {
            case 7:
            case 8:
                drawMessage(g);
                break;
            case 80:
                MenuScreen.paintSoundSettings(g);
                break;
            case 83:
                Alert.paint(g);
                break;
            case STATE_LOADING:
                drawProgressScreen(g);
                break;
            case STATE_CHARACTER:
                characterMenu.paintCurrent(g);
                break;
            case STATE_SHOP:
                commandMenu.drawCurrent(g);
                break;
            case STATE_MAP:
                MapScreen.instance.paintMap(g);
                break;
        }
    }

    public void handleKey(int key) {
        switch (state) {
            case 7:
                nextDialog();
                break;
            case 8:
            case 80:
                MenuScreen.getInstance(canvas).handleKey(key);
                break;
            case 83:
                Alert.dismiss();
                break;
            case STATE_CHARACTER:
                characterMenu.handleKey(key);
                break;
            case STATE_SHOP:
                commandMenu.handleKey(key);
                break;
            case STATE_MAP:
                MapScreen.instance.handleKey(key);
                break;
        }
    }

    public void release() {
        releaseBuffer(true);
        releaseCaches();
    }

    // ---------------------------------------------------------------- dialogs

    /** Queues a line of text, shown in state 7 until a key passes it. */
    static void queueDialog(String text, Actor actor) {
        dialogQueue.addElement(text);
        if (state != 7) {
            dialogReturnState = state;
            state = 7;
        }
    }

    void addMessage(String text) {
        queueDialog(text, null);
    }

    static void nextDialog() {
        if (!dialogQueue.isEmpty()) {
            dialogQueue.removeElementAt(0);
        }
    }

    /** Leaves state 7 once every queued line was passed. */
    static void updateDialogQueue() {
        if (dialogQueue.isEmpty()) {
            state = dialogReturnState;
        }
    }

    /**
     * Asks a yes/no question in state 8. MenuScreen.handleLoadKey answers it and returns to the
     * state kept in selectedIndex; the caller acts on its next confirm press.
     */
    static void startMessage(String question) {
        selectedIndex = state;
        message = question;
        fadeStep = 0;
        state = 8;
    }

    /** The question box fades in over a few frames; keys wait for it. */
    static void checkPlayable() {
        if (fadeStep < 4) {
            fadeStep++;
        }
    }

    static boolean isFadeComplete() {
        return fadeStep >= 4;
    }

    /** The dialog line (state 7) or the question with its answers (state 8) in a box at the bottom. */
    static void drawMessage(Graphics g) {
        String text = state == 8 ? message : (dialogQueue.isEmpty() ? "" : (String) dialogQueue.elementAt(0));
        int w = canvas.getWidth() - 10;
        String[] lines = MathUtil.wrapText(text, w - 10, canvas);
        int lineH = GameCanvas.font.getHeight();
        int h = lines.length * lineH + 10;
        int y = canvas.getHeight() - h - lineH - 5;
        drawPanel(g, 5, y, w, h, 0, 0, 100, -1, -1, 200, 2, 2, true);
        for (int i = 0; i < lines.length; i++) {
            MathUtil.drawTextLine(canvas, g, lines[i], 10, y + 5 + i * lineH, 0);
        }
        if (state == 8) {
            drawSoftKeys(g, true, true);
        }
    }

    static void pushState(int newState) {
        stateStack[stateDepth++] = state;
        state = newState;
    }

    static void popState() {
        if (stateDepth > 0) {
            state = stateStack[--stateDepth];
        } else {
            state = STATE_WALK;
        }
    }

    // ---------------------------------------------------------------- drawing helpers

    static void loadArrowImages() {
        arrowImage2 = MathUtil.loadImage(arrowImage2, "/arrow2.png");
        sideArrowImage = MathUtil.loadImage(sideArrowImage, "/arrowside.png");
        decreaseArrowImage = MathUtil.loadImage(decreaseArrowImage, "/arrowdown.png");
        increaseArrowImage = MathUtil.loadImage(increaseArrowImage, "/arrowup.png");
        cursorImage3 = MathUtil.loadImage(cursorImage3, "/cursor3.png");
    }

    static void loadImages() {
        bgImage2 = MathUtil.loadImage(bgImage2, "/coin.png");
        digitsImage = MathUtil.loadImage(digitsImage, "/digits.png");
        iconImage = MathUtil.loadImage(iconImage, "/icon.png");
    }

    static void advanceProgress(int step, boolean last) {
        progress += step;
        if (last) {
            progress = 0;
        }
    }

    static void drawProgressScreen(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        int w = canvas.getWidth() - 40;
        int y = canvas.getHeight() / 2;
        g.setColor(255, 255, 255);
        g.drawRect(20, y, w, 6);
        g.fillRect(20, y, w * (progress > 100 ? 100 : progress) / 100, 6);
    }

    /**
     * A panel: a fill that runs from the first colour at the top to the second at the bottom (a
     * -1 part takes the first colour's part), a white frame of the given width with corners cut by
     * corner pixels, drawn only when framed.
     */
    static void drawPanel(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1, int r2, int g2, int b2, int frame, int corner, boolean framed) {
        int old = g.getColor();
        if (r2 < 0) {
            r2 = r1;
        }
        if (g2 < 0) {
            g2 = g1;
        }
        if (b2 < 0) {
            b2 = b1;
        }
        for (int i = 0; i < h; i++) {
            g.setColor(r1 + (r2 - r1) * i / h, g1 + (g2 - g1) * i / h, b1 + (b2 - b1) * i / h);
            int cut = (i < corner) ? corner - i : (i >= h - corner ? i - (h - corner) + 1 : 0);
            g.drawLine(x + cut, y + i, x + w - 1 - cut, y + i);
        }
        if (framed) {
            g.setColor(255, 255, 255);
            for (int i = 0; i < frame; i++) {
                g.drawLine(x + corner, y + i, x + w - 1 - corner, y + i);
                g.drawLine(x + corner, y + h - 1 - i, x + w - 1 - corner, y + h - 1 - i);
                g.drawLine(x + i, y + corner, x + i, y + h - 1 - corner);
                g.drawLine(x + w - 1 - i, y + corner, x + w - 1 - i, y + h - 1 - corner);
            }
        }
        g.setColor(old);
    }

    /** Draws a number in the digit strip (6 x 9 cells) and returns its width. */
    static int drawNumber(Graphics g, long value, int x, int y) {
        String s = String.valueOf(value);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                MathUtil.drawFrame(canvas, g, digitsImage, x + i * 6, y, 6, 9, c - '0');
            } else {
                g.setColor(255, 255, 255);
                g.drawChar(c, x + i * 6, y, 0);
            }
        }
        return s.length() * 6;
    }

    /** The soft key marks in the bottom corners: left opens or accepts, right goes back. */
    static void drawPageArrows(Graphics g, boolean left, boolean right) {
        int old = g.getColor();
        int h = canvas.getHeight();
        int w = canvas.getWidth();
        g.setColor(255, 255, 0);
        if (left) {
            g.fillTriangle(2, h - 2, 2, h - 9, 9, h - 2);
        }
        if (right) {
            g.fillTriangle(w - 3, h - 2, w - 3, h - 9, w - 10, h - 2);
        }
        g.setColor(old);
    }

    static void drawSoftKeys(Graphics g, boolean ok, boolean back) {
        int old = g.getColor();
        int lineH = GameCanvas.font.getHeight();
        g.setColor(255, 255, 255);
        if (ok) {
            g.drawString("确定", 0, canvas.getHeight() - lineH, 0);
        }
        if (back) {
            g.drawString("返回", canvas.getWidth() - GameCanvas.font.stringWidth("返回"), canvas.getHeight() - lineH, 0);
        }
        g.setColor(old);
    }

    void drawBackground(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    /** A framed list of options with the cursor at the selected one. */
    void drawOptionMenu(Graphics g, String[] options, int x, int y, int w, int h, int selected) {
        int lineH = GameCanvas.font.getHeight();
        drawPanel(g, x, y, w, h, 0, 0, 100, -1, -1, 200, 2, 2, true);
        g.setColor(255, 255, 255);
        for (int i = 0; i < options.length; i++) {
            g.drawString(options[i], x + 15, y + 3 + i * lineH, 0);
        }
        g.drawImage(cursorImage3, x + 3 + frameCounter2 / 5 % 2, y + 3 + selected * lineH + (lineH - cursorImage3.getHeight() >> 1), 0);
    }

    // ---------------------------------------------------------------- the world

    static int snapToGridX(int x) {
        return x / EffectList.tileWidth * EffectList.tileWidth;
    }

    static int snapToGridY(int y) {
        return y / EffectList.tileHeight * EffectList.tileHeight;
    }

    static void setStateReady() {
        // world: fill in
    }

    void loadMapAt(int mapId, int y, int x, int direction) {
        // world: fill in
    }

    void renderMap(boolean all) {
        // world: fill in
    }

    int canPlaceAt(int x, int y, int w, int h, Block block) {
        // world: fill in
        return 0;
    }

    Animation createRenderer(Block block) {
        return new CharacterAnimationLoader(this).loadAnimation(block);
    }

    void releaseBuffer(boolean all) {
        // world: fill in
    }

    void releaseCaches() {
        // world: fill in
    }

    void initMainMenu() {
        // world: fill in
    }

    void popPendingDuel() {
        // world: fill in
    }

    void showNextOffer() {
        // world: fill in
    }

    void clearEvent(Object event) {
        // world: fill in
    }

    void advanceTurn2() {
        // world: fill in
    }

    // ---------------------------------------------------------------- items

    Vector getLayer(int category) {
        return bag[category];
    }

    Equipment createItemType(int type) {
        // items: fill in
        return null;
    }

    boolean applyStatusTick(Equipment item) {
        // items: fill in
        return false;
    }

    void unequipItem(BattleUnit unit, int slot) {
        // items: fill in
    }

    void giveEquipment() {
        // items: fill in
    }

    void openShop() {
        // items: fill in
    }

    boolean rollHit(Equipment item, BattleUnit target) {
        // battle: fill in
        return false;
    }

    void playUseAnimation(boolean hit, Image icon, int frame) {
        // battle: fill in
    }

    // ---------------------------------------------------------------- battle

    int computeSlotX(BattleUnit unit, int level) {
        // battle: fill in
        return 0;
    }

    int indexOfUnit(BattleUnit unit, boolean left) {
        // battle: fill in
        return 0;
    }

    String describeUnit(BattleUnit unit, boolean withName) {
        return unit.name;
    }

    int countSkills(BattleUnit unit) {
        // battle: fill in
        return 0;
    }

    String getSkillLevelName(int level) {
        // battle: fill in
        return "";
    }

    void drawInfoRow(Graphics g, int status, int x, int y) {
        // battle: fill in
    }

    void drawStatsRow(Graphics g, int x, int y, int points, int maxPoints) {
        // battle: fill in
    }

    void endBattle() {
        // battle: fill in
    }

    int[][] getDropEntry(int index, String data) {
        // battle: fill in
        return null;
    }
}
