import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game itself: the world (maps, the hero, people and their events), the game menu, the bag
 * and the battles. state is the one state of the whole game; the message states (7 dialog queue,
 * 8 question) and those of MenuScreen and Alert (80 sound settings, 83 alert) are run here too.
 */
public class BattleScreen implements Screen {
    static final int STATE_WALK = 1;
    static final int STATE_LOADING = 15;
    static final int STATE_CHARACTER = 20;
    static final int STATE_GAME_MENU = 30;
    static final int STATE_SHOP = 31;
    static final int STATE_QUEST = 32;
    static final int STATE_CHOICE = 33;
    static final int STATE_BATTLE = 40;
    static final int STATE_MAP = 72;

    static GameCanvas canvas;
    static BattleScreen current;
    static Random random = new Random();
    static int state;
    static int soundReturnState;
    static int frameCounter;
    static int questionReturnState;
    static int lastEvent;
    /** The hero's coins. */
    static long heroCoins;
    static boolean questionConfirmed;
    static boolean heroChosen;
    static boolean soundOn;
    static String message;
    static String notice;
    static Vector[] caches;
    static Image arrowImage2;
    static Image coinImage;
    static Image cursorImage3;
    static Image decreaseArrowImage;
    static Image increaseArrowImage;
    static Image digitsImage;
    static Image iconImage;
    static Image sideArrowImage;
    static SoundPlayer soundPlayer = new SoundPlayer();
    static Object activeSale;

    static int progress;
    static int fadeStep;
    static Vector dialogQueue = new Vector();
    /** The portrait path of each queued line ("" for none), and the portrait last drawn. */
    static Vector dialogHeads = new Vector();
    static String headPath = "";
    static Image headImage;
    static int dialogReturnState;
    /**
     * At most eight nested pushState calls; a ninth overruns the array.
     */
    static int[] stateStack = new int[8];
    static int stateDepth;

    BattleUnit activeAttacker;
    BattleUnit activeDefender;
    BattleUnit[] enemies;
    BattleUnit[] leftTeam = new BattleUnit[3];
    BattleUnit[] rightTeam = new BattleUnit[3];
    int[] rightOffsets = new int[3];
    int[] leftOffsets = new int[3];
    /**
     * Six 20 x 20 cells side by side in one row of the effect image.
     */
    int[][] effectFrames = {{0, 0, 20, 20}, {20, 0, 20, 20}, {40, 0, 20, 20}, {60, 0, 20, 20}, {80, 0, 20, 20}, {100, 0, 20, 20}};
    Image effectImage;
    Image cursorImage;
    Image weaponIconImage;
    Mover actor;
    GameMap map;
    Vector msgList = new Vector();
    Vector unitList = new Vector();
    ShopMenu shopMenu;
    CharacterMenu characterMenu;
    String chatText = "";
    Object hp;
    int actionCount;
    int battleStep;
    int centerX;
    int centerY;
    int currentPlace;
    boolean attackEnabled;
    boolean trainerBattle;
    boolean gameOver;
    Vector[] bag;
    int menuIndex;

    public BattleScreen(GameCanvas canvas) {
        BattleScreen.canvas = canvas;
        current = this;
        // lines left from the last game are not this game's
        dialogQueue.removeAllElements();
        dialogHeads.removeAllElements();
        // One list per Equipment category. saveGame and initGame walk them in this order, so
        // typeCount must be the same when saving and loading.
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
        // States left on the stack from the last game are dropped. popState on an empty stack
        // falls back to walking.
        stateDepth = 0;
        // a world map left open by the last game belongs to it
        MapScreen.instance = null;
        heroCoins = 1000;
        // a lost game's question and its answer are not this game's
        Alert.active = Alert.visible = questionConfirmed = false;
        // Quest 0 is held from the start.
        quests.addElement(new Integer(0));
        unitList.addElement(createBeast(FIRST_BEAST, 1));
        RegionTable table = new RegionTable(this);
        // The entry point is snapped down to the tile grid. Note that loadMapAt takes y before x.
        loadMapAt(table.getMapId(0), snapToGridY(table.getEntryY(0)), snapToGridX(table.getEntryX(0)), table.getEntryDirection(0));
    }

