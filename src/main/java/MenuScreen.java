/*
 * Runs the title flow before play: a music prompt, the main menu with its animated logo intro,
 * sound settings, story and character pages, scrolling text, hero selection and an exit page for a
 * randomly chosen promo entry. The current sub-screen is BattleScreen.state, and handleKey, paint
 * and update each switch on it to route keys, drawing and per-frame work to the matching helper.
 * The open methods set the state and clear the shared static scrollLines, and the paint helpers
 * rebuild those lines lazily on their next frame. loadExitConfig must have filled the promo arrays
 * for the exit item to show the promo rather than exit at once. getInstance keeps one shared
 * screen, and release drops its art and that instance.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MenuScreen implements Screen {
    /** 游戏画布引用 */
    GameCanvas canvas;
    /**
     * Source text that paintIntroScroll and paintScrollText wrap into scrollLines on their first
     * frame.
     */
    static String menuText = null;
    /** 状态子枚举 */
    static final int STATE_SOUND_PROMPT = 0;

    static final int STATE_STORY = 78;

    static final int STATE_CHARACTERS = 79;

    static final int STATE_TEXT_SCROLL = 77;

    static final int STATE_EXIT = 93;

    static final int STATE_MAIN_MENU = 21;

    static final int STATE_SOUND_SETTINGS = 80;

    static final int STATE_SELECT_CHARACTER = 42;

    static final int STATE_INTRO_SCROLL = 81;

    static final int STATE_DIALOG = 83;

    static final int STATE_QUESTION = 8;
    /** 主菜单项索引 */
    static final int MENU_ITEM_CONTINUE = 1;

    static final int MENU_ITEM_CHARACTER = 3;

    static final int MENU_ITEM_STORY = 4;

    static final int MENU_ITEM_SOUND = 2;

    static final int MENU_ITEM_EXIT = 5;

    static final int MENU_ITEM_RESTART = 0;

    static final int MENU_ITEM_EXTRA = 6;

    int itemSpacing = 14;

    int pendingAction;
    /**
     * exitImages, exitUrls and exitIntros are parallel arrays filled by loadExitConfig: index i in
     * all three describes one promo entry, and openExitPromo picks one index for all three.
     */
    static String[] exitImages = null;
    static String[] exitUrls = null;
    static String[] exitIntros = null;
    /** 退出加载的图片 */
    Image exitImage = null;
    /** 退出加载的网址 */
    String exitUrl = "";
    /**
     * Y of the first exit promo line; scrollExitText lowers it by one pixel per update.
     */
    int introScrollY = 0;
    /**
     * Intro text of the chosen promo, wrapped to the screen width minus 10.
     */
    String[] introLines = null;
    /** 单例 */
    static MenuScreen instance = null;
    static void loadExitConfig(GameCanvas gc) {
        String s = gc.loadText("/exiturl.txt");
        int i = s.indexOf("@count"), j = 0, k = 0;
        // i first finds the "@count" tag, then moves to its '=' so the number starts at i + 1.
        i = s.indexOf("=", i);
        j = s.indexOf("\r\n", i);
        // The count sizes all three arrays, so it must match the number of entries that follow.
        k = Integer.parseInt(s.substring(i + 1, j));
        exitImages = new String[k];
        exitUrls = new String[k];
        exitIntros = new String[k];
        for (i = 0; i < k; i++) {
            String image, url, intro;
            int pos = 0;
            // The search starts at j, the end of the count line or of the previous intro, so each
            // entry is read after the last one.
            pos = s.indexOf("@img=", j);
            // The second indexOf moves pos from the tag start to its '=', so the value substring
            // starts just after it.
            pos = s.indexOf("=", pos);
            image = s.substring(pos + 1, s.indexOf("\r\n", pos));
            pos = s.indexOf("@url=", pos);
            pos = s.indexOf("=", pos);
            url = s.substring(pos + 1, s.indexOf("\r\n", pos));
            pos = s.indexOf("@intro=", pos);
            pos = s.indexOf("=", pos);
            // j is left at the end of this intro line, which is where the next entry's search
            // begins.
            j = s.indexOf("\r\n", pos);
            intro = s.substring(pos + 1, j);
            exitImages[i] = image;
            exitUrls[i] = url;
            exitIntros[i] = intro;
        }
    }

    /** 背景图 */
    Image logoBackground = null;

    /**
     * Logo drawn by paintMenuFrame, both during its rise and behind the finished menu.
     */
    Image logoImage = null;

    Image menuTextImage = null;

    Image arrowImage = null;

    Image frameImage = null;

    /**
     * Played as sequence 0 during the logo rise, sequence 1 after the flashes and sequence 2
     * behind the menu.
     */
    Animation zhuanAnimation = null;
    /** 角色图片 */
    Image manImage;
    /**
     * Walk frames for the right-hand hero, drawn when choice is 1.
     */
    Image womanImage;
    /**
     * smallHeadImage fills the left option box and largeHeadImage the right one; paintHeroSelect
     * stops after its black fill once manImage is null, so clearing these fields blanks that
     * screen.
     */
    Image smallHeadImage = null;
    Image largeHeadImage = null;
    /** 选择角色 */
    static final int CHOICE_LEFT = 0;
    /** 帧计数器 */
    int spareCounterA = 0;

    int spareCounterB = 0;

    int spareCounterC = 0;

    /**
     * Counts updates and wraps to 0 past 1000; blinking and arrow bobbing read it by division and
     * modulo.
     */
    int frameCounter = 0;

    int centerY = 0;

    int spareCounterD = 0;

    int menuStart = 0;

    /** 主菜单选中项 */
    int selectedItem = 0;

    /**
     * Static and shared by the info pages and both scroll painters; null means the next paint
     * wraps the text again and resets scrollIndex.
     */
    static String[] scrollLines = null;

    /**
     * First visible line on the info pages; handleTextPageKey moves it with wrap-around.
     */
    static int scrollIndex;

    /**
     * Holds 0 or 1 on the hero screen, but in the scroll states it is the strip width of the
     * opening wipe: the open methods set it to 10 and each paint lowers it until it is negative.
     */
    int choice;
    // 音效相关
    static final int SOUND_MUSIC = 0;
    static final int SOUND_BACK = 1;

    /**
     * Y of the first scrolled line; it starts at the screen height, and the skip keys set it to
     * -9999 so drawing stops and the next paint ends the scroll.
     */
    int scrollY;
    /**
     * Row selected on the sound settings box: SOUND_MUSIC or SOUND_BACK.
     */
    static int soundChoice;
    /**
     * With GameCanvas.extendedMenu the menu has 7 items and MENU_ITEM_EXTRA becomes reachable;
     * otherwise itemCount stays 6 and selection wraps before index 6.
     */
    public MenuScreen(GameCanvas gc) {
        canvas = gc;
        if (GameCanvas.extendedMenu) {
            itemCount = 7;
        }
    }

    /**
     * Lazily creates one shared instance. release clears it, so the next call builds a
     * fresh screen with introDone and fadeStep back at their defaults.
     */
    public static MenuScreen getInstance(GameCanvas gc) {
        if (instance == null) {
            instance = new MenuScreen(gc);
        }
        return instance;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Advanced only in STATE_MAIN_MENU by advanceAnimTick; it sets the logo rise height and the
     * animation frame.
     */
    int animTick = 0;
    /**
     * Number of selectable main menu items, used as the wrap bound in handleMenuKey.
     */
    int itemCount = 6;
    /**
     * Resets the selection and loads the main-menu art. MathUtil.loadImage receives the current
     * field, so a screen entered more than once passes its existing image back in.
     */
    void loadMainMenu() {
        selectedItem = 0;
        menuStart = 0;
        centerY = canvas.getHeight() / 2;
        menuTextImage = MathUtil.loadImage(menuTextImage, "/mainmenu/menutext.png");
        arrowImage = MathUtil.loadImage(arrowImage, "/mainmenu/arrow.png");
        frameImage = MathUtil.loadImage(frameImage, "/mainmenu/kuang.png");
        logoBackground = MathUtil.loadImage(logoBackground, "/mainmenu/logobg.png");
        logoImage = MathUtil.loadImage(logoImage, "/mainmenu/logorw.png");
        // The animation is built anew on every call, unlike the images that go through
        // MathUtil.loadImage.
        zhuanAnimation = new Animation("/mainmenu/zhuan.ani");

        // The music prompt's answer takes effect here: track 1 plays only when soundOn is set,
        // otherwise music is stopped.
        if (BattleScreen.soundOn) {
            BattleScreen.soundPlayer.playMusic(1);
        } else {
            BattleScreen.soundPlayer.stopMusic();
        }
    }

    /**
     * Any confirm or soft key returns to the main menu. Down and up move scrollIndex by one line
     * with wrap-around, for example with 10 lines index 9 plus down gives 0 and index 0 plus up
     * gives 9. The null checks matter because scrollLines is only built on the next paint.
     */
    void handleTextPageKey(int key) {
        switch (key) {
            case KeyCodes.RIGHT_SOFT_KEY:
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                BattleScreen.state = STATE_MAIN_MENU;
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                if (scrollLines != null) {
                    scrollIndex++;
                    if (scrollIndex > scrollLines.length - 1) {
                        scrollIndex = 0;
                    }
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                if (scrollLines != null) {
                    scrollIndex--;
                    if (scrollIndex < 0) {
                        scrollIndex = scrollLines.length - 1;
                    }
                }
                break;
        }
    }

    /** 处理角色选择界面的按键事件 */
    void handleHeroKey(int key) {
        switch (key) {
            case KeyCodes.RIGHT_SOFT_KEY:
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                // Confirming the left hero marks the hero chosen, sets scene 0 and drops all four
                // hero images; the right hero dismisses the Alert instead.
                if (choice == CHOICE_LEFT) {
                    BattleScreen.heroChosen = true;
                    canvas.scene = 0;
                    manImage = null;
                    smallHeadImage = null;
                    womanImage = null;
                    largeHeadImage = null;
                } else {
                    Alert.dismiss();
                }
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM6:
            case KeyCodes.KEY_NUM8:
                // choice only takes 0 or 1, so both directions simply toggle it.
                choice++;
                if (choice > 1) {
                    choice = 0;
                }
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
            case KeyCodes.KEY_NUM4:
                choice--;
                if (choice < 0) {
                    choice = 1;
                }
                break;
        }
    }

    /**
     * Keys are ignored until BattleScreen.isFadeComplete holds; update drives that fade through
     * advanceQuestionFade while this state is active.
     */
    void handleQuestionKey(int key) {
        if (!BattleScreen.isFadeComplete()) {
            return;
        }
        switch (key) {
            case KeyCodes.RIGHT_SOFT_KEY:
                // Both branches return to the state stored in BattleScreen.questionReturnState. The right
                // soft key also resets every Alert field so no stale dialog remains.
                BattleScreen.state = BattleScreen.questionReturnState;
                Alert.active = false;
                Alert.text = null;
                Alert.confirmed = false;
                Alert.visible = false;
                Alert.returnState = -1;
                break;
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                BattleScreen.state = BattleScreen.questionReturnState;
                // Confirming records questionConfirmed, and when the Alert is active and accepted
                // it also leaves for scene 0 and frees the hero images as handleHeroKey does.
                BattleScreen.questionConfirmed = true;
                if (Alert.active && Alert.wasAccepted()) {
                    canvas.scene = 0;
                    manImage = null;
                    smallHeadImage = null;
                    womanImage = null;
                    largeHeadImage = null;
                }
                break;
        }
    }

    /**
     * Routes a key by BattleScreen.state; states without a case here, such as 7 and STATE_DIALOG,
     * ignore keys on this screen.
     */
    public void handleKey(int key) {
        switch (BattleScreen.state) {
            case STATE_SOUND_PROMPT:
                handleSoundPromptKey(key);
                break;
            case STATE_SELECT_CHARACTER:
                handleHeroKey(key);
                break;
            case STATE_SOUND_SETTINGS:
                handleSoundKey(key);
                break;
            case STATE_QUESTION:
                handleQuestionKey(key);
                break;
            case STATE_STORY:
            case STATE_CHARACTERS:
                handleTextPageKey(key);
                break;
            case STATE_TEXT_SCROLL:
            case STATE_INTRO_SCROLL:
            // State 82, set by openIntroScroll, shares the skip keys of the other scroll states.
            case 82:
                handleScrollKey(key);
                break;
            case STATE_EXIT:
                handleExitKey(key);
                break;
            case STATE_MAIN_MENU:
                handleMenuKey(key);
                break;
        }
    }

    /**
     * The skip works through paint: at -9999 the text is no longer drawn, and the end test scrollY
     * < 5 - lines * lineH is met at once for any text less than about 10000 pixels tall. During
     * the wipe frames the skip takes effect only after the wipe.
     */
    void handleScrollKey(int key) {
        switch (key) {
            case KeyCodes.RIGHT_SOFT_KEY:
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                scrollY = -9999;
                break;
        }
    }

    /**
     * refreshScene must install a BattleScreen as currentScreen for scene 10, or the cast throws
     * ClassCastException.
     */
    void startGame() {
        canvas.scene = 10;
        canvas.refreshScene();
        ((BattleScreen) canvas.currentScreen).initGame();
    }

    /**
     * The first confirm while the logo intro runs only sets introDone, skipping the animation;
     * later confirms act on selectedItem. Left and right move the selection with wrap-around, for
     * example itemCount 6 and item 5 plus right gives 0.
     */
    void handleMenuKey(int key) {
        switch (key) {
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                if (!introDone) {
                    introDone = true;
                } else {
                    switch (selectedItem) {
                        case MENU_ITEM_RESTART: // 重新开始
                            introDone = false;
                            hasSavedGame();
                            // Restart clears lastEvent and opens the text scroll, which sets scene
                            // 0 when it ends.
                            BattleScreen.lastEvent = 0;
                            openTextScroll();
                            break;
                        case MENU_ITEM_CONTINUE: //继续游戏
                            // Continue does nothing unless the save store holds at least one
                            // record.
                            if (hasSavedGame()) {
                                introDone = false;
                                startGame();
                            }
                            break;
                        case MENU_ITEM_SOUND: // 声音设置
                            openSoundSettings(BattleScreen.state);
                            break;
                        case MENU_ITEM_CHARACTER:
                            openCharacterInfo();
                            break;
                        case MENU_ITEM_STORY:
                            openStoryInfo();
                            break;
                        case MENU_ITEM_EXIT: // 退出游戏
                            // The promo is shown only if loadExitConfig filled at least one entry;
                            // otherwise the app exits at once.
                            if (exitImages != null && exitImages.length > 0) {
                                openExitPromo();
                            } else {
                                canvas.exitApp();
                            }
                            break;
                        case MENU_ITEM_EXTRA:
                            try {
                                // A ConnectionNotFoundException from platformRequest is ignored,
                                // so the menu stays as it was.
                                canvas.midlet.platformRequest(GameCanvas.helpUrl);
                            } catch (ConnectionNotFoundException e) {
                            }
                            break;
                    }
                }
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM6:
            case KeyCodes.KEY_NUM8:
                selectedItem++;
                if (selectedItem >= itemCount) {
                    selectedItem = 0;
                }
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
            case KeyCodes.KEY_NUM4:
                selectedItem--;
                if (selectedItem < 0) {
                    selectedItem = itemCount - 1;
                }
                break;
        }
    }

    /**
     * Opens the record store named recordPrefix + "Game", creating it when absent because of the
     * true flag, and returns true only if it holds at least one record. Any exception gives false.
     */
    boolean hasSavedGame() {
        try {
            RecordStore rs = null;
            rs = RecordStore.openRecordStore((new StringBuffer()).append(GameCanvas.recordPrefix).append("Game").toString(), true);
            if (rs.getNumRecords() > 0) {
                rs.closeRecordStore();
                rs = null;
                return true;
            }
            rs.closeRecordStore();
            rs = null;
        } catch (Exception e) {
        }
        return false;
    }

    public void onKeyReleased(int key) {
    }

    /** 是否完成介绍 */
    boolean introDone = false;

    /** 介绍淡入淡出状态 */
    int fadeStep = 0;

    /**
     * Differs from paintScrollText only at the end: it sends the canvas to scene 1 with
     * STATE_MAIN_MENU as the next screen.
     */
    void paintIntroScroll(Graphics g) {
        // Saved so the caller's color is restored at the end.
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        int lineH = GameCanvas.font.getHeight();
        int textWidth = canvas.getWidth() - 10;
        // Column count is the width divided by 10, rounded up; for width 176 that is 17 remainder
        // 6, so 18 columns.
        int nCols = canvas.getWidth() / 10;
        if (canvas.getWidth() % 10 != 0) {
            nCols++;
        }
        int nRows = 5;
        // While choice is 0 or more, the frame only fills one 5-pixel-high strip per column,
        // choice pixels wide, and returns; from 10 this takes 11 frames before text appears.
        if (choice >= 0) {
            for (int iRow = 0; iRow < nCols; iRow++) {
                g.fillRect(iRow * 10, 0, choice, nRows);
            }
            choice--;
            return;
        }
        int scrollH = canvas.getHeight() - nRows;
        if (scrollLines == null) {
            // Wrapping happens once per scroll, and scrollY is set to the screen height so the
            // text rises from the bottom.
            scrollLines = MathUtil.wrapText(menuText, textWidth, BattleScreen.canvas);
            scrollIndex = 0;
            scrollY = canvas.getHeight();
        }
        // Subtraction binds before the shift, so this is (width - textWidth) / 2, which is 5 for
        // any width.
        int textX = canvas.getWidth() - textWidth >> 1;
        if (scrollY > -900) {
            g.setClip(0, nRows, canvas.getWidth(), scrollH);
            g.setColor(255, 255, 255);
            for (int i = 0; i < scrollLines.length; i++) {
                // Only lines whose Y lies between one line above the 5-pixel top band and one line
                // below the screen are drawn.
                if (scrollY + i * lineH > nRows - lineH && scrollY + i * lineH < canvas.getHeight() + lineH) {
                    g.drawString(scrollLines[scrollIndex + i], textX, scrollY + i * lineH, 0);
                }
            }
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        scrollY -= 2;
        // The scroll ends once the last line is above the top band. Example: 20 lines of 14 pixels
        // end when scrollY < -275; from a height of 208 at 2 pixels a frame that takes 242 frames.
        if (scrollY < nRows - scrollLines.length * lineH) {
            scrollLines = null;
            canvas.scene = 1;
            canvas.nextScreen = STATE_MAIN_MENU;
        }
        BattleScreen.drawPageArrows(g, true, true);
        g.setColor(oldColor);
    }

    /**
     * Same wipe and upward scroll as the intro, inside a clip below a 5-pixel top band, but on
     * finishing it only clears scrollLines and sets canvas.scene to 0.
     */
    void paintScrollText(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        int lineH = GameCanvas.font.getHeight();
        int textWidth = canvas.getWidth() - 10;
        int nCols = canvas.getWidth() / 10;
        if (canvas.getWidth() % 10 != 0) {
            nCols++;
        }
        int nRows = 5;
        // choice counts down from 10 as the wipe width, so text starts after 11 frames.
        if (choice >= 0) {
            for (int iRow = 0; iRow < nCols; iRow++) {
                g.fillRect(iRow * 10, 0, choice, nRows);
            }
            choice--;
            return;
        }
        int scrollH = canvas.getHeight() - nRows;
        // Rebuilt only after openTextScroll or the previous scroll's end cleared scrollLines.
        if (scrollLines == null) {
            scrollLines = MathUtil.wrapText(menuText, textWidth, BattleScreen.canvas);
            scrollIndex = 0;
            scrollY = canvas.getHeight();
        }
        int textX = canvas.getWidth() - textWidth >> 1;
        // A skip key's -9999 fails this test, so nothing is drawn on that frame.
        if (scrollY > -900) {
            g.setClip(0, nRows, canvas.getWidth(), scrollH);
            g.setColor(255, 255, 255);
            for (int i = 0; i < scrollLines.length; i++) {
                if (scrollY + i * lineH > nRows - lineH && scrollY + i * lineH < canvas.getHeight() + lineH) {
                    g.drawString(scrollLines[scrollIndex + i], textX, scrollY + i * lineH, 0);
                }
            }
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        scrollY -= 2;
        // With the text gone above the band, scrollLines is cleared so the next scroll wraps anew.
        if (scrollY < nRows - scrollLines.length * lineH) {
            scrollLines = null;
            canvas.scene = 0;
        }
        BattleScreen.drawPageArrows(g, true, true);
        g.setColor(oldColor);
    }

    void openCharacterInfo() {
        BattleScreen.message = GameCanvas.charactersText;
        BattleScreen.state = STATE_CHARACTERS;
        scrollLines = null;
    }

    void openStoryInfo() {
        // Same as openCharacterInfo but for the story text and state.
        BattleScreen.message = GameCanvas.storyText;
        BattleScreen.state = STATE_STORY;
        scrollLines = null;
    }

    /**
     * Draws a panel with a 5-pixel margin whose drawPanel colors differ between the story and
     * character states, then as many wrapped lines as fit from scrollIndex.
     */
    void paintInfoScreen(Graphics g) {
        g.setColor(255, 255, 255);
        int boxH = canvas.getHeight() - 10;
        int boxW = canvas.getWidth() - 10;
        int boxX = canvas.getWidth() - boxW >> 1;
        int boxY = canvas.getHeight() - boxH >> 1;
        int lineH = GameCanvas.font.getHeight();
        if (BattleScreen.state == STATE_STORY) {
            BattleScreen.drawPanel(g, boxX, boxY, boxW, boxH, 0, 0, 100, -1, -1, 200, 3, 2, true);
        } else {
            BattleScreen.drawPanel(g, boxX, boxY, boxW, boxH, 100, 0, 0, 200, -1, -1, 3, 2, true);
        }
        if (scrollLines == null) {
            scrollLines = MathUtil.wrapText(BattleScreen.message, boxW - 10, BattleScreen.canvas);
            scrollIndex = 0;
        }
        // The up arrow appears only past the first line and the down arrow only before the last;
        // both bob one pixel every 6 frames via frameCounter / 6 % 2.
        if (scrollIndex > 0) {
            MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2,
                    boxX + (boxW - 14 >> 1), boxY + frameCounter / 6 % 2, 14, 8, 0);
        }
        if (scrollIndex < scrollLines.length - 1) {
            MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2,
                    boxX + (boxW - 14 >> 1), boxY + boxH - 8 - frameCounter / 6 % 2, 14,
                    8, 1);
        }
        int innerH = boxH - 3;
        // Example: a 208-pixel screen gives boxH 198 and innerH 195; with 14-pixel lines that is
        // 13 lines and 13 spare pixels, so the text starts 6 pixels lower to center it.
        int visibleLines = innerH / lineH;
        int spare = innerH - visibleLines * lineH;
        for (int i = 0; i < visibleLines; i++) {
            // Stops drawing at the end of the text when fewer lines remain than fit.
            if (scrollIndex + i < scrollLines.length) {
                g.drawString(scrollLines[scrollIndex + i], boxX + 5, boxY + 3 + i * lineH + spare / 2, 0);
            }
        }
        BattleScreen.drawPageArrows(g, true, true);
    }

    void paintHeroSelect(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // The images are freed after a hero is chosen, so only the black fill is drawn then.
        if (manImage == null) {
            return;
        }
        String title = "选择主角";
        int lineH = GameCanvas.font.getHeight();
        int titleW = GameCanvas.font.stringWidth(title);
        int boxW = titleW + 10;
        int boxH = lineH + 6;
        int boxX = canvas.getWidth() - (titleW + 10) >> 1;
        int boxY = 5;
        BattleScreen.drawPanel(g, boxX, boxY, boxW, boxH, 100, 0, 100, 255, 100, 100, 2, 2, true);
        g.setColor(255, 255, 255);
        g.drawString(title, boxX + 5, boxY + 3, 0);
        int optBoxW = 45;
        int optBoxH = 50;
        int gap = 15;
        // The two 45-pixel boxes and their 15-pixel gap span 105 pixels; startX centers a
        // 110-pixel span.
        int startX = canvas.getWidth() - 110 >> 1;
        int curY = 40;
        BattleScreen.drawPanel(g, startX, curY, optBoxW, optBoxH, 100, 0, 100, 255, 100, 100, 2, 2, false);
        BattleScreen.drawPanel(g, startX + optBoxW + gap, curY, optBoxW, optBoxH, 100, 0, 100, 255, 100, 100, 2, 2, false);
        int headOffX = 8;
        int headOffY = 10;
        g.drawImage(smallHeadImage, startX + headOffX, curY + headOffY, 0);
        g.drawImage(largeHeadImage, startX + headOffX + optBoxW + gap, curY + headOffY, 0);
        // The green selection frame blinks three frames on, three off, and moves 60 pixels per
        // choice step.
        if (frameCounter / 3 % 2 == 0) {
            g.setColor(0, 255, 0);
            int selX = startX + choice * (optBoxW + gap);
            int selY = curY;
            int selW = optBoxW + 10;
            int selH = optBoxH + 5;
            g.drawRect(selX - 5, selY - 3, selW, selH);
        }
        curY += optBoxH + 10;
        int charW = 16;
        int charH = 28;
        int frameCount = 3;
        String charName = "";
        if (choice == 0) {
            charW = 16;
            charH = 28;
            charName = "雷克斯";
            // The walk frame index frameCounter / 3 % 3 cycles through frames 0, 1 and 2, each
            // held for three updates.
            MathUtil.drawFrame(BattleScreen.canvas, g, manImage, canvas.getWidth() - charW >> 1, curY, charW, charH, frameCounter / 3 % frameCount);
        } else {
            charW = 16;
            charH = 27;
            charName = "克莱尔";
            MathUtil.drawFrame(BattleScreen.canvas, g, womanImage, canvas.getWidth() - charW >> 1, curY, charW, charH, frameCounter / 3 % frameCount);
        }
        int nameW = GameCanvas.font.stringWidth(charName);
        curY += 40;
        int nameBoxW = nameW + 10;
        int nameBoxH = lineH + 6;
        // Centers the name panel, which is the name width plus 10.
        int nameX = (canvas.getWidth() - nameW - 10) / 2;
        BattleScreen.drawPanel(g, nameX, curY, nameBoxW, nameBoxH, 100, 0, 100, 255, 100, 100, 2, 2, false);
        g.setColor(255, 255, 255);
        g.drawString(charName, nameX + 5, curY + 3, 0);
        g.setColor(oldColor);
        BattleScreen.drawPageArrows(g, true, true);
    }

    /**
     * The draw dispatch mirrors handleKey. States 7 and STATE_QUESTION both show BattleScreen's
     * message box, and state 82 reuses the intro scroll.
     */
    public void paint(Graphics g) {
        switch (BattleScreen.state) {
            case STATE_SOUND_PROMPT:
                paintSoundPrompt(g);
                break;
            case 7:
                BattleScreen.drawMessage(g);
                break;
            case STATE_QUESTION:
                BattleScreen.drawMessage(g);
                break;
            case STATE_MAIN_MENU:
                paintMainMenuBackground(g);
                break;
            case STATE_SELECT_CHARACTER: //选择角色
                paintHeroSelect(g);
                break;
            case STATE_TEXT_SCROLL:
                paintScrollText(g);
                break;
            case STATE_SOUND_SETTINGS: // 音效设置界面
                paintSoundSettings(g);
                break;
            case STATE_STORY:
                paintInfoScreen(g);
                break;
            case STATE_CHARACTERS:
                paintInfoScreen(g);
                break;
            case STATE_INTRO_SCROLL:
            case 82:
                paintIntroScroll(g);
                break;
            case STATE_EXIT:
                paintExitPromo(g);
                break;
            // Only painted here; handleKey has no case for this state.
            case STATE_DIALOG:
                Alert.paint(g);
                break;
        }
    }

    /**
     * Draws logoBackground at the left and again with transform 2, which is Sprite.TRANS_MIRROR,
     * placed one image width to the right, then the logo and menu if the screen is wide enough.
     */
    void paintMainMenuBackground(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.drawRegion(logoBackground, 0, 0, logoBackground.getWidth(), logoBackground.getHeight(), 0, 0, 0, 0);
        g.drawRegion(logoBackground, 0, 0, logoBackground.getWidth(), logoBackground.getHeight(), 2, logoBackground.getWidth(), 0, 0);
        // At width 240 or more the frame sits at (0, 5); from 176 to 239 it shifts left by half
        // the shortfall from 240 and up 45, for example width 176 gives (-32, -45). Narrower
        // screens get no logo or menu.
        if (canvas.getWidth() >= 240) {
            paintMenuFrame(g, 0, 5);
        } else if (canvas.getWidth() >= 176) {
            paintMenuFrame(g, (240 - canvas.getWidth()) / 2 * -1, -45);
        }
        g.setColor(oldColor);
    }

    /**
     * Drives the logo intro by fadeStep until introDone, then draws the finished menu. Step 0
     * raises the logo 6 pixels per animTick from the screen bottom until it reaches iY, then plays
     * sequence 0 until its last frame. Steps 1, 2, 4 and 5 flash black and white over the whole
     * screen, one step per paint. Step 6 resets animTick so sequence 1 starts at frame 0, step 7
     * plays that sequence once, and step 8 ends the intro.
     */
    public void paintMenuFrame(Graphics g, int iX, int iY) {
        int nOffY = 6;
        if (!introDone) {
            if (fadeStep == 0) {
                // Example: on a 208-pixel screen with iY 5, the logo Y is 208 - 6 * animTick, so
                // it is still rising until animTick reaches 34.
                if (iY < canvas.getHeight() - animTick * nOffY) {
                    g.drawImage(logoImage, iX, canvas.getHeight() - animTick * nOffY, 0);
                    zhuanAnimation.draw(g, iX + 126, canvas.getHeight() - animTick * nOffY + 220, 0, animTick % zhuanAnimation.getFrameCount(0), false);
                } else {
                    g.drawImage(logoImage, iX, iY, 0);
                    zhuanAnimation.draw(g, iX + 126, iY + 220, 0, animTick % zhuanAnimation.getFrameCount(0), false);
                    // fadeStep advances only on the frame where the tick lands on the sequence's
                    // last frame.
                    if (animTick % zhuanAnimation.getFrameCount(0) == zhuanAnimation.getFrameCount(0) - 1) {
                        fadeStep++;
                    }
                }
            } else if (fadeStep == 1) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                fadeStep++;
            } else if (fadeStep == 2) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                fadeStep++;
            } else if (fadeStep == 3) {
                // Steps 3 and 6 draw nothing beyond the background, holding one frame between
                // flashes.
                fadeStep++;
            } else if (fadeStep == 4) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                fadeStep++;
            } else if (fadeStep == 5) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                fadeStep++;
            } else if (fadeStep == 6) {
                fadeStep++;
                animTick = 0;
            } else if (fadeStep == 7) {
                g.drawImage(logoImage, iX, iY, 0);
                zhuanAnimation.draw(g, iX + 126, iY + 220, 1, animTick % zhuanAnimation.getFrameCount(1), false);
                if (animTick % zhuanAnimation.getFrameCount(1) == zhuanAnimation.getFrameCount(1) - 1) {
                    fadeStep++;
                }
            } else if (fadeStep == 8) {
                // introDone is set before the check below, so the menu is drawn on this same
                // frame.
                introDone = true;
                fadeStep = 0;
            }
        }
        if (introDone) {
            g.drawImage(logoImage, iX, iY, 0);
            zhuanAnimation.draw(g, iX + 126, iY + 220, 2, animTick % zhuanAnimation.getFrameCount(2), false);
            // The menu strip sits 30 pixels above the bottom and is centered on menuTextImage's
            // width.
            int menuTextY = canvas.getHeight() - 30;
            int menuTextX = canvas.getWidth() - menuTextImage.getWidth() >> 1;
            g.drawImage(frameImage, menuTextX - 24, menuTextY - 5, 0);
            // Left and right arrows bob outward by one pixel every 6 ticks; the right one is the
            // arrow image drawn with transform 2.
            MathUtil.drawFrame(BattleScreen.canvas, g, arrowImage, menuTextX - 16 - animTick / 6 % 2, menuTextY + 2, 7, 9, 0);
            // selectedItem is passed as the frame index with a 13-pixel frame height.
            MathUtil.drawFrame(BattleScreen.canvas, g, menuTextImage, menuTextX, menuTextY, menuTextImage.getWidth(), 13, selectedItem);
            MathUtil.drawTransformed(g, arrowImage, 0, 0, 7, 9, 2, menuTextX + menuTextImage.getWidth() + 9 + animTick / 6 % 2, menuTextY + 2, 0);
        }
    }

    /**
     * Frees the menu art and animation, clears the shared scroll lines and the singleton, so the
     * next getInstance builds a new screen.
     */
    public void release() {
        menuTextImage = null;
        arrowImage = null;
        frameImage = null;
        logoBackground = null;
        logoImage = null;
        if (zhuanAnimation != null) {
            zhuanAnimation.release();
        }
        zhuanAnimation = null;
        scrollLines = null;
        instance = null;
        System.gc();
    }

    public void onPause() {
    }

    /**
     * Wrapping past 1000 keeps the counter small; the frame lookups use it modulo the frame count.
     */
    void advanceAnimTick() {
        animTick++;
        if (animTick > 1000) {
            animTick = 0;
        }
    }

    /**
     * Called once per frame: frameCounter always advances, then the current state gets its own
     * step, such as the exit text scroll, the question fade, the menu tick, the dialog queue for
     * state 7, or BattleScreen.frameCounter, which bobs the sound settings arrows.
     */
    public void update() {
        frameCounter++;
        if (frameCounter > 1000) {
            frameCounter = 0;
        }
        switch (BattleScreen.state) {
            case STATE_EXIT:
                scrollExitText();
                break;
            case STATE_QUESTION:
                BattleScreen.advanceQuestionFade();
                break;
            case STATE_MAIN_MENU:
                advanceAnimTick();
                break;
            case 7:
                BattleScreen.updateDialogQueue();
                break;
            case STATE_SOUND_SETTINGS:
                BattleScreen.frameCounter++;
                if (BattleScreen.frameCounter > 1000) {
                    BattleScreen.frameCounter = 0;
                }
                break;
        }
    }

    /**
     * Asks whether to enable music. The left soft key enables it, and every other confirm key
     * disables it, which the text shows as the default.
     */
    void paintSoundPrompt(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(255, 255, 255);
        int lineH = GameCanvas.font.getHeight();
        String line1 = "是否开启音乐？";
        // Both lines are centered horizontally, with the first at the vertical center and the
        // second one line plus 5 pixels below it.
        g.drawString(line1, canvas.getWidth() - GameCanvas.font.stringWidth(line1) >> 1,
                canvas.getHeight() - lineH >> 1, 0);
        String line2 = "(关闭音乐，更流畅)";
        g.drawString(line2, canvas.getWidth() - GameCanvas.font.stringWidth(line2) >> 1,
                (canvas.getHeight() - lineH >> 1) + GameCanvas.font.getHeight() + 5, 0);
        String yes = "是";
        // The two answers sit at the bottom corners above the soft keys, with the default note
        // centered between them.
        g.drawString(yes, 0, canvas.getHeight() - lineH, 0);
        String no = "否";
        g.drawString(no, canvas.getWidth() - GameCanvas.font.stringWidth(no), canvas.getHeight() - lineH, 0);
        String yesOrNo = "默认否";
        g.drawString(yesOrNo, canvas.getWidth() - GameCanvas.font.stringWidth(yesOrNo) >> 1, canvas.getHeight() - lineH, 0);
    }

    /**
     * Loading comes before the state change, so the first main menu paint finds logoBackground and
     * the other art loaded.
     */
    void enterMainMenu() {
        loadMainMenu();
        BattleScreen.state = STATE_MAIN_MENU;
    }

    void returnToMainMenu() {
        enterMainMenu();
    }

    /**
     * Entry point of the flow: the music prompt comes before the main menu.
     */
    void showTitle() {
        BattleScreen.state = STATE_SOUND_PROMPT;
    }

    //
    // === 音效设置界面 (80) ===
    //
    static void paintSoundSettings(Graphics g) {
        int oldColor = g.getColor();
        int boxW = 140;
        int lineH = GameCanvas.font.getHeight();
        int boxH = lineH * 2 + 10;
        int boxX = BattleScreen.canvas.getWidth() - boxW >> 1;
        int boxY = BattleScreen.canvas.getHeight() - boxH >> 1;
        BattleScreen.drawPanel(g, boxX, boxY, boxW, boxH, 100, 0, 0, 250, -1, -1, 3, 2, true);
        int labelX = boxX + 20;
        int curX = labelX;
        g.setColor(255, 255, 255);
        String label = "音乐";
        g.drawString(label, curX, boxY + 5, 0);
        curX += 70;
        if (soundChoice == SOUND_MUSIC) {
            MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, curX +
                    BattleScreen.frameCounter / 5 % 2, boxY + 5 + (lineH - BattleScreen.sideArrowImage.getHeight() >> 1), 8, 14, 0);
        }
        curX += 10;
        String value = BattleScreen.soundOn ? "开启" : "关闭";
        g.drawString(value, curX, boxY + 5, 0);
        curX += GameCanvas.font.stringWidth(value) + 2;
        if (soundChoice == SOUND_MUSIC) {
            MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, curX -
                    BattleScreen.frameCounter / 5 % 2, boxY + 5 + (lineH - BattleScreen.sideArrowImage.getHeight() >> 1), 8, 14, 1);
        }
        g.drawString("返回", boxX + 20, boxY + 5 + lineH, 0);
        g.drawImage(BattleScreen.cursorImage3, boxX + 3 +
                        BattleScreen.frameCounter / 5 % 2,
                boxY + 5 + (lineH - BattleScreen.cursorImage3.getHeight() >> 1) + soundChoice * lineH, 0);
        BattleScreen.drawPageArrows(g, true, true);
        g.setColor(oldColor);
    }

    /**
     * BattleScreen.soundReturnState is used here to remember the state to return to, so nothing else
     * may change it while this screen is open.
     */
    static void openSoundSettings(int returnState) {
        BattleScreen.soundReturnState = returnState;
        soundChoice = SOUND_MUSIC;
        BattleScreen.state = STATE_SOUND_SETTINGS;
    }

    /**
     * On the music row, confirm, left and right all toggle soundOn and start or stop music at
     * once. On the back row, confirm returns to soundReturnState. Up and down switch between the
     * two rows with wrap-around.
     */
    static void handleSoundKey(int key) {
        switch (key) {
            case KeyCodes.RIGHT_SOFT_KEY:
                // The right soft key returns from either row without changing the setting.
                BattleScreen.state = BattleScreen.soundReturnState;
                break;
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                switch (soundChoice) {
                    case SOUND_MUSIC:
                        //摇杆5键，关闭或者打开音乐
                        BattleScreen.soundOn = !BattleScreen.soundOn;
                        if (BattleScreen.soundOn) {
                            BattleScreen.soundPlayer.playMusic(-1);
                        } else {
                            BattleScreen.soundPlayer.stopMusic();
                        }
                        break;
                    case SOUND_BACK:
                        //摇杆5键，返回
                        BattleScreen.state = BattleScreen.soundReturnState;
                        break;
                }
                break;
            case KeyCodes.RIGHT_KEY:
            case KeyCodes.KEY_NUM6:
                switch (soundChoice) {
                    case SOUND_MUSIC:
                        //摇杆6键，关闭或者打开音乐
                        BattleScreen.soundOn = !BattleScreen.soundOn;
                        if (BattleScreen.soundOn) {
                            BattleScreen.soundPlayer.playMusic(-1);
                        } else {
                            BattleScreen.soundPlayer.stopMusic();
                        }
                        break;
                }
                break;
            case KeyCodes.LEFT_KEY:
            case KeyCodes.KEY_NUM4:
                switch (soundChoice) {
                    case SOUND_MUSIC:
                        //摇杆4键，关闭或者打开音乐
                        BattleScreen.soundOn = !BattleScreen.soundOn;
                        if (BattleScreen.soundOn) {
                            BattleScreen.soundPlayer.playMusic(-1);
                        } else {
                            BattleScreen.soundPlayer.stopMusic();
                        }
                        break;
                }
                break;
            case KeyCodes.DOWN_KEY:
            case KeyCodes.KEY_NUM8:
                soundChoice++;
                if (soundChoice > SOUND_BACK) {
                    soundChoice = SOUND_MUSIC;
                }
                break;
            case KeyCodes.UP_KEY:
            case KeyCodes.KEY_NUM2:
                soundChoice--;
                if (soundChoice < SOUND_MUSIC) {
                    soundChoice = SOUND_BACK;
                }
                break;
        }
    }

    /**
     * Right soft, fire and 5 all turn music off, and only the left soft key turns it on;
     * enterMainMenu then starts or stops music to match.
     */
    void handleSoundPromptKey(int key) {
        switch (key) {

            case KeyCodes.RIGHT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                //关闭音乐
                BattleScreen.soundOn = false;
                enterMainMenu();
                break;
            case KeyCodes.LEFT_SOFT_KEY:
                //启用音乐
                BattleScreen.soundOn = true;
                enterMainMenu();
                break;
        }
    }

    /**
     * choice 10 starts the wipe; scrollY is set again to the screen height when paint rewraps the
     * cleared lines.
     */
    void openIntroScroll() {
        BattleScreen.state = 82;
        scrollLines = null;
        scrollY = 0;
        choice = 10;
    }

    /**
     * Sets BattleScreen.state to STATE_WALK and resets the scroll and wipe fields the same way the
     * scroll openers do.
     */
    void resetToTitle() {
        BattleScreen.state = BattleScreen.STATE_WALK;
        scrollLines = null;
        scrollY = 0;
        choice = 10;
    }

    /**
     * The selection starts on the left hero, and the four images that paintHeroSelect needs are
     * loaded before its first paint.
     */
    void openHeroSelect() {
        BattleScreen.state = STATE_SELECT_CHARACTER;
        choice = CHOICE_LEFT;
        manImage = MathUtil.loadImage(manImage, "/mans/man.png");
        womanImage = MathUtil.loadImage(womanImage, "/mans/woman.png");
        smallHeadImage = MathUtil.loadImage(smallHeadImage, "/head/16.png");
        largeHeadImage = MathUtil.loadImage(largeHeadImage, "/head/32.png");
    }

    /**
     * Like openIntroScroll, but for STATE_TEXT_SCROLL, which ends at scene 0.
     */
    void openTextScroll() {
        BattleScreen.state = STATE_TEXT_SCROLL;
        scrollLines = null;
        scrollY = 0;
        choice = 10;
    }

    /**
     * Picks one promo index with MathUtil.randomInt over the entry count, loads that entry's
     * image, URL and wrapped intro, and starts the text at the screen bottom.
     */
    void openExitPromo() {
        int idx = MathUtil.randomInt(BattleScreen.random, exitImages.length);
        introScrollY = canvas.getHeight();
        exitImage = MathUtil.loadImage(exitImage, exitImages[idx]);
        exitUrl = exitUrls[idx];
        introLines = MathUtil.wrapText(exitIntros[idx], canvas.getWidth() -
                10, BattleScreen.canvas);
        BattleScreen.state = STATE_EXIT;
    }

    void paintExitPromo(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(255, 255, 255);
        int lineH = GameCanvas.font.getHeight();
        // All lines are drawn first, and the black bands below then hide anything in the top 60
        // pixels or the bottom label row.
        for (int i = 0; i < introLines.length; i++) {
            g.drawString(introLines[i], 5, introScrollY + i * lineH, 0);
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), 60);
        g.fillRect(0, canvas.getHeight() - lineH, canvas.getWidth(), lineH);
        g.setColor(255, 255, 255);
        g.drawString("去看看", 0, canvas.getHeight() - lineH, 0);
        String exit = "退出";
        g.drawString(exit, canvas.getWidth() - GameCanvas.font.stringWidth(exit), canvas.getHeight() - lineH, 0);
        g.setColor(oldColor);
    }

    void scrollExitText() {
        introScrollY--;
        int lineH = GameCanvas.font.getHeight();
        // Once the last line has risen above the 60-pixel band the text restarts at the bottom, so
        // it loops; for example 5 lines of 14 pixels restart when introScrollY drops below -10.
        if (introScrollY < 60 - introLines.length * lineH) {
            introScrollY = canvas.getHeight();
        }
    }

    /**
     * Both soft keys and the confirm keys call exitApp, and the confirm keys then pass exitUrl to
     * platformRequest; exceptions from either call are ignored.
     */
    void handleExitKey(int key) {
        switch (key) {
            case KeyCodes.RIGHT_SOFT_KEY:
                try {
                    canvas.exitApp();
                } catch (Exception e) {
                }
                break;
            case KeyCodes.LEFT_SOFT_KEY:
            case KeyCodes.FIRE_KEY:
            case KeyCodes.KEY_NUM5:
                try {
                    canvas.exitApp();
                } catch (Exception e) {
                }
                try {
                    canvas.midlet.platformRequest(exitUrl);
                } catch (ConnectionNotFoundException e) {
                }
                break;
        }
    }
}
