import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    MenuScreen menu;

    /** Every test starts at the main menu with its intro skipped, as the game's "back to title" does. */
    @Before
    public void mainMenu() {
        Phone.start();
        Phone.waitFor("the game to start", new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.currentScreen instanceof MenuScreen;
            }
        });
        synchronized (Phone.canvas) {
            Phone.canvas.scene = 1;
            Phone.canvas.nextScreen = MenuScreen.STATE_MAIN_MENU;
        }
        Phone.waitForScene(MenuScreen.STATE_MAIN_MENU);
        menu = MenuScreen.getInstance(Phone.canvas);
        if (!menu.introDone) {
            Phone.key(-5);
        }
        assertTrue(menu.introDone);
    }

    void choose(int item) {
        while (menu.selectedItem != item) {
            Phone.key(-2);
        }
        assertEquals(item, menu.selectedItem);
        Phone.key(-5);
    }

    @Test
    public void soundQuestionAnswersReachTheMainMenuWithTheFlagSet() {
        Phone.canvas.scene = 1;
        Phone.canvas.nextScreen = MenuScreen.STATE_SOUND_PROMPT;
        Phone.waitForScene(MenuScreen.STATE_SOUND_PROMPT);
        Phone.key(-6);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
        assertTrue(BattleScreen.soundOn);
        Phone.canvas.scene = 1;
        Phone.canvas.nextScreen = MenuScreen.STATE_SOUND_PROMPT;
        Phone.waitForScene(MenuScreen.STATE_SOUND_PROMPT);
        Phone.key(-7);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
        assertFalse(BattleScreen.soundOn);
    }

    @Test
    public void soundSettingsToggleTheMusicAndGoBack() {
        BattleScreen.soundOn = false;
        choose(MenuScreen.MENU_ITEM_SOUND);
        assertEquals(MenuScreen.STATE_SOUND_SETTINGS, BattleScreen.state);
        Phone.key(-4);
        assertTrue(BattleScreen.soundOn);
        Phone.key(-5);
        assertFalse(BattleScreen.soundOn);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
    }

    @Test
    public void storyAndCharacterPagesScrollTheirTextAndReturn() {
        choose(MenuScreen.MENU_ITEM_STORY);
        assertEquals(MenuScreen.STATE_STORY, BattleScreen.state);
        assertEquals(GameCanvas.storyText, BattleScreen.message);
        Phone.paint();
        assertTrue(MenuScreen.scrollLines.length > 1);
        Phone.key(-2);
        assertEquals(1, MenuScreen.scrollIndex);
        Phone.key(-1);
        Phone.key(-1);
        assertEquals(MenuScreen.scrollLines.length - 1, MenuScreen.scrollIndex);
        Phone.key(-5);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);

        choose(MenuScreen.MENU_ITEM_CHARACTER);
        assertEquals(MenuScreen.STATE_CREDITS, BattleScreen.state);
        assertEquals(GameCanvas.creditsText, BattleScreen.message);
        Phone.paint();
        // '&' breaks the lines: one line a person at least
        assertTrue(MenuScreen.scrollLines.length >= 4);
        Phone.key(-6);
        assertEquals(MenuScreen.STATE_MAIN_MENU, BattleScreen.state);
    }
}