    /**
     * Restores the game saved in the record store GameCanvas.recordPrefix + "Game" (its one
     * record, written by saveGame).
     */
    void initGame() {
        stateDepth = 0;
        // a world map left open by the last game belongs to it
        MapScreen.instance = null;
        // Any exception ends the restore silently, and the fields read before it keep their
        // values.
        try {
            RecordStore rs = RecordStore.openRecordStore(GameCanvas.recordPrefix + "Game", false);
            // Only the first record is read; saveGame deletes and recreates the store so it holds
            // just one.
            byte[] data = rs.enumerateRecords(null, null, false).nextRecord();
            rs.closeRecordStore();
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // The fields are read in exactly the order saveGame writes them, so a change to one
            // must be made to both.
            int place = in.readInt();
            int mapId = in.readInt();
            int x = in.readInt();
            int y = in.readInt();
            int direction = in.readInt();
            heroCoins = in.readLong();
            for (int n = in.readInt(); n > 0; n--) {
                quests.addElement(new Integer(in.readInt()));
            }
            for (int n = in.readInt(); n > 0; n--) {
                unitList.addElement(readUnit(in));
            }
            for (int c = 0; c < bag.length; c++) {
                for (int n = in.readInt(); n > 0; n--) {
                    bag[c].addElement(readItem(in));
                }
            }
            // loadMapAt picks the lowest place that has this map, so the saved place is set after
            // it and wins. This matters for places 16 to 19, which share maps with 0 to 3.
            loadMapAt(mapId, y, x, direction);
            currentPlace = place;
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------------- the frame

    public void update() {
        frameCounter++;
        // The counter runs from 0 to 1000. Its readers take small moduli of it, so the wrap only
        // shifts a blink's phase.
        if (frameCounter > 1000) {
            frameCounter = 0;
        }
        switch (state) {
            case 7:
                updateDialogQueue();
                break;
            case MenuScreen.STATE_QUESTION:
                advanceQuestionFade();
                break;
            case STATE_MAP:
                MapScreen.instance.updateMap();
                break;
            case STATE_WALK:
                updateWalk();
                break;
            case STATE_EVENT:
                updateEvent();
                break;
            case STATE_LOADING:
                updateLoading();
                break;
            case STATE_CHARACTER:
                characterMenu.refreshAnimation();
                break;
            case STATE_BATTLE:
                updateBattle();
                break;
        }
    }

    public void paint(Graphics g) {
        switch (state) {
            case 7:
            case MenuScreen.STATE_QUESTION:
                // The dialog box is drawn over the scene it interrupted: the world when it came
                // from walking or an event, the battle when it came from a battle. Other states
                // get the box on black.
                if (state == 7 && (dialogReturnState == STATE_WALK || dialogReturnState == STATE_EVENT)) {
                    paintWorld(g);
                }
                // A question returns to questionReturnState, a dialog to dialogReturnState.
                if ((state == 7 ? dialogReturnState : questionReturnState) == STATE_BATTLE) {
                    paintBattle(g);
                }
                drawMessage(g);
                break;
            case MenuScreen.STATE_SOUND_SETTINGS:
                MenuScreen.paintSoundSettings(g);
                break;
            case MenuScreen.STATE_DIALOG:
                Alert.paint(g);
                break;
            case STATE_LOADING:
                drawProgressScreen(g);
                break;
            case STATE_CHARACTER:
                characterMenu.paintCurrent(g);
                break;
            case STATE_SHOP:
                shopMenu.drawCurrent(g);
                break;
            case STATE_PICK_BEAST:
                paintBeastChoice(g);
                break;
            case STATE_MAP:
                MapScreen.instance.paintMap(g);
                break;
            case STATE_WALK:
            case STATE_EVENT:
                paintWorld(g);
                break;
            case STATE_CHOICE:
                paintChoice(g);
                break;
            case STATE_GAME_MENU:
                paintGameMenu(g);
                break;
            case STATE_QUEST:
                paintQuests(g);
                break;
            case STATE_PICK_UNIT:
                paintUnits(g);
                break;
            case STATE_BATTLE:
                paintBattle(g);
                break;
        }
    }

    public void handleKey(int key) {
        switch (state) {
            case 7:
                // In state 7 every key, even a direction, passes the current line.
                nextDialog();
                break;
            case MenuScreen.STATE_QUESTION:
            case MenuScreen.STATE_SOUND_SETTINGS:
                MenuScreen.getInstance(canvas).handleKey(key);
                break;
            case MenuScreen.STATE_DIALOG:
                // Any key closes the coin alert.
                Alert.dismiss();
                break;
            case STATE_CHARACTER:
                characterMenu.handleKey(key);
                break;
            case STATE_SHOP:
                shopMenu.handleKey(key);
                break;
            case STATE_PICK_BEAST:
                handleBeastChoiceKey(key);
                break;
            case STATE_MAP:
                MapScreen.instance.handleKey(key);
                break;
            case STATE_WALK:
                handleWalkKey(key);
                break;
            case STATE_CHOICE:
                handleChoiceKey(key);
                break;
            case STATE_GAME_MENU:
                handleMenuKey(key);
                break;
            case STATE_QUEST:
            case STATE_PICK_UNIT:
                handleListKey(key);
                break;
            case STATE_BATTLE:
                handleBattleKey(key);
                break;
        }
    }

    public void release() {
        releaseBuffer(true);
        releaseCaches();
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Queues a line of text, shown in state 7 until a key passes it. A person's message (its
     * handler is the person) shows the name and portrait that CharacterAnimationLoader gives for
     * the person's characterIndex.
     */
    static void queueDialog(String text, Actor actor) {
        // An empty path means no portrait. drawMessage compares paths with equals against the last
        // one drawn.
        String head = "";
        // Only a MessageItem with a handler gets a name prefix and a portrait; every other call
        // shows the text bare.
        if (actor instanceof MessageItem && ((MessageItem) actor).handler != null) {
            CharacterAnimationLoader people = new CharacterAnimationLoader(current);
            int index = ((MessageItem) actor).handler.characterIndex;
            text = people.getCharacterName(index) + "：" + text;
            head = people.getHeadImagePath(index);
        }
        dialogQueue.addElement(text);
        dialogHeads.addElement(head);
        // Only the first queued line records where to return. Lines queued while already in state
        // 7 join the same queue, so the first state comes back once all of them are passed.
        if (state != 7) {
            dialogReturnState = state;
            state = 7;
        }
    }

    void addMessage(String text) {
        queueDialog(text, null);
    }

    static void nextDialog() {
        // An empty queue is left as it is. updateDialogQueue sees the empty queue on the next
        // frame and restores the state.
        if (!dialogQueue.isEmpty()) {
            dialogQueue.removeElementAt(0);
            dialogHeads.removeElementAt(0);
        }
    }

    /** Leaves state 7 once every queued line was passed. */
    static void updateDialogQueue() {
        if (dialogQueue.isEmpty()) {
            state = dialogReturnState;
        }
    }

    /**
     * Asks a yes/no question in state 8. MenuScreen.handleQuestionKey answers it and returns to the
     * state kept in questionReturnState; the caller acts on its next confirm press.
     */
    static void startMessage(String question) {
        // A second question overwrites questionReturnState, so only one question can be pending.
        questionReturnState = state;
        message = question;
        fadeStep = 0;
        state = MenuScreen.STATE_QUESTION;
    }

    /** The question box fades in over a few frames; keys wait for it. */
    static void advanceQuestionFade() {
        if (fadeStep < 4) {
            fadeStep++;
        }
    }

    static boolean isFadeComplete() {
        // Four frames after startMessage the fade is complete.
        return fadeStep >= 4;
    }

    /** The dialog line (state 7) or the question with its answers (state 8) in a box at the bottom. */
    static void drawMessage(Graphics g) {
        // While the queue is empty, an empty box is drawn for the one frame before
        // updateDialogQueue leaves state 7.
        String text = state == MenuScreen.STATE_QUESTION ? message : (dialogQueue.isEmpty() ? "" : (String) dialogQueue.elementAt(0));
        int w = canvas.getWidth() - 10;
        String[] lines = MathUtil.wrapText(text, w - 10, canvas);
        int lineH = GameCanvas.font.getHeight();
        int h = lines.length * lineH + 10;
        // The box sits one line plus 5 pixels above the bottom edge, leaving room for the soft
        // keys. With 3 lines of 16 on a 320 screen, h is 58 and y is 241.
        int y = canvas.getHeight() - h - lineH - 5;
        drawPanel(g, 5, y, w, h, 0, 0, 100, -1, -1, 200, 2, 2, true);
        for (int i = 0; i < lines.length; i++) {
            MathUtil.drawTextLine(canvas, g, lines[i], 10, y + 5 + i * lineH, 0);
        }
        String head = state == 7 && !dialogHeads.isEmpty() ? (String) dialogHeads.elementAt(0) : "";
        // The portrait is loaded only when the path changes, so a run of lines by one person loads
        // it once.
        if (!head.equals(headPath)) {
            headPath = head;
            headImage = head.length() == 0 ? null : MathUtil.loadImage(null, head);
        }
        if (headImage != null) {
            // The portrait stands on the box: its bottom-left corner is the box's top-left corner.
            g.drawImage(headImage, 5, y, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (state == MenuScreen.STATE_QUESTION) {
            drawSoftKeys(g, true, true);
        }
    }

    static void pushState(int newState) {
        // The caller's state is kept so popState can restore it.
        stateStack[stateDepth++] = state;
        state = newState;
    }

    static void popState() {
        // With an empty stack the game falls back to walking rather than failing.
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
        coinImage = MathUtil.loadImage(coinImage, "/coin.png");
        digitsImage = MathUtil.loadImage(digitsImage, "/digits.png");
        iconImage = MathUtil.loadImage(iconImage, "/icon.png");
    }

    static void advanceProgress(int step, boolean last) {
        progress += step;
        if (last) {
            // The last step resets the bar to 0 instead of adding.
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
        // Progress above 100 draws a full bar. With w 200 and progress 40, 80 pixels are filled.
        g.fillRect(20, y, w * (progress > 100 ? 100 : progress) / 100, 6);
        // setStateReady clears the tip, so a later loading screen has none until loadMapAt sets
        // one.
        if (tip != null) {
            String[] lines = MathUtil.wrapText(tip, w, canvas);
            for (int i = 0; i < lines.length; i++) {
                MathUtil.drawTextLine(canvas, g, lines[i], 20, y + 16 + i * GameCanvas.font.getHeight(), 0);
            }
        }
    }

    /**
     * A panel: a fill that runs from the first colour at the top to the second at the bottom (a
     * -1 part takes the first colour's part), a white frame of the given width with corners cut by
     * corner pixels, drawn only when framed.
     */
    static void drawPanel(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1, int r2, int g2, int b2, int frame, int corner, boolean framed) {
        int old = g.getColor();
        // A negative second part means that channel has no gradient.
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
            // Row i gets r1 + (r2 - r1) * i / h, so the last row stops one step short of the
            // second colour. With h 10 going from 0 to 200, the last row is 180.
            g.setColor(r1 + (r2 - r1) * i / h, g1 + (g2 - g1) * i / h, b1 + (b2 - b1) * i / h);
            // With corner 2, rows 0 and 1 lose 2 and 1 pixels on each side, and the last two rows
            // lose 1 and 2.
            int cut = (i < corner) ? corner - i : (i >= h - corner ? i - (h - corner) + 1 : 0);
            g.drawLine(x + cut, y + i, x + w - 1 - cut, y + i);
        }
        if (framed) {
            g.setColor(255, 255, 255);
            for (int i = 0; i < frame; i++) {
                // The frame lines are inset by corner, so the cut corners stay open.
                g.drawLine(x + corner, y + i, x + w - 1 - corner, y + i);
                g.drawLine(x + corner, y + h - 1 - i, x + w - 1 - corner, y + h - 1 - i);
                g.drawLine(x + i, y + corner, x + i, y + h - 1 - corner);
                g.drawLine(x + w - 1 - i, y + corner, x + w - 1 - i, y + h - 1 - corner);
            }
        }
        // The caller's colour is restored.
        g.setColor(old);
    }

    /** Draws a number in the digit strip (6 x 9 cells) and returns its width. */
    static int drawNumber(Graphics g, long value, int x, int y) {
        // A minus sign has no cell in the strip and is drawn as a font character 6 pixels wide.
        String s = String.valueOf(value);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                // Each digit is cell c - '0' of the strip. For example, 305 draws cells 3, 0 and 5
                // at x, x + 6 and x + 12, and the method returns 18.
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
        // cursorImage3 is static and loaded by loadArrowImages, which must have run first. The
        // cursor shifts one pixel every 5 frames and is centred on its row.
        g.drawImage(cursorImage3, x + 3 + frameCounter / 5 % 2, y + 3 + selected * lineH + (lineH - cursorImage3.getHeight() >> 1), 0);
    }

    // ---------------------------------------------------------------- the world

    static int snapToGridX(int x) {
        // Integer division rounds toward zero: with a tile width of 16, 37 becomes 32, but -7
        // becomes 0.
        return x / EffectList.tileWidth * EffectList.tileWidth;
    }

    static int snapToGridY(int y) {
        return y / EffectList.tileHeight * EffectList.tileHeight;
    }

    /** The loaded map is ready: the hero walks. */
    static void setStateReady() {
        state = STATE_WALK;
        tip = null;
    }

    /**
     * Loads the map and places the hero with its feet at pixel (x, y), facing direction; the
     * place whose map it is becomes currentPlace. The loading screen follows with a tip.
     */
    void loadMapAt(int mapId, int y, int x, int direction) {
        map = new GameMap(this, mapId);
        // The tile position is the pixel position divided by the tile size; the pixel position is
        // then set exactly.
        actor = new Mover(this, EffectList.tileWidth, EffectList.tileHeight / 2, x / EffectList.tileWidth, y / EffectList.tileHeight, null, EffectList.tileWidth);
        actor.characterIndex = HERO;
        actor.direction = direction;
        actor.posX = x;
        actor.posY = y;
        centerX = x;
        centerY = y;
        // A step or queued key from the old map must not carry over.
        stepLeft = 0;
        nextDirection = NONE;
        RegionTable table = new RegionTable(this);
        // the lowest place with this map (places 16 to 19 repeat 0 to 3)
        for (int i = RegionTable.regionCount - 1; i >= 0; i--) {
            if (table.getMapId(i) == mapId) {
                currentPlace = i;
            }
        }
        chatText = "来到 " + table.getRegionName(currentPlace);
        // The old map's buffer is dropped, so renderMap makes a new one and redraws every tile.
        releaseBuffer(false);
        tip = new TipProvider(this).getTip(MathUtil.randomInt(random, TipProvider.tipCount));
        loadStep = 0;
        progress = 0;
        // The map is not shown until updateLoading has loaded every person's animation.
        state = STATE_LOADING;
    }

    /**
     * Draws the tiles in sight into the map buffer, scrolled so the hero is in the middle (a map
     * smaller than the screen is centred). Only when the view moved, or always when all is set.
     */
    void renderMap(boolean all) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int tw = EffectList.tileWidth;
        int th = EffectList.tileHeight;
        // The view is clamped to the map. With a 240 screen, a map 640 wide and the hero at 600,
        // cameraX is 400, not 480.
        cameraX = Math.max(0, Math.min(actor.posX - w / 2, map.cols * tw - w));
        cameraY = Math.max(0, Math.min(actor.posY - h / 2, map.rows * th - h));
        if (map.cols * tw < w) {
            // A narrower map gets a negative camera, which centres it: a map 160 wide on a 240
            // screen gets -40, so it is drawn from x 40.
            cameraX = (map.cols * tw - w) / 2;
        }
        if (map.rows * th < h) {
            cameraY = (map.rows * th - h) / 2;
        }
        if (mapBuffer == null) {
            mapBuffer = Image.createImage(w, h);
            all = true;
        }
        // A buffer already drawn for this view is reused; only a camera move or all redraws it.
        if (!all && cameraX == bufferX && cameraY == bufferY) {
            return;
        }
        bufferX = cameraX;
        bufferY = cameraY;
        EffectList.tileImage = MathUtil.loadImage(EffectList.tileImage, EffectList.tilePath);
        Graphics g = mapBuffer.getGraphics();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, w, h);
        // The loops start at the first row and column in view (never below 0, even with a small
        // map's negative camera) and stop at the screen or the map edge.
        for (int r = Math.max(0, cameraY / th); r < map.rows && r * th < cameraY + h; r++) {
            for (int c = Math.max(0, cameraX / tw); c < map.cols && c * tw < cameraX + w; c++) {
                MathUtil.drawFrame(canvas, g, EffectList.tileImage, c * tw - cameraX, r * th - cameraY, tw, th, map.tiles[r][c]);
            }
        }
    }

    /**
     * 0 when the box (x, y, w, h) in map pixels is free for the block: 1 past the map's edge, 2 on a
     * blocked tile, 3 on the footprint of a person or the hero other than the block itself.
     */
    int canPlaceAt(int x, int y, int w, int h, Block block) {
        int tw = EffectList.tileWidth;
        int th = EffectList.tileHeight;
        // The checks run in a fixed order, so the result is the first failing reason: edge, then
        // tile, then person.
        if (x < 0 || y < 0 || x + w > map.cols * tw || y + h > map.rows * th) {
            return 1;
        }
        // (y + h - 1) / th is the last row the box covers. With y 30, h 16 and th 16, rows 1 and 2
        // are covered.
        for (int r = y / th; r <= (y + h - 1) / th; r++) {
            for (int c = x / tw; c <= (x + w - 1) / tw; c++) {
                if (map.isSolid(c, r)) {
                    return 2;
                }
            }
        }
        // i equal to people.size() stands for the hero, so one loop checks people and hero. The
        // block itself is skipped so a mover never blocks its own step.
        for (int i = 0; i <= map.people.size(); i++) {
            Mover m = i < map.people.size() ? (Mover) map.people.elementAt(i) : actor;
            if (m != block && touches(m, x, y, w, h)) {
                return 3;
            }
        }
        return 0;
    }

    Animation createRenderer(Block block) {
        return new CharacterAnimationLoader(this).loadAnimation(block);
    }

    /** Drops the map buffer; all drops the tile image too (renderMap loads both again). */
    void releaseBuffer(boolean all) {
        mapBuffer = null;
        if (all) {
            EffectList.tileImage = null;
        }
    }

    /** Drops the people's animations; CharacterAnimationLoader loads them again when drawn. */
    void releaseCaches() {
        for (int i = 0; i < CharacterAnimationLoader.animationCache.length; i++) {
            if (CharacterAnimationLoader.animationCache[i] != null) {
                CharacterAnimationLoader.animationCache[i].release();
            }
        }
    }

    /** Opens the game menu over the walk or the world map; leaving it returns there. */
    void initMainMenu() {
        menuIndex = 0;
        pushState(STATE_GAME_MENU);
    }

    /** Called by the world map every frame; nothing in the game queues a duel. */
    void popPendingDuel() {
    }

    /** Called by the world map every frame; nothing in the game queues an offer. */
    void showNextOffer() {
    }

    /** The event is done (ShopMenu.exitShop): the events go on in state STATE_EVENT. */
    void clearEvent(Object event) {
        activeSale = null;
        // eventOwner must be set here. In STATE_EVENT, updateEvent runs the next event from
        // eventIndex.
        eventOwner.currentItem = null;
        state = STATE_EVENT;
    }

    /**
     * Runs the next event of the person talked to (eventOwner.currentItem); with none left the
     * talk ends and the hero walks again.
     */
    void runNextEvent() {
        // This is set first, so a dialog queued by this event returns to the event run.
        state = STATE_EVENT;
        // With no person or no events left, the talk ends.
        if (eventOwner == null || eventIndex >= eventList.size()) {
            endEvents();
            return;
        }
        // eventIndex moves on before the event runs, so any re-entry takes the one after.
        Object next = eventList.elementAt(eventIndex++);
        // Each skipped entry costs one nested call.
        if (!(next instanceof Actor)) {
            // a group's first element is its id
            runNextEvent();
            return;
        }
        eventOwner.currentItem = (Actor) next;
        if (next instanceof MessageItem) {
            MessageItem m = (MessageItem) next;
            // The dialog returns to STATE_EVENT, whose update runs the next event once the line is
            // passed.
            queueDialog(m.titleText, m);
        } else if (next instanceof Sale) {
            shopMenu = new ShopMenu(this, canvas, 0);
            activeSale = next;
            state = STATE_SHOP;
        } else if (next instanceof MapItem) {
            MapItem m = (MapItem) next;
            // The talk ends before the move. A negative map id opens the world map in route mode
            // instead.
            endEvents();
            if (m.mapId < 0) {
                MapScreen.startMap(this, currentPlace, MapScreen.MODE_ROUTE, -1, STATE_WALK);
            } else {
                // The hero keeps its facing on the new map.
                loadMapAt(m.mapId, m.yValue, m.xValue, actor.direction);
            }
        } else if (next instanceof SelectEvent) {
            listIndex = 0;
            state = STATE_CHOICE;
        } else if (next instanceof CharacterEntity) {
            // a trainer's team: this beast and the duel events right after it
            Vector team = new Vector();
            team.addElement(next);
            // Only consecutive CharacterEntity entries join the team. eventIndex moves past them,
            // so the events after the battle resume from there.
            while (eventIndex < eventList.size() && eventList.elementAt(eventIndex) instanceof CharacterEntity) {
                team.addElement(eventList.elementAt(eventIndex++));
            }
            // startBattle fills three slots, so any beasts past the third never fight.
            int[] monsters = new int[team.size()];
            for (int i = 0; i < monsters.length; i++) {
                monsters[i] = ((Actor) team.elementAt(i)).id;
            }
            startTrainerBattle(monsters);
        } else if (next instanceof PointItem) {
            PointItem m = (PointItem) next;
            // The path runs from the person's tile to the point. A null path means no walk, and
            // the next event runs at once.
            walkPath = new PathFinder(this, eventOwner).findPath(eventOwner.tileX, eventOwner.tileY, m.xValue, m.yValue);
            walkStep = walkPath == null ? 0 : walkPath.length;
        }
    }

    // ---------------------------------------------------------------- world

    /** Running the events of the person talked to. */
    static final int STATE_EVENT = 35;
    /** Picking the beast whose character sheet opens. */
    static final int STATE_PICK_UNIT = 36;
    /** The hero's characterIndex (CharacterAnimationLoader) and the MonsterData index of the first beast. */
    static final int HERO = 1;
    static final int FIRST_BEAST = 6;
    static final int HERO_SPEED = 4;
    static final int PERSON_SPEED = 2;
    /** No direction key waiting. */
    static final int NONE = 9;
    /** Frames the loading screen shows after the loading, so its tip can be read. */
    static final int LOAD_FRAMES = 25;
    static final String[] GAME_MENU = {"状态", "行囊", "任务", "地图", "设置", "声音", "保存", "返回标题"};
    /** The loading screen's tip. */
    static String tip;

    /** The ids of the quests the hero holds (Integer, QuestInfo ids). */
    Vector quests = new Vector();
    /** The person talked to, the events it runs (its entries or a group) and the next one's index. */
    Mover eventOwner;
    Vector eventList;
    int eventIndex;
    /** A PointItem's path (PathFinder order: the last entry is the first step) and the steps left. */
    int[][] walkPath;
    int walkStep;
    /** Pixels left of the hero's step of one tile, and a direction key pressed during it. */
    int stepLeft;
    int nextDirection = NONE;
    /** The tiles in sight, drawn for the view at (bufferX, bufferY); the view is at (cameraX, cameraY). */
    Image mapBuffer;
    int bufferX;
    int bufferY;
    int cameraX;
    int cameraY;
    int loadStep;
    /** The cursor of the choice, quest and beast lists. */
    int listIndex;

    /**
     * Directions are 0 up, 2 down, -1 left and 1 right. dirX is nonzero only for left and right.
     */
    static int dirX(int direction) {
        return direction == 1 || direction == -1 ? direction : 0;
    }

    static int dirY(int direction) {
        return direction == 2 ? 1 : (direction == 0 ? -1 : 0);
    }

    /** Whether the box (x, y, w, h) meets the mover's footprint (itemWidth x itemHeight above its feet). */
    static boolean touches(Mover m, int x, int y, int w, int h) {
        // The footprint spans posX plus or minus itemWidth / 2 and the itemHeight pixels above
        // posY. Edges that merely meet do not count.
        return x < m.posX + m.itemWidth / 2 && m.posX - m.itemWidth / 2 < x + w && y < m.posY && m.posY - m.itemHeight < y + h;
    }

    /** Loads the people's animations, one a frame, then shows the tip a while. */
    void updateLoading() {
        // Each frame loads one person's animation to keep frames short; the hero and the full map
        // redraw come last.
        if (loadStep < map.people.size()) {
            createRenderer((Block) map.people.elementAt(loadStep));
        } else if (loadStep == map.people.size()) {
            createRenderer(actor);
            renderMap(true);
        }
        loadStep++;
        // With 4 people and LOAD_FRAMES 25, the bar fills over 30 frames and the walk starts at
        // loadStep 30.
        progress = loadStep * 100 / (map.people.size() + 1 + LOAD_FRAMES);
        if (loadStep > map.people.size() + LOAD_FRAMES) {
            setStateReady();
        }
    }

    void updatePeople() {
        actor.update();
        for (int i = 0; i < map.people.size(); i++) {
            ((Mover) map.people.elementAt(i)).update();
        }
    }

    /** Moves a walking mover speed pixels on in its direction. */
    static void moveMover(Mover m, int speed) {
        // The mover moves with no collision check; stepHero checks the tile before the step
        // begins.
        m.posX += dirX(m.direction) * speed;
        m.posY += dirY(m.direction) * speed;
        m.walk();
    }

    void updateWalk() {
        if (stepLeft > 0) {
            moveMover(actor, HERO_SPEED);
            // stepLeft is tested against exactly 0, so tile sizes must be multiples of HERO_SPEED.
            // Otherwise the hero walks on forever.
            stepLeft -= HERO_SPEED;
            centerX = actor.posX;
            centerY = actor.posY;
            if (stepLeft == 0) {
                // each step in a wild place may meet its beasts
                checkEncounter();
                // A key pressed during the step is used only if no encounter interrupted the walk;
                // a battle drops it.
                int d = state == STATE_WALK ? nextDirection : NONE;
                nextDirection = NONE;
                if (d != NONE) {
                    stepHero(d);
                }
            }
        }
        updatePeople();
    }

    /** Turns the hero and starts its step of one tile when the tile ahead is free. */
    void stepHero(int direction) {
        actor.direction = direction;
        // The box tested is the hero's footprint moved one tile in that direction.
        int x = actor.posX + dirX(direction) * EffectList.tileWidth - actor.itemWidth / 2;
        int y = actor.posY + dirY(direction) * EffectList.tileHeight - actor.itemHeight;
        if (canPlaceAt(x, y, actor.itemWidth, actor.itemHeight, actor) == 0) {
            // The hero still turns to face a blocked tile.
            stepLeft = dirX(direction) != 0 ? EffectList.tileWidth : EffectList.tileHeight;
        }
    }

    void handleWalkKey(int key) {
        int direction = NONE;
        switch (key) {
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                direction = 0;
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                direction = 2;
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.KEY_NUM4:
                direction = -1;
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.KEY_NUM6:
                direction = 1;
                break;
        }
        if (direction != NONE) {
            // During a step the newest key replaces the one waiting; only one is kept.
            if (stepLeft > 0) {
                nextDirection = direction;
            } else {
                stepHero(direction);
            }
        } else if (stepLeft == 0 && (key == KeyCodes.FIRE_KEY || key == KeyCodes.KEY_NUM5)) {
            // Talking and the menu wait until the step ends.
            talk();
        } else if (stepLeft == 0 && key == KeyCodes.LEFT_SOFT_KEY) {
            initMainMenu();
        }
    }

    /** Starts the events of the person the hero faces, within the hero's reach (padding). */
    void talk() {
        // The probe is the hero's footprint pushed padding pixels ahead.
        int x = actor.posX + dirX(actor.direction) * actor.padding - actor.itemWidth / 2;
        int y = actor.posY + dirY(actor.direction) * actor.padding - actor.itemHeight;
        for (int i = 0; i < map.people.size(); i++) {
            Mover m = (Mover) map.people.elementAt(i);
            if (touches(m, x, y, actor.itemWidth, actor.itemHeight)) {
                // The person turns to face the hero: left and right are negated, and up (0) and
                // down (2) swap through 2 - d.
                m.direction = dirX(actor.direction) != 0 ? -actor.direction : 2 - actor.direction;
                eventOwner = m;
                eventList = m.entries;
                // The first person found in list order is the one talked to.
                eventIndex = 0;
                runNextEvent();
                return;
            }
        }
    }

    void endEvents() {
        if (eventOwner != null) {
            eventOwner.currentItem = null;
        }
        eventOwner = null;
        eventList = null;
        // A walk in progress is dropped along with the events.
        walkStep = 0;
        state = STATE_WALK;
    }

    /** While a PointItem walks its person the events wait; then the next one runs. */
    void updateEvent() {
        if (walkStep > 0) {
            // The last entry of walkPath is the first step, so walkStep counts down through it.
            int[] to = walkPath[walkStep - 1];
            int x = to[0] * EffectList.tileWidth;
            int y = to[1] * EffectList.tileHeight;
            Mover m = eventOwner;
            // Horizontal distance is closed before vertical.
            m.direction = x > m.posX ? 1 : (x < m.posX ? -1 : (y > m.posY ? 2 : 0));
            moveMover(m, PERSON_SPEED);
            // The arrival test is exact, so the distance to each tile must be a multiple of
            // PERSON_SPEED.
            if (m.posX == x && m.posY == y) {
                m.tileX = to[0];
                m.tileY = to[1];
                walkStep--;
            }
        } else {
            runNextEvent();
        }
        updatePeople();
    }

    /** The map, the people and the hero; those further down are drawn later. */
    void paintWorld(Graphics g) {
        renderMap(false);
        g.drawImage(mapBuffer, 0, 0, 0);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < map.people.size(); i++) {
                Mover m = (Mover) map.people.elementAt(i);
                // Pass 0 draws the people at or above the hero's feet and then the hero; pass 1
                // draws those below, so nearer figures cover farther ones.
                if ((m.posY <= actor.posY) == (pass == 0)) {
                    drawMover(g, m);
                }
            }
            if (pass == 0) {
                drawMover(g, actor);
            }
        }
    }

