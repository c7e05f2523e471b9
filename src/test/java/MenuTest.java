/*
 * Tests the main menu and the screens it leads to: a new game's story and hero choice, continue
 * after a save, the sound prompt and settings, the story and characters pages, and the extended
 * menu's help item. Before each test the canvas is started and the splash waited out. Scene 1 with
 * next screen STATE_MAIN_MENU then brings up the main menu, and fire skips the intro if it has not
 * finished. Each check reads the static BattleScreen.state or MenuScreen fields after a key to see
 * where the menu went.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    /**
     * The canvas's MenuScreen instance, fetched once the main menu scene is reached.
     */
    MenuScreen menu;

    /** Every test starts at the main menu with its intro skipped, as the game's "back to title" does. */
    @Before
    public void mainMenu() {
        Phone.start();
        Phone.waitFor("the splash", new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.currentScreen != null && !(Phone.canvas.currentScreen instanceof SplashScreen);
            }
        });
        synchronized (Phone.canvas) {
            // Scene 1 together with nextScreen switches to the main menu; both are set under the
            // canvas lock.
            Phone.canvas.scene = 1;
            Phone.canvas.nextScreen = MenuScreen.STATE_MAIN_MENU;
        }
        Phone.waitForScene(MenuScreen.STATE_MAIN_MENU);
        menu = MenuScreen.getInstance(Phone.canvas);
        if (!menu.introDone) {
            Phone.key(KeyCodes.FIRE_KEY);
        }
        assertTrue(menu.introDone);
    }

    /**
     * Presses down until the cursor rests on item, then fires; the assertion reports a cursor that
     * never got there.
     */
    void choose(int item) {
        Phone.pressUntil(KeyCodes.DOWN_KEY, new Phone.Condition() {
            public boolean holds() {
                return menu.selectedItem == item;
            }
        });
        assertEquals(item, menu.selectedItem);
        Phone.key(KeyCodes.FIRE_KEY);
    }

    @Test
    public void newGameScrollsTheStoryThenTheHeroChoiceStartsTheFirstPlace() {
        choose(MenuScreen.MENU_ITEM_RESTART);
        assertEquals(MenuScreen.STATE_TEXT_SCROLL, BattleScreen.state);
        Phone.waitFor("the story scroll", new Phone.Condition() {
            public boolean holds() {
                return MenuScreen.scrollLines != null;
            }
        });
        // The first scrolled line must equal the start of menuText wrapped at the canvas width
        // less 10.
        assertEquals(MenuScreen.scrollLines[0], MathUtil.wrapText(MenuScreen.menuText, Phone.canvas.getWidth() - 10, Phone.canvas)[0]);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForScene(MenuScreen.STATE_SELECT_CHARACTER);
        Phone.key(KeyCodes.FIRE_KEY);
        assertTrue(BattleScreen.heroChosen);
        Phone.waitForScene(BattleScreen.STATE_LOADING);
        BattleScreen game = (BattleScreen) Phone.canvas.currentScreen;
        // The new game must be on the map of region 0 of RegionTable and hold exactly one unit.
        assertEquals(new RegionTable(game).getMapId(0), game.map.id);
        assertEquals(1, game.unitList.size());
    }

    @Test
    public void continueRestoresTheGameThatTheGameMenuSaved() {
        BattleScreen game = Phone.newGame();
        BattleUnit beast = (BattleUnit) game.unitList.elementAt(0);
        synchronized (Phone.canvas) {
            BattleScreen.heroCoins = 777;
            beast.experience = 5;
            beast.hp = beast.maxHp - 3;
            game.getLayer(3).addElement(game.createItemType(301));
        }
        // One step left, then a wait until stepLeft is 0, so that x is read after the step has
        // ended.
        Phone.key(KeyCodes.LEFT_KEY);
        Phone.waitFor("the step", new Phone.Condition() {
            public boolean holds() {
                return ((BattleScreen) Phone.canvas.currentScreen).stepLeft == 0;
            }
        });
        int x = game.actor.posX;
        // armour and an accessory, each given to the beast from the bag
        Equipment armour = game.createItemType(101);
        Equipment ring = game.createItemType(201);
        synchronized (Phone.canvas) {
            game.getLayer(1).addElement(armour);
            game.getLayer(2).addElement(ring);
        }
        ShopMenu bag = Phone.openBag(game);
        // Categories 1 and 2 hold the armour and ring. For each, the give option, a fire to the
        // item and a fire to pick the beast are followed by closing the result dialog back to the
        // shop.
        for (int category = 1; category <= 2; category++) {
            Phone.category(bag, category);
            Phone.option(bag, "给予装备");
            Phone.key(KeyCodes.FIRE_KEY);
            Phone.key(KeyCodes.FIRE_KEY);
            Phone.waitForState(7);
            Phone.key(KeyCodes.FIRE_KEY);
            Phone.waitForState(BattleScreen.STATE_SHOP);
        }
        assertSame(armour, beast.equipmentArray[beast.indexOfSlot(1)]);
        Phone.key(KeyCodes.RIGHT_SOFT_KEY);
        Phone.waitForState(BattleScreen.STATE_GAME_MENU);
        // Game menu index 6 saves. After its dialog closes, one down and fire leave the game, and
        // mainMenu returns to the title as in setup.
        Phone.pressUntil(KeyCodes.DOWN_KEY, new Phone.Condition() {
            public boolean holds() {
                return game.menuIndex == 6;
            }
        });
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals("游戏已保存", BattleScreen.dialogQueue.elementAt(0));
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_GAME_MENU);
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        mainMenu();
        choose(MenuScreen.MENU_ITEM_CONTINUE);
        Phone.waitForState(BattleScreen.STATE_WALK);
        BattleScreen loaded = (BattleScreen) Phone.canvas.currentScreen;
        // A different BattleScreen instance shows the values came from the save, not from the old
        // game.
        assertTrue(loaded != game);
        assertEquals(777, BattleScreen.heroCoins);
        assertEquals(game.map.id, loaded.map.id);
        assertEquals(x, loaded.actor.posX);
        BattleUnit restored = (BattleUnit) loaded.unitList.elementAt(0);
        assertEquals(beast.unitIndex, restored.unitIndex);
        assertEquals(beast.level, restored.level);
        assertEquals(5, restored.experience);
        assertEquals(beast.maxHp - 3, restored.hp);
        assertEquals(301, ((Equipment) loaded.getLayer(3).elementAt(0)).typeId);
        assertEquals(101, restored.equipmentArray[restored.indexOfSlot(1)].typeId);
        assertEquals(201, restored.equipmentArray[restored.indexOfSlot(2)].typeId);
    }

    @Test
    public void soundQuestionAnswersReachTheMainMenuWithTheFlagSet() {
        Phone.canvas.scene = 1;
        Phone.canvas.nextScreen = MenuScreen.STATE_SOUND_PROMPT;
        Phone.waitForScene(MenuScreen.STATE_SOUND_PROMPT);
        // The left soft key must set soundOn and the right soft key clear it, and both must go on
        // to the main menu.
        Phone.key(KeyCodes.LEFT_SOFT_KEY);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
        assertTrue(BattleScreen.soundOn);
        Phone.canvas.scene = 1;
        Phone.canvas.nextScreen = MenuScreen.STATE_SOUND_PROMPT;
        Phone.waitForScene(MenuScreen.STATE_SOUND_PROMPT);
        Phone.key(KeyCodes.RIGHT_SOFT_KEY);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
        assertFalse(BattleScreen.soundOn);
    }

    @Test
    public void soundSettingsToggleTheMusicAndGoBack() {
        // soundOn starts false so the right key's change is seen; fire then toggles it back, and
        // down with fire leaves for the main menu.
        BattleScreen.soundOn = false;
        choose(MenuScreen.MENU_ITEM_SOUND);
        assertEquals(MenuScreen.STATE_SOUND_SETTINGS, BattleScreen.state);
        Phone.key(KeyCodes.RIGHT_KEY);
        assertTrue(BattleScreen.soundOn);
        Phone.key(KeyCodes.FIRE_KEY);
        assertFalse(BattleScreen.soundOn);
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
    }

    @Test
    public void storyAndCharacterPagesScrollTheirTextAndReturn() {
        choose(MenuScreen.MENU_ITEM_STORY);
        assertEquals(MenuScreen.STATE_STORY, BattleScreen.state);
        assertEquals(GameCanvas.storyText, BattleScreen.message);
        // scrollLines is read only after a paint.
        Phone.paint();
        assertTrue(MenuScreen.scrollLines.length > 1);
        Phone.key(KeyCodes.DOWN_KEY);
        assertEquals(1, MenuScreen.scrollIndex);
        // Up from index 1 goes to 0, and a second up wraps to the last line.
        Phone.key(KeyCodes.UP_KEY);
        Phone.key(KeyCodes.UP_KEY);
        assertEquals(MenuScreen.scrollLines.length - 1, MenuScreen.scrollIndex);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);

        choose(MenuScreen.MENU_ITEM_CHARACTER);
        assertEquals(MenuScreen.STATE_CHARACTERS, BattleScreen.state);
        assertEquals(GameCanvas.charactersText, BattleScreen.message);
        Phone.paint();
        // '&' breaks the lines: one line a person at least
        assertTrue(MenuScreen.scrollLines.length >= 4);
        Phone.key(KeyCodes.LEFT_SOFT_KEY);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
    }

    @Test
    public void theExtendedMenusHelpItemRequestsTheHelpPage() {
        // extendedMenu is static, so it is set before mainMenu builds the menu again.
        GameCanvas.extendedMenu = true;
        mainMenu();
        // The count taken first lets Phone.request(count) read the one request the help item
        // makes.
        int count = Phone.requests.size();
        choose(MenuScreen.MENU_ITEM_EXTRA);
        assertEquals(GameCanvas.helpUrl, Phone.request(count));
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
        GameCanvas.extendedMenu = false;
    }
}