    void drawMover(Graphics g, Mover m) {
        createRenderer(m).draw(g, m.posX - cameraX, m.posY - cameraY, m.lastIndex, m.stepCounter, MathUtil.flipFlag(m.direction));
    }

    /** A SelectEvent: its question above its choices. */
    void paintChoice(Graphics g) {
        paintWorld(g);
        SelectEvent event = (SelectEvent) eventOwner.currentItem;
        int lineH = GameCanvas.font.getHeight();
        int w = canvas.getWidth() - 10;
        int h = event.choices.length * lineH + 6;
        int y = canvas.getHeight() - h - lineH - 5;
        drawPanel(g, 5, y - lineH - 12, w, lineH + 10, 0, 0, 100, -1, -1, 200, 2, 2, true);
        MathUtil.drawTextLine(canvas, g, event.question, 10, y - lineH - 7, 0);
        drawOptionMenu(g, event.choices, 5, y, w, h, listIndex);
    }

    void handleChoiceKey(int key) {
        SelectEvent event = (SelectEvent) eventOwner.currentItem;
        switch (key) {
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                // Adding length - 1 instead of subtracting 1 keeps Java's % from going negative.
                listIndex = (listIndex + event.choices.length - 1) % event.choices.length;
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                listIndex = (listIndex + 1) % event.choices.length;
                break;
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
            case KeyCodes.LEFT_SOFT_KEY:
                // the chosen level's group runs instead of the rest of the events
                Vector group = event.owner.findGroup(event.groups[listIndex]);
                // If the group is missing, the current list goes on with the entry after the
                // SelectEvent.
                if (group != null) {
                    eventList = group;
                    eventIndex = 0;
                }
                // The next update runs the first entry of the chosen list.
                state = STATE_EVENT;
                break;
            case KeyCodes.RIGHT_SOFT_KEY:
                endEvents();
                break;
        }
    }

    void paintGameMenu(Graphics g) {
        // The menu must be opened with pushState: this reads the state under it, and with an empty
        // stack the index is -1.
        if (stateStack[stateDepth - 1] == STATE_MAP) {
            MapScreen.instance.paintMap(g);
        } else {
            paintWorld(g);
        }
        int lineH = GameCanvas.font.getHeight();
        int w = GameCanvas.font.stringWidth("返回标题") + 25;
        int h = GAME_MENU.length * lineH + 6;
        // >> binds more loosely than -, so this is (width - w) / 2, which centres the menu.
        drawOptionMenu(g, GAME_MENU, canvas.getWidth() - w >> 1, canvas.getHeight() - h >> 1, w, h, menuIndex);
    }

    void handleMenuKey(int key) {
        switch (key) {
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                menuIndex = (menuIndex + GAME_MENU.length - 1) % GAME_MENU.length;
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                menuIndex = (menuIndex + 1) % GAME_MENU.length;
                break;
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.RIGHT_SOFT_KEY:
                // Either soft key closes the menu.
                popState();
                break;
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                chooseMenu();
                break;
        }
    }

    void chooseMenu() {
        listIndex = 0;
        switch (menuIndex) {
            case 0:
                // With one beast the list is skipped and its sheet opens at once; element 0 must
                // exist.
                if (unitList.size() > 1) {
                    pushState(STATE_PICK_UNIT);
                } else {
                    openCharacter((BattleUnit) unitList.elementAt(0));
                }
                break;
            case 1:
                shopMenu = new ShopMenu(this, canvas, 0);
                shopMenu.showAllItems();
                activeSale = null;
                pushState(STATE_SHOP);
                break;
            case 2:
                pushState(STATE_QUEST);
                break;
            case 3:
                // The menu is popped first so the map opens from, and returns to, the state
                // beneath it. Over the world map the menu just closes.
                popState();
                if (state != STATE_MAP) {
                    MapScreen.startMap(this, currentPlace, MapScreen.MODE_NORMAL, -1, state);
                }
                break;
            case 4:
                canvas.screenState = 4;
                SettingsMenu.getInstance(canvas).createMenu();
                canvas.midlet.display.setCurrent(SettingsMenu.instance.form);
                break;
            case 5:
                MenuScreen.openSoundSettings(state);
                break;
            case 6:
                // The result is shown as a dialog, and any key returns to the menu.
                queueDialog(saveGame() ? "游戏已保存" : "保存失败", null);
                break;
            case 7:
                heroChosen = false;
                canvas.nextScreen = MenuScreen.STATE_MAIN_MENU;
                canvas.scene = 1;
                break;
        }
    }

    /** The character sheet (state 20) of one beast. */
    void openCharacter(BattleUnit unit) {
        characterMenu = new CharacterMenu(this);
        characterMenu.hero = unit;
        characterMenu.painter = BattleUnit.createSprite(unit.unitIndex, this);
        pushState(STATE_CHARACTER);
    }

    /** The quests held: their titles, and the chosen one's description below. */
    void paintQuests(Graphics g) {
        drawBackground(g);
        QuestInfo info = new QuestInfo(this);
        int lineH = GameCanvas.font.getHeight();
        int w = canvas.getWidth() - 10;
        String[] titles = new String[quests.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = info.getTitle(((Integer) quests.elementAt(i)).intValue());
        }
        int h = titles.length * lineH + 6;
        drawOptionMenu(g, titles, 5, 5, w, h, listIndex);
        // quests must not be empty: the description reads the entry at listIndex.
        String[] lines = MathUtil.wrapText(info.getDescription(((Integer) quests.elementAt(listIndex)).intValue()), w - 10, canvas);
        drawPanel(g, 5, h + 10, w, lines.length * lineH + 10, 0, 0, 100, -1, -1, 200, 2, 2, true);
        for (int i = 0; i < lines.length; i++) {
            MathUtil.drawTextLine(canvas, g, lines[i], 10, h + 15 + i * lineH, 0);
        }
        drawSoftKeys(g, false, true);
    }

    /** The beasts to pick one's character sheet from. */
    void paintUnits(Graphics g) {
        drawBackground(g);
        String[] names = new String[unitList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = describeUnit((BattleUnit) unitList.elementAt(i), true);
        }
        drawOptionMenu(g, names, 5, 5, canvas.getWidth() - 10, names.length * GameCanvas.font.getHeight() + 6, listIndex);
        drawSoftKeys(g, true, true);
    }

    /** The quest and beast lists: up and down move, back returns, confirm opens a beast's sheet. */
    void handleListKey(int key) {
        // size must be at least 1 for the wrap below.
        int size = state == STATE_QUEST ? quests.size() : unitList.size();
        switch (key) {
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                listIndex = (listIndex + size - 1) % size;
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                listIndex = (listIndex + 1) % size;
                break;
            case KeyCodes.RIGHT_SOFT_KEY:
                popState();
                break;
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                if (state == STATE_PICK_UNIT) {
                    openCharacter((BattleUnit) unitList.elementAt(listIndex));
                } else {
                    popState();
                }
                break;
        }
    }

    /**
     * Writes the game as the one record of the record store GameCanvas.recordPrefix + "Game"
     * (DataOutputStream): place, map id, the hero's x, y and direction, coins (long), the quest
     * ids (count, ids), the beasts (count, writeUnit each), then for each bag category its items
     * (count, writeItem each).
     */
    boolean saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(currentPlace);
            out.writeInt(map.id);
            out.writeInt(actor.posX);
            out.writeInt(actor.posY);
            out.writeInt(actor.direction);
            out.writeLong(heroCoins);
            out.writeInt(quests.size());
            for (int i = 0; i < quests.size(); i++) {
                out.writeInt(((Integer) quests.elementAt(i)).intValue());
            }
            out.writeInt(unitList.size());
            for (int i = 0; i < unitList.size(); i++) {
                writeUnit(out, (BattleUnit) unitList.elementAt(i));
            }
            for (int c = 0; c < bag.length; c++) {
                out.writeInt(bag[c].size());
                for (int i = 0; i < bag[c].size(); i++) {
                    writeItem(out, (Equipment) bag[c].elementAt(i));
                }
            }
            byte[] data = bytes.toByteArray();
            String name = GameCanvas.recordPrefix + "Game";
            try {
                // Deleting first leaves exactly one record, which is the one initGame reads.
                RecordStore.deleteRecordStore(name);
            } catch (Exception e) {
                // none yet
            }
            RecordStore rs = RecordStore.openRecordStore(name, true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One beast: MonsterData index, name, level, experience, hp, mp, the seven
     * stats its growth raises (baseHp, maxMpBase, baseDefense, speed, baseMagicDefense, baseLuck,
     * baseSpeedCurrent), weapon, equipmentArray (count, items), spells (count, {spell, level, exp}).
     */
    static void writeUnit(DataOutputStream out, BattleUnit u) throws IOException {
        out.writeInt(u.unitIndex);
        out.writeUTF(u.name);
        out.writeInt(u.level);
        out.writeInt(u.experience);
        out.writeInt(u.hp);
        out.writeInt(u.mp);
        // This order is the save format; readUnit reads the seven values in the same order.
        int[] stats = {u.baseHp, u.maxMpBase, u.baseDefense, u.speed, u.baseMagicDefense, u.baseLuck, u.baseSpeedCurrent};
        for (int i = 0; i < stats.length; i++) {
            out.writeInt(stats[i]);
        }
        writeItem(out, u.weapon);
        // readUnit fills the new unit's own equipmentArray, so its length must be at least the
        // saved count.
        out.writeInt(u.equipmentArray.length);
        for (int i = 0; i < u.equipmentArray.length; i++) {
            writeItem(out, u.equipmentArray[i]);
        }
        out.writeInt(u.spells.length);
        for (int i = 0; i < u.spells.length; i++) {
            for (int j = 0; j < 3; j++) {
                out.writeInt(u.spells[i][j]);
            }
        }
    }

    BattleUnit readUnit(DataInputStream in) throws IOException {
        BattleUnit u = new BattleUnit(this, in.readInt());
        u.name = in.readUTF();
        u.level = in.readInt();
        u.experience = in.readInt();
        // expToNextLevel is not saved; it is worked out again from the level.
        u.expToNextLevel = expForLevel(u, u.level);
        int hp = in.readInt();
        int mp = in.readInt();
        u.baseHp = in.readInt();
        u.maxMpBase = in.readInt();
        u.baseDefense = in.readInt();
        u.speed = in.readInt();
        u.baseMagicDefense = in.readInt();
        u.baseLuck = in.readInt();
        u.baseSpeedCurrent = in.readInt();
        u.weapon = readItem(in);
        for (int i = 0, n = in.readInt(); i < n; i++) {
            u.equipmentArray[i] = readItem(in);
        }
        u.spells = new int[in.readInt()][3];
        for (int i = 0; i < u.spells.length; i++) {
            for (int j = 0; j < 3; j++) {
                u.spells[i][j] = in.readInt();
            }
        }
        // recalcStats starts a 0 hp/mp unit full, with its equipment; then the saved values
        u.hp = 0;
        u.mp = 0;
        u.recalcStats();
        u.hp = hp;
        u.mp = mp;
        return u;
    }

    /** One item: type id (-1 for none), durability, level, forge materials (count, type ids). */
    static void writeItem(DataOutputStream out, Equipment item) throws IOException {
        if (item == null) {
            // readItem treats any negative type as no item.
            out.writeInt(-1);
            return;
        }
        out.writeInt(item.typeId);
        out.writeInt(item.durability);
        out.writeInt(item.level);
        out.writeInt(item.forgeMaterials.size());
        for (int i = 0; i < item.forgeMaterials.size(); i++) {
            // Only each material's type id is kept; its durability and level are lost.
            out.writeInt(((Equipment) item.forgeMaterials.elementAt(i)).typeId);
        }
    }

    Equipment readItem(DataInputStream in) throws IOException {
        int type = in.readInt();
        if (type < 0) {
            return null;
        }
        Equipment item = createItemType(type);
        item.durability = in.readInt();
        item.level = in.readInt();
        for (int n = in.readInt(); n > 0; n--) {
            // Each material comes back as a fresh item of its type.
            item.forgeMaterials.addElement(createItemType(in.readInt()));
        }
        return item;
    }

    // ---------------------------------------------------------------- items

    Vector getLayer(int category) {
        return bag[category];
    }

    Equipment createItemType(int type) {
        return new Equipment(this, type);
    }

    /**
     * One use of an item: its durability drops by one; at 0 it is broken or used up (true). A used
     * up prop leaves its bag list (worn equipment is in none; its caller takes it off).
     */
    boolean wearDown(Equipment item) {
        // The decrement comes first: durability 3 allows three calls, and only the third returns
        // true.
        if (--item.durability > 0) {
            return false;
        }
        // Durability is clamped in case it was already 0 or below.
        item.durability = 0;
        // Worn equipment is in no list, so this removal does nothing for it.
        getLayer(Equipment.getCategory(item.typeId, this)).removeElement(item);
        return true;
    }

    /** Takes off what the unit wears in the slot (a category: 0 the weapon) into the bag. */
    void unequipItem(BattleUnit unit, int slot) {
        Equipment item;
        if (slot == 0) {
            item = unit.weapon;
            unit.weapon = null;
        } else {
            item = unit.equipmentArray[unit.indexOfSlot(slot)];
            unit.equipmentArray[unit.indexOfSlot(slot)] = null;
        }
        if (item != null) {
            // The slot number is the category, so the item goes to that category's list.
            getLayer(slot).addElement(item);
        }
        unit.recalcStats();
    }

    /**
     * The bag's 给予装备: a beast is picked first; then it wears the chosen item in its slot, and
     * what it wore goes back to the bag.
     */
    void giveEquipment() {
        // The first call opens the beast list. Picking a beast reruns the option through
        // executeOption, which arrives here with pickedUnit set.
        if (pickedUnit == null) {
            pickBeast();
            return;
        }
        BattleUnit unit = pickedUnit;
        // pickedUnit is cleared at once, so the next option asks for a beast again.
        pickedUnit = null;
        Equipment item = shopMenu.selectedItem;
        int category = Equipment.getCategory(item.typeId, this);
        // The item leaves the list before unequipItem puts the old item into that same list.
        getLayer(category).removeElement(item);
        // unequipItem recalculates without the new item, so recalcStats runs again below once it
        // is worn.
        unequipItem(unit, category);
        if (category == 0) {
            unit.weapon = item;
        } else {
            unit.equipmentArray[unit.indexOfSlot(category)] = item;
        }
        unit.recalcStats();
        // This is the list size after the swap; it is smaller only when the slot was empty.
        returnToBag(getLayer(category).size());
        queueDialog(describeUnit(unit, true) + " 装备了 " + Equipment.getName(item, item.typeId, this), null);
    }

    /**
     * The bag's 给予使用 of a prop: a beast is picked first; then the item is used on it. In a
     * battle that is the turn's action: the bag closes.
     */
    void useItemOnBeast() {
        if (pickedUnit == null) {
            pickBeast();
            return;
        }
        BattleUnit unit = pickedUnit;
        pickedUnit = null;
        Equipment item = shopMenu.selectedItem;
        // Leaving B_BAG for B_ACTING makes the closed bag count as the turn's action instead of
        // being sent back to the command.
        if (battleStep == B_BAG) {
            popState();
            battleStep = B_ACTING;
        }
        Equipment.applyItemEffect(item, this, unit);
        Equipment.applyItem(item, this);
        returnToBag(getLayer(Equipment.getCategory(item.typeId, this)).size());
    }

    /** Picking the beast that a bag item is given to or used on. */
    static final int STATE_PICK_BEAST = 50;
    /** The beast picked (null until confirmed), the list's cursor, the state to return to. */
    BattleUnit pickedUnit;
    int pickCursor;
    int pickReturnState;

    void pickBeast() {
        pickCursor = 0;
        pickReturnState = state;
        state = STATE_PICK_BEAST;
    }

    /** The hero's beasts over the bag. */
    void paintBeastChoice(Graphics g) {
        shopMenu.drawSellScreen(g);
        String[] names = new String[unitList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = describeUnit((BattleUnit) unitList.elementAt(i), true);
        }
        int h = names.length * GameCanvas.font.getHeight() + 6;
        drawOptionMenu(g, names, 20, canvas.getHeight() - h >> 1, canvas.getWidth() - 40, h, pickCursor);
    }

    /** Confirm runs the bag's chosen option again, now with the beast; back returns to the option popup. */
    void handleBeastChoiceKey(int key) {
        int size = unitList.size();
        switch (key) {
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                pickCursor = (pickCursor + size - 1) % size;
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                pickCursor = (pickCursor + 1) % size;
                break;
            case KeyCodes.RIGHT_SOFT_KEY:
                // Back leaves pickedUnit null, so nothing is given.
                state = pickReturnState;
                break;
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                // pickedUnit is set and the state restored before executeOption reruns the option.
                pickedUnit = (BattleUnit) unitList.elementAt(pickCursor);
                state = pickReturnState;
                shopMenu.executeOption();
                break;
        }
    }

    /** Closes the bag's option popup after its item left the list; the row steps back as discard's. */
    void returnToBag(int remaining) {
        shopMenu.backToList();
        shopMenu.detailLines = null;
        // An empty list leaves the item view. Otherwise the cursor steps back one row because the
        // list lost an entry.
        if (remaining <= 0) {
            shopMenu.subState = 0;
            shopMenu.itemIndex = 0;
        } else if (shopMenu.itemIndex > 0) {
            shopMenu.itemIndex--;
        }
    }

    /**
     * A capture device against a wild beast: its Effect's chance, doubled as the beast's hp runs
     * out; a fallen beast cannot be caught.
     */
    boolean rollCatch(Equipment item, BattleUnit target) {
        // Multiplying before dividing keeps precision. With chance 30, maxHp 100 and hp 25, the
        // result is 30 * 175 / 100 = 52.
        int chance = Equipment.getEffect(item, item.typeId, this).chance * (2 * target.maxHp - target.hp) / target.maxHp;
        // A fallen beast fails whatever the roll.
        return target.hp > 0 && MathUtil.randomInt(random, 100) < chance;
    }

    /**
     * The capture device was thrown (ShopMenu's 给予使用): the bag closes and the device flies to
     * rightTeam[0] in the battle (B_CATCH); updateCatch tells the result.
     */
    void playUseAnimation(boolean hit, Image icon, int frame) {
        catchHit = hit;
        catchIcon = icon;
        catchFrame = frame;
        catchTimer = 0;
        // The bag's menu is dropped, and popState leaves its shop state for the battle.
        shopMenu = null;
        popState();
        // B_CATCH replaces B_BAG, so updateBattle plays the throw instead of returning to the
        // command.
        battleStep = B_CATCH;
    }

    // ---------------- battle
    //
    // A battle runs in state STATE_BATTLE; battleStep is its step:
    //   B_INTRO    both teams slide in (BattleUnit state 4), then the first round begins
    //   B_STATUS   a unit's turn began (poison and burn hurt it); when all are idle it acts
    //   B_COMMAND  the player picks 攻击 / 法术 / 物品 / 逃跑 for the hero's beast whose turn it is
    //   B_TARGET   the wild beast to attack;  B_SPELL the spell, cast on every standing foe
    //   B_BAG      the bag (a ShopMenu in state STATE_SHOP) is open; an item used on a beast or a
    //              capture device thrown ends the turn, other bag actions do not
    //   B_CATCH    a capture device flies (the wild side wobbles while battleStep is B_CATCH)
    //   B_ACTING   an action plays; when every unit is idle the battle is won or the next turn begins
    //   B_FLEE     the hero's beasts slide out (BattleUnit state 7 ends in 8)
    //   B_END      the last messages were read: the battle closes
    // Each round every standing unit acts once, the fastest first. The wild side, and a confused
    // beast, act by themselves. The hero's last beast falling shows the Alert (BattleUnit).

    static final int B_INTRO = 0;
    static final int B_COMMAND = 1;
    static final int B_SPELL = 2;
    static final int B_TARGET = 3;
    static final int B_ACTING = 4;
    static final int B_STATUS = 5;
    static final int B_FLEE = 6;
    static final int B_BAG = 7;
    static final int B_CATCH = 8;
    static final int B_END = 9;
    static final String[] COMMANDS = {"攻击", "法术", "物品", "逃跑"};
    /** The status a spell that lasts (SpellTable.getDuration) leaves, by its element: ice freezes, wind poisons, fire burns, thunder stuns (sleep). */
    static final int[] STATUS_OF_ELEMENT = {4, 3, 5, 2};
    /**
     * Per place (currentPlace): the level of its wild beasts, then the MonsterData indexes met there.
     * The village and the towns meet none; 16 to 19 repeat 0 to 3 as RegionTable does.
     */
    static final int[][] WILD_BEASTS = {
        {}, {1, 3, 27, 69, 72, 99}, {}, {3, 0, 24, 48, 75, 100}, {5, 6, 42, 63, 84, 93},
        {}, {8, 9, 18, 57, 60, 64}, {10, 12, 15, 45, 54, 90}, {12, 13, 66, 78, 81, 91}, {14, 31, 51, 87, 94, 96},
        {16, 30, 33, 39, 73, 101}, {18, 21, 28, 36, 105, 111}, {}, {22, 40, 55, 58, 108, 114}, {25, 8, 14, 32, 104, 110},
        {28, 59, 107, 113, 116, 118}, {}, {1, 3, 27, 69, 72, 99}, {}, {3, 0, 24, 48, 75, 100}
    };

    /** The units of the round, fastest first (null after the last), and whose turn it is. */
    BattleUnit[] order;
    int orderPos;
    BattleUnit turnUnit;
    int cmdIndex;
    int spellIndex;
    int targetIndex;
    /** Per unit an int[]: the turns each of its spells still waits (cooldown), and last the turns it rests (fatigue). */
    java.util.Hashtable spellWaits = new java.util.Hashtable();
    boolean catchHit;
    Image catchIcon;
    int catchFrame;
    int catchTimer;

    /**
     * The walking code calls this once per step of the hero: in a wild place one step in twenty
     * meets one to three of the place's beasts (more in the stronger places).
     */
    void checkEncounter() {
        int[] place = WILD_BEASTS[currentPlace];
        // There is no battle when the place has no beasts, the hero has no standing beast, or the
        // roll misses.
        if (place.length == 0 || aliveBeast() == null || MathUtil.randomInt(random, 20) != 0) {
            return;
        }
        // place[0] is the level. The bound given to randomInt is 1, 2 or 3 for levels under 10,
        // under 20 and above.
        int[] meet = new int[1 + MathUtil.randomInt(random, place[0] < 10 ? 1 : place[0] < 20 ? 2 : 3)];
        for (int i = 0; i < meet.length; i++) {
            // 1 + r skips the level at place[0]; the same beast may be picked more than once.
            meet[i] = place[1 + MathUtil.randomInt(random, place.length - 1)];
        }
        startBattle(meet, place[0], true);
    }

    /** A person's event: a trainer's beasts at the level of the hero's first beast; no fleeing, no catching. */
    void startTrainerBattle(int[] monsters) {
        // The level comes from unitList's first beast even if it has fallen.
        startBattle(monsters, ((BattleUnit) unitList.elementAt(0)).level, false);
    }

    /**
     * The hero's first three standing beasts against up to three beasts (MonsterData indexes) of
     * the given level (a wild one may be a level lower); one that is not wild is a trainer's
     * (trainerBattle). The state the game was in comes back when the battle ends.
     */
    void startBattle(int[] monsters, int level, boolean wild) {
        trainerBattle = !wild;
        // Waits from an earlier battle are forgotten.
        spellWaits.clear();
        for (int i = 0; i < 3; i++) {
            leftTeam[i] = null;
            rightTeam[i] = null;
        }
        for (int i = 0; i < 3; i++) {
            // aliveBeast skips beasts already in leftTeam, so the three are distinct. Slots stay
            // null when fewer than three stand.
            leftTeam[i] = aliveBeast();
            if (i < monsters.length) {
                // A wild beast is at the level or, at random, one below it, but never below 1.
                rightTeam[i] = createBeast(monsters[i], wild ? Math.max(1, level - MathUtil.randomInt(random, 2)) : level);
            }
            enter(leftTeam[i], i, true);
            enter(rightTeam[i], i, false);
        }
        battleStep = B_INTRO;
        pushState(STATE_BATTLE);
    }

    /** The unit slides into its slot from outside (BattleUnit state 4). */
    void enter(BattleUnit u, int slot, boolean left) {
        if (u != null) {
            u.resetState();
            u.visible = true;
            (left ? leftOffsets : rightOffsets)[slot] = 60;
            // The slide starts 60 pixels outside the slot: paintBattle subtracts the offset on the
            // left side and adds it on the right.
            u.startSlideIn(left ? -1 : 1);
        }
    }

    /** A beast of the MonsterData index at the level: its stats, the name of its kind and its first spells. */
    BattleUnit createBeast(int index, int level) {
        BattleUnit u = new BattleUnit(this, index);
        u.initStats(level);
        u.name = BattleUnit.getTypeName(index, this);
        learnSpells(u, false);
        return u;
    }

    /** The first of the hero's standing beasts that is not in leftTeam, or null. */
    BattleUnit aliveBeast() {
        for (int i = 0; i < unitList.size(); i++) {
            BattleUnit u = (BattleUnit) unitList.elementAt(i);
            // A beast already placed in leftTeam is skipped.
            if (u.hp > 0 && indexOfUnit(u, true) < 0) {
                return u;
            }
        }
        return null;
    }

    /** Units 0 to 2 are leftTeam's, 3 to 5 rightTeam's. */
    BattleUnit unitAt(int i) {
        return i < 3 ? leftTeam[i] : rightTeam[i - 3];
    }

    /** The index of the team's first standing unit, or -1. */
    int firstAlive(BattleUnit[] team) {
        for (int i = 0; i < team.length; i++) {
            if (team[i] != null && team[i].hp > 0) {
                return i;
            }
        }
        return -1;
    }

    /** A random standing unit of the team other than except, or null. */
    BattleUnit randomAlive(BattleUnit[] team, BattleUnit except) {
        BattleUnit found = null;
        int n = 0;
        for (int i = 0; i < team.length; i++) {
            // The n-th candidate replaces found with chance 1 in n, so each standing unit is
            // equally likely: with three, each ends as found one time in three.
            if (team[i] != null && team[i].hp > 0 && team[i] != except && MathUtil.randomInt(random, ++n) == 0) {
                found = team[i];
            }
        }
        return found;
    }

    /** No unit plays an action (a fled one stays in state 8). */
    boolean allIdle() {
        for (int i = 0; i < 6; i++) {
            BattleUnit u = unitAt(i);
            // State 8 counts as idle so a fled beast does not hold up the flee.
            if (u != null && u.actionState != 0 && u.actionState != 8) {
                return false;
            }
        }
        return true;
    }

    int speedOf(BattleUnit u) {
        return u.baseSpeed + BattleUnit.getSpeedFor(u.unitIndex, this);
    }

    void updateBattle() {
        if (canvas.screenState == 9) {
            return; // the naming form of a caught beast is up
        }
        for (int i = 0; i < 6; i++) {
            BattleUnit u = unitAt(i);
            if (u != null) {
                u.update();
                if (u.actionState == 0) {
                    // An idle unit loops action 0, advancing one frame every four.
                    u.animTick = frameCounter / 4 % BattleUnit.createSprite(u.unitIndex, this).getFrameCount(0);
                }
            }
        }
        if (state != STATE_BATTLE) {
            return; // a message or the Alert came up
        }
        switch (battleStep) {
            case B_INTRO:
                if (allIdle()) {
                    queueDialog(trainerBattle ? "对手派出了奇兽！" : "遇到了野生的奇兽！", null);
                    // The line is queued first, so the first turn waits in state 7 until it is
                    // read.
                    beginRound();
                }
                break;
            case B_STATUS:
                if (allIdle()) {
                    act(turnUnit);
                }
                break;
            case B_ACTING:
                if (allIdle()) {
                    afterAction();
                }
                break;
            case B_BAG:
                battleStep = B_COMMAND; // the bag closed with no item used
                break;
            case B_CATCH:
                updateCatch();
                break;
            case B_FLEE:
                for (int i = 0; i < 3; i++) {
                    // Fallen beasts do not slide out, so only standing ones are waited for.
                    if (leftTeam[i] != null && leftTeam[i].hp > 0 && leftTeam[i].actionState != 8) {
                        return;
                    }
                }
                queueDialog("成功逃脱了！", null);
                battleStep = B_END;
                break;
            case B_END:
                finishBattle();
                break;
        }
    }

    /** Every unit is idle after an action: the battle is won, or the next unit's turn begins. */
    void afterAction() {
        int k = firstAlive(rightTeam);
        if (k < 0) {
            victory();
            return;
        }
        // The capture device aims at rightTeam[0]: a standing wild beast takes a fallen one's slot.
        BattleUnit u = rightTeam[0];
        // When k is 0 the swap changes nothing.
        rightTeam[0] = rightTeam[k];
        rightTeam[k] = u;
        nextTurn();
    }

    /** A new round: empty or fallen slots of the hero's side take standing beasts of unitList, then all standing units in order of speed. */
    void beginRound() {
        for (int i = 0; i < 3; i++) {
            // A fallen or empty slot takes the next standing beast, which slides in.
            if (leftTeam[i] == null || leftTeam[i].hp <= 0) {
                BattleUnit u = aliveBeast();
                if (u != null) {
                    leftTeam[i] = u;
                    enter(u, i, true);
                }
            }
        }
        // This is an insertion sort by speed, fastest first. Only a strictly faster unit moves
        // ahead, so equal speeds keep slot order, with the hero's side first.
        order = new BattleUnit[6];
        int n = 0;
        for (int i = 0; i < 6; i++) {
            BattleUnit u = unitAt(i);
            if (u != null && u.hp > 0) {
                int j = n++;
                for (; j > 0 && speedOf(order[j - 1]) < speedOf(u); j--) {
                    order[j] = order[j - 1];
                }
                order[j] = u;
            }
        }
        // -1 so that nextTurn's pre-increment starts at 0.
        orderPos = -1;
        nextTurn();
    }

    void nextTurn() {
        while (++orderPos < order.length) {
            BattleUnit u = order[orderPos];
            // A unit that fell, or was caught, after the round began loses its turn.
            if (u != null && u.hp > 0 && (indexOfUnit(u, true) >= 0 || indexOfUnit(u, false) >= 0)) {
                beginTurn(u);
                return;
            }
        }
        // At the round's end a new round refills the slots and sorts again.
        beginRound();
    }

    /** The start of a unit's turn: its passive buff and spell waits count down, poison and burn hurt it. */
    void beginTurn(BattleUnit u) {
        turnUnit = u;
        // mainEffect loses one turn at the start of each of the unit's turns. When it ends, the
        // stats are recalculated without it.
        if (u.mainEffect != null && --u.mainEffect.duration <= 0) {
            u.mainEffect = null;
            u.recalcStats();
        }
        int[] waits = waitsOf(u);
        for (int i = 0; i < u.spells.length; i++) {
            if (waits[i] > 0) {
                waits[i]--;
            }
        }
        // Types 3 and 5 (poison and burn in STATUS_OF_ELEMENT) take maxHp / 10 + 1 each turn: a
        // beast with 55 maxHp loses 6.
        if (u.targetEffect != null && (u.targetEffect.type == 3 || u.targetEffect.type == 5)) {
            u.startHurt();
            u.showDamage(-(u.maxHp / 10 + 1));
        }
        battleStep = B_STATUS;
    }

    /**
     * The unit acts, unless it rests after a spell or sleeps or is frozen; its status lasts a turn
     * less. The player commands the hero's beasts; the wild side attacks or casts by itself, and a
     * confused unit attacks its own side.
     */
    void act(BattleUnit u) {
        battleStep = B_ACTING;
        // A unit that fell during its status step still ends in B_ACTING, so the next turn follows
        // once all units are idle.
        if (u.hp <= 0) {
            return;
        }
        int[] waits = waitsOf(u);
        // The waits array's last slot is fatigue; each turn spent resting counts it down.
        boolean held = waits[u.spells.length] > 0;
        if (held) {
            waits[u.spells.length]--;
        }
        Effect e = u.targetEffect;
        if (e != null) {
            // Types 2 and 4 (sleep and frozen) skip the turn. Every status loses a turn of
            // duration, even one that does not hold the unit.
            held = held || e.type == 2 || e.type == 4;
            if (--e.duration <= 0) {
                u.targetEffect = null;
            }
        }
        boolean left = indexOfUnit(u, true) >= 0;
        // e is kept after targetEffect is cleared, so confusion still counts on the turn it ends.
        boolean confused = e != null && e.type == 6;
        if (held) {
            return;
        }
        // The hero's beast waits in B_COMMAND for the player.
        if (left && !confused) {
            cmdIndex = 0;
            battleStep = B_COMMAND;
            return;
        }
        // left != confused picks the other side normally and the unit's own side when confused. u
        // is excluded, so a confused unit alone on its side finds nobody.
        BattleUnit t = randomAlive(left != confused ? rightTeam : leftTeam, u);
        if (t == null) {
            return; // none stands there (the hero's next beast comes in at the new round)
        }
        // A confused unit never casts; any other casts a castable spell one time in three.
        int row = confused ? -1 : castableSpell(u);
        if (row >= 0 && MathUtil.randomInt(random, 3) == 0) {
            castSpell(u, row);
        } else {
            doAttack(u, t);
        }
    }

    /** The player's command for turnUnit. */
    void runCommand() {
        switch (cmdIndex) {
            case 0:
                targetIndex = firstAlive(rightTeam);
                battleStep = B_TARGET;
                break;
            case 1:
                if (turnUnit.spells.length == 0) {
                    // battleStep stays B_COMMAND, so the player picks again.
                    queueDialog(describeUnit(turnUnit, true) + "还没有学会法术", null);
                } else {
                    spellIndex = 0;
                    battleStep = B_SPELL;
                }
                break;
            case 2:
                shopMenu = new ShopMenu(this, canvas, 0);
                shopMenu.showAllItems();
                battleStep = B_BAG;
                pushState(STATE_SHOP);
                break;
            default:
                // Trainer battles cannot be fled. A wild battle is fled 70 times in 100, and a
                // failed try still uses the turn.
                if (trainerBattle) {
                    queueDialog("无法从这场战斗中逃跑！", null);
                } else if (MathUtil.randomInt(random, 100) < 70) {
                    for (int i = 0; i < 3; i++) {
                        if (leftTeam[i] != null && leftTeam[i].hp > 0) {
                            leftTeam[i].startSlideOut(-1);
                        }
                    }
                    battleStep = B_FLEE;
                } else {
                    queueDialog("逃跑失败！", null);
                    battleStep = B_ACTING;
                }
                break;
        }
    }

    void handleBattleKey(int key) {
        // Up and left step back through a list; down and right step forward.
        int move = (key == KeyCodes.UP_KEY || key == KeyCodes.LEFT_KEY || key == KeyCodes.KEY_NUM2 || key == KeyCodes.KEY_NUM4) ? -1
                : (key == KeyCodes.DOWN_KEY || key == KeyCodes.RIGHT_KEY || key == KeyCodes.KEY_NUM6 || key == KeyCodes.KEY_NUM8) ? 1 : 0;
        boolean ok = key == KeyCodes.FIRE_KEY || key == KeyCodes.LEFT_SOFT_KEY || key == KeyCodes.KEY_NUM5;
        switch (battleStep) {
            case B_COMMAND:
                // + 4 keeps the index from going negative.
                cmdIndex = (cmdIndex + move + 4) % 4;
                if (ok) {
                    runCommand();
                }
                break;
            case B_SPELL:
                // spells is not empty here, because runCommand enters B_SPELL only when it is not.
                spellIndex = (spellIndex + move + turnUnit.spells.length) % turnUnit.spells.length;
                if (ok && canCast(turnUnit, spellIndex)) {
                    castSpell(turnUnit, spellIndex);
                } else if (ok) {
                    queueDialog("内力不足或尚未冷却，无法施展", null);
                } else if (key == KeyCodes.RIGHT_SOFT_KEY) {
                    battleStep = B_COMMAND;
                }
                break;
            case B_TARGET:
                // With a move, the cursor steps over empty and fallen slots in that direction.
                do {
                    targetIndex = (targetIndex + move + 3) % 3;
                } while (rightTeam[targetIndex] == null || rightTeam[targetIndex].hp <= 0);
                if (ok) {
                    doAttack(turnUnit, rightTeam[targetIndex]);
                } else if (key == KeyCodes.RIGHT_SOFT_KEY) {
                    battleStep = B_COMMAND;
                }
                break;
        }
    }

    /** The hero's side is activeAttacker's, the other activeDefender's: BattleUnit hands the hit to the other of the two. */
    void setRoles(BattleUnit a, BattleUnit t) {
        if (indexOfUnit(a, true) >= 0) {
            activeAttacker = a;
            activeDefender = t;
        } else {
            activeDefender = a;
            activeAttacker = t;
        }
    }

    /**
     * a attacks t (BattleUnit.startMove; the hit lands when a's animation ends): half a's attack
     * less a quarter of t's defence, at least 1; t dodges one time in (luck / 5) of 100 (丢失).
     */
    void doAttack(BattleUnit a, BattleUnit t) {
        int d = 0;
        // baseAgility / 5 in 100: agility 50 dodges one time in ten.
        if (MathUtil.randomInt(random, 100) >= t.baseAgility / 5) {
            // With attack 40 against magic 20, the damage is 20 - 5 plus the random part, and
            // never below 1. A dodge leaves it 0.
            d = Math.max(1, a.baseAttack / 2 - t.magic / 4 + MathUtil.randomInt(random, a.baseAttack / 10 + 1));
        }
        setRoles(a, t);
        // The damage is passed negative, as a loss of hp.
        a.startMove(-d, true, indexOfUnit(a, true) >= 0 ? -1 : 1);
        battleStep = B_ACTING;
    }

    int[] waitsOf(BattleUnit u) {
        int[] w = (int[]) spellWaits.get(u);
        // The array is rebuilt when the spell count changes, and the old waits are lost.
        if (w == null || w.length != u.spells.length + 1) {
            w = new int[u.spells.length + 1];
            spellWaits.put(u, w);
        }
        return w;
    }

    /** Enough inner power and hp for the spell's costs, and its cooldown is over. */
    boolean canCast(BattleUnit u, int row) {
        SpellTable table = new SpellTable(this);
        int s = u.spells[row][0];
        // hp must stay above the hp cost, so a spell never takes the caster's last hp.
        return u.mp >= table.getInnerPowerCost(s) && u.hp > table.getHpCost(s) && waitsOf(u)[row] == 0;
    }

    /** One of the unit's castable spells at random, or -1. */
    int castableSpell(BattleUnit u) {
        int row = -1;
        for (int i = 0; i < u.spells.length; i++) {
            // Each later castable spell replaces the pick one time in two, so later ones are
            // favoured: of three, the last wins half the time and each of the others a quarter.
            if (canCast(u, i) && (row < 0 || MathUtil.randomInt(random, 2) == 0)) {
                row = i;
            }
        }
        return row;
    }

    /**
     * c casts its spell (row of c.spells) on every standing unit of the other side, in step with
     * enemies and an Effect each: damage by SpellTable, the spell's level and c's magic, less a
     * quarter of the target's; a spell that lasts leaves its element's status one time in two. It
     * costs inner power and hp,
     * then waits its cooldown and rests its fatigue in turns; a spell of the beast's own element
     * gains experience toward its next level.
     */
    void castSpell(BattleUnit c, int row) {
        SpellTable table = new SpellTable(this);
        int s = c.spells[row][0];
        int level = c.spells[row][1];
        boolean left = indexOfUnit(c, true) >= 0;
        BattleUnit[] side = left ? rightTeam : leftTeam;
        int n = 0;
        for (int i = 0; i < 3; i++) {
            if (side[i] != null && side[i].hp > 0) {
                n++;
            }
        }
        enemies = new BattleUnit[n];
        Effect[] effects = new Effect[n];
        n = 0;
        for (int i = 0; i < 3; i++) {
            BattleUnit t = side[i];
            if (t != null && t.hp > 0) {
                Effect e = new Effect();
                // The arithmetic runs left to right in integers. With damage 40, level 1, caster
                // magic 30 and target magic 20: 40 * 5 / 4 = 50, then 50 * 80 / 200 = 20, then 20
                // - 5 = 15, plus the random part, and never below 1.
                e.amount = -Math.max(1, table.getDamage(s) * (4 + level) / 4 * (c.baseMagic + 50) / 200 - t.baseMagic / 4 + MathUtil.randomInt(random, 5));
                e.duration = table.getDuration(s);
                e.chance = 50;
                if (e.duration > 0) {
                    e.type = STATUS_OF_ELEMENT[table.getCategory(s)];
                    // Each target rolls for the status on its own; chance 50 is one time in two.
                    e.applied = MathUtil.randomInt(random, 100) < e.chance;
                }
                // ParticleSpawner.placeItem reads the box: boxX, boxY its left and top, boxWidth, tickCount its size.
                int[] size = BattleUnit.createSprite(t.unitIndex, this).getFrameSize(0, 0);
                // The box is the target's first frame standing on its slot's feet.
                t.boxX = slotX(i, !left) - size[0] / 2;
                t.boxY = slotY(i) - size[1];
                t.boxWidth = size[0];
                t.tickCount = size[1];
                t.damageValue = 0;
                enemies[n] = t;
                effects[n++] = e;
            }
        }
        c.mp -= table.getInnerPowerCost(s);
        // The hp cost never leaves the caster below 1.
        c.hp = Math.max(1, c.hp - table.getHpCost(s));
        int[] waits = waitsOf(c);
        // Cooldown and fatigue both start now; beginTurn and act count them down.
        waits[row] = table.getCooldown(s);
        waits[c.spells.length] = table.getFatigueCost(s);
        setRoles(c, enemies[0]);
        c.startBattle(s, effects, table.getCastCount(s), enemies);
        battleStep = B_ACTING;
        // && short-circuits, so experience grows only for the beast's own element below level 3.
        // Each cast adds 20, and level L needs 100 * (L + 1): five casts from level 0, ten from 1,
        // fifteen from 2.
        if (table.getCategory(s) == BattleUnit.getElement(c.unitIndex, this) && level < 3 && (c.spells[row][2] += 20) >= 100 * (level + 1)) {
            c.spells[row][1]++;
            c.spells[row][2] = 0;
            queueDialog(describeUnit(c, true) + "的" + table.getName(s) + "升到了" + getSkillLevelName(level + 1), null);
        }
    }

    /**
     * A beast knows the spells of its element whose inner power cost is at most 10 + 5 x its
     * level; a new one is the row {spell, level 0, experience 0}.
     */
    void learnSpells(BattleUnit unit, boolean tell) {
        int[] all = ParticleSpawner.findSpellsOfCategory(BattleUnit.getElement(unit.unitIndex, this), this);
        for (int i = 0; all != null && i < all.length; i++) {
            boolean known = false;
            for (int j = 0; j < unit.spells.length; j++) {
                known = known || unit.spells[j][0] == all[i];
            }
            // A level 4 beast learns spells costing up to 30 inner power.
            if (!known && ParticleSpawner.lookupInnerPowerCost(all[i], this) <= 10 + 5 * unit.level) {
                // The array grows by one row per spell learned and keeps the existing rows in
                // order; waitsOf rebuilds its array to match.
                int[][] rows = new int[unit.spells.length + 1][];
                System.arraycopy(unit.spells, 0, rows, 0, unit.spells.length);
                rows[unit.spells.length] = new int[] {all[i], 0, 0};
                unit.spells = rows;
                if (tell) {
                    queueDialog(describeUnit(unit, true) + "学会了" + ParticleSpawner.lookupName(all[i], this) + "！", null);
                }
            }
        }
    }

    /** The capture device flies for 10 frames, the wild side wobbles for 30 more, then the beast is caught and named, or breaks free. */
    void updateCatch() {
        // The 40th update decides the catch.
        if (++catchTimer < 40) {
            return;
        }
        BattleUnit u = rightTeam[0];
        battleStep = B_ACTING;
        if (!catchHit) {
            queueDialog(describeUnit(u, true) + "挣脱了！", null);
            return;
        }
        // The caught beast leaves its slot at once. It gives no experience or drops, and
        // afterAction looks for the next standing wild beast.
        rightTeam[0] = null;
        u.resetState();
        u.targetEffect = null;
        u.mainEffect = null;
        u.recalcStats();
        unitList.addElement(u);
        queueDialog("成功收服了" + describeUnit(u, true) + "！", null);
        // updateBattle pauses while screenState is 9.
        canvas.screenState = 9;
        SettingsMenu.getInstance(canvas).createMenu();
        canvas.midlet.display.setCurrent(SettingsMenu.getInstance(canvas).form);
    }

    /**
     * Won: each fallen foe gives a quarter of the experience its own next level needs, coins, and
     * its MonsterData drops; the hero's standing beasts level up and learn spells.
     */
    void victory() {
        int exp = 0;
        int coins = 0;
        for (int i = 0; i < 3; i++) {
            BattleUnit u = rightTeam[i];
            if (u != null) {
                // Every foe still in a slot counts; at victory none of them stands. Foes needing
                // 80 and 120 give 20 + 30 = 50, and each standing beast gets all of it.
                exp += u.expToNextLevel / 4;
                // Each foe gives coins of its level times 10 plus a small random part.
                coins += u.level * 10 + MathUtil.randomInt(random, 10);
            }
        }
        heroCoins += coins;
        // The message appears only with experience; the coins are added either way.
        if (exp > 0) {
            queueDialog("战斗胜利！获得经验" + exp + "，金币" + coins, null);
        }
        for (int i = 0; i < 3; i++) {
            int[][] drops = rightTeam[i] == null ? null : BattleUnit.getDropTable(rightTeam[i].unitIndex, this);
            for (int j = 0; drops != null && j < drops.length; j++) {
                if (MathUtil.randomInt(random, 100) < drops[j][1]) {
                    Equipment item = createItemType(drops[j][0]);
                    getLayer(Equipment.getCategory(drops[j][0], this)).addElement(item);
                    queueDialog("得到" + Equipment.getName(item, drops[j][0], this), null);
                }
            }
        }
        for (int i = 0; i < 3; i++) {
            BattleUnit u = leftTeam[i];
            if (u != null && u.hp > 0) {
                u.experience += exp;
                // A large gain can raise several levels. levelUp must raise expToNextLevel past
                // experience, or this loop never ends.
                while (u.experience >= u.expToNextLevel) {
                    u.levelUp(false);
                    queueDialog(describeUnit(u, true) + "升到了" + u.level + "级！", null);
                }
                // Spells are learned once, after all the levels, so every spell within reach of
                // the new level is learned.
                learnSpells(u, true);
            }
        }
        battleStep = B_END;
    }

    /** The battle closes: the hero's beasts lose their battle states, the teams empty, the state before the battle comes back. */
    void finishBattle() {
        // Fallen beasts keep their mainEffect and are not recalculated; they stay at 0 hp.
        for (int i = 0; i < unitList.size(); i++) {
            BattleUnit u = (BattleUnit) unitList.elementAt(i);
            u.resetState();
            u.targetEffect = null;
            if (u.hp > 0) {
                u.mainEffect = null;
                u.recalcStats();
            }
        }
        for (int i = 0; i < 3; i++) {
            leftTeam[i] = null;
            rightTeam[i] = null;
            leftOffsets[i] = 0;
            rightOffsets[i] = 0;
        }
        enemies = null;
        activeAttacker = null;
        activeDefender = null;
        turnUnit = null;
        spellWaits.clear();
        BattleUnit.clearAllCache();
        // This returns to the state beneath the one startBattle pushed.
        popState();
    }

    /** The x of a slot's feet: the hero's side left, the middle slot further back. */
    int slotX(int slot, boolean left) {
        int w = canvas.getWidth();
        // On a screen 240 wide, the left slots sit at 60, 36 and 60 and the right slots at 180,
        // 204 and 180.
        return left ? w / 4 - (slot == 1 ? w / 10 : 0) : w * 3 / 4 + (slot == 1 ? w / 10 : 0);
    }

    int slotY(int slot) {
        int arena = canvas.getHeight() - 3 * GameCanvas.font.getHeight() - 8;
        // Slots 0 to 2 sit at 2/5, 3/5 and 4/5 of the way down the arena below a 20 pixel top.
        // With an arena of 200, that is 92, 128 and 164.
        return 20 + (arena - 20) * (2 + slot) / 5;
    }

    void paintBattle(Graphics g) {
        int w = canvas.getWidth();
        int fh = GameCanvas.font.getHeight();
        int panelY = canvas.getHeight() - 3 * fh - 8;
        drawPanel(g, 0, 0, w, panelY, 60, 90, 160, 70, 130, 60, 0, 0, false);
        BattleUnit marked = battleStep == B_TARGET ? rightTeam[targetIndex] : battleStep == B_COMMAND || battleStep == B_SPELL ? turnUnit : null;
        for (int i = 0; i < 6; i++) {
            BattleUnit u = unitAt(i);
            if (u != null) {
                boolean left = i < 3;
                int x = slotX(i % 3, left) + (left ? -leftOffsets[i] : rightOffsets[i - 3]);
                int y = slotY(i % 3);
                Animation sprite = BattleUnit.createSprite(u.unitIndex, this);
                u.draw(g, sprite, x, y, left ? -1 : 1);
                if (u.visible && u.hp > 0) {
                    int top = y - sprite.getFrameSize(0, 0)[1] - 6;
                    g.setColor(0, 0, 0);
                    g.fillRect(x - 16, top, 32, 4);
                    g.setColor(255, 0, 0);
                    // hp 30 of 120 fills 8 of the 32 pixels.
                    g.fillRect(x - 16, top, 32 * u.hp / u.maxHp, 4);
                    if (u == marked) {
                        MathUtil.drawFrame(canvas, g, arrowImage2, x - 7, top - 10 - frameCounter / 4 % 2 * 2, 14, 8, 1);
                    }
                }
            }
        }
        for (int i = 0; i < 6; i++) {
            BattleUnit u = unitAt(i);
            if (u != null && u.battleAction != null) {
                u.battleAction.render(g);
            }
        }
        if (battleStep == B_CATCH) {
            int t = Math.min(catchTimer, 10);
            int slot = indexOfUnit(turnUnit, true);
            // turnUnit must be in leftTeam. Over 10 frames the device flies from its slot to
            // rightTeam[0]'s slot, 40 pixels above the feet line.
            int x = slotX(slot, true) + (slotX(0, false) - slotX(slot, true)) * t / 10;
            int y = slotY(slot) + (slotY(0) - slotY(slot)) * t / 10 - 40;
            MathUtil.drawFrame(canvas, g, catchIcon, x - 8, y, 16, 16, catchFrame);
        }
        // the hero's beasts: name, hp, mp
        drawPanel(g, 0, panelY, w, canvas.getHeight() - panelY, 0, 0, 100, -1, -1, 200, 2, 2, true);
        for (int i = 0; i < 3; i++) {
            BattleUnit u = leftTeam[i];
            if (u != null) {
                int y = panelY + 4 + i * fh;
                g.setColor(u == turnUnit ? 0xffff00 : 0xffffff);
                g.drawString(describeUnit(u, true), 4, y, 0);
                g.setColor(0xff8080);
                g.drawString(u.hp + "/" + u.maxHp, w * 2 / 7, y, 0);
                g.setColor(0x80c0ff);
                g.drawString(u.mp + "/" + u.maxMp, w * 5 / 8, y, 0);
            }
        }
        if (battleStep == B_COMMAND) {
            drawOptionMenu(g, COMMANDS, w - 64, panelY - 4 * fh - 10, 60, 4 * fh + 6, cmdIndex);
        } else if (battleStep == B_SPELL) {
            SpellTable table = new SpellTable(this);
            String[] lines = new String[turnUnit.spells.length];
            for (int i = 0; i < lines.length; i++) {
                int s = turnUnit.spells[i][0];
                int wait = waitsOf(turnUnit)[i];
                lines[i] = table.getName(s) + " 内力" + table.getInnerPowerCost(s) + (wait > 0 ? " 冷却" + wait : "");
            }
            drawOptionMenu(g, lines, 4, 4, w - 8, lines.length * fh + 6, spellIndex);
        }
    }

    /** The experience from a level to the next: BattleUnit's base experience for the unit's rank and its rate times the level squared. */
    int expForLevel(BattleUnit unit, int level) {
        // With base 50, rate 3 and level 4, the result is 50 + 48 = 98.
        return BattleUnit.getBaseExp(unit.unitIndex, this) + BattleUnit.getExpRate(unit.unitIndex, this) * level * level;
    }

    /** The unit's slot in leftTeam (left) or rightTeam, or -1. */
    int indexOfUnit(BattleUnit unit, boolean left) {
        BattleUnit[] team = left ? leftTeam : rightTeam;
        for (int i = 0; i < team.length; i++) {
            if (team[i] == unit) {
                return i;
            }
        }
        return -1;
    }

    /** The unit's own name, or without it the name of its kind (MonsterData). */
    String describeUnit(BattleUnit unit, boolean withName) {
        return withName ? unit.name : BattleUnit.getTypeName(unit.unitIndex, this);
    }

    int countSkills(BattleUnit unit) {
        return unit.spells.length;
    }

    /** A spell's level 0 to 3 (CharacterMenu: 已经到顶级 at 3). */
    String getSkillLevelName(int level) {
        // level must be 0 to 3; any other value throws.
        return new String[] {"初级", "中级", "高级", "顶级"}[level];
    }

    /** The character sheet's header after the hp: the level. */
    void drawInfoRow(Graphics g, int level, int x, int y) {
        g.setColor(255, 255, 255);
        g.drawString("等级", x, y, 0);
        drawNumber(g, level, x + GameCanvas.font.stringWidth("等级") + 2, y + 2);
    }

    /** The character sheet's header after the mp: the experience and the next level's need. */
    void drawStatsRow(Graphics g, int x, int y, int points, int maxPoints) {
        g.setColor(255, 255, 255);
        g.drawString("经验", x, y, 0);
        x += GameCanvas.font.stringWidth("经验") + 2;
        x += drawNumber(g, points, x, y + 2);
        // Cell 10, after the ten digit cells, is drawn between the two numbers.
        MathUtil.drawFrame(canvas, g, digitsImage, x, y + 1, 6, 9, 10);
        drawNumber(g, maxPoints, x + 6, y + 2);
    }

    /** Leaves the character sheet (CharacterMenu's back key) for the state it was opened from. */
    void closeCharacter() {
        characterMenu.release();
        characterMenu = null;
        popState();
    }

    /** A drop table of MonsterData's message list: "id,chance,id,chance...". */
    int[][] getDropEntry(int index, String data) {
        Vector values = new Vector();
        for (int start = 0; start < data.length(); ) {
            int end = data.indexOf(',', start);
            if (end < 0) {
                end = data.length();
            }
            values.addElement(data.substring(start, end).trim());
            start = end + 1;
        }
        // An odd count drops its last value. "3,50,7,20" gives {{3,50},{7,20}}, and an empty
        // string gives no rows.
        int[][] rows = new int[values.size() / 2][2];
        for (int i = 0; i < rows.length * 2; i++) {
            rows[i / 2][i % 2] = Integer.parseInt((String) values.elementAt(i));
        }
        return rows;
    }
}
