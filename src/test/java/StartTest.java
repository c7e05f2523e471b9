/*
 * Boots the game and waits for the sound question, checks that its prompt is drawn and that the
 * loaders filled the shipped tables. Fire then leads to the main menu, whose animation must have
 * three actions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsThroughSplashAndSoundQuestionToMainMenu() {
        Phone.start();
        Phone.waitFor("the sound question", new Phone.Condition() {
            public boolean holds() {
                // A scene of -1 means the loop has started the screen it was asked for, so the
                // question is on screen.
                return Phone.canvas.currentScreen instanceof MenuScreen && Phone.canvas.scene == -1;
            }
        });
        assertTrue(Phone.shown().contains("是否开启音乐？"));
        // the loaders ran on the way: the shipped tables hold their records
        assertEquals(4, AttackTypeLoader.attackTypes.length);
        assertEquals("火", AttackTypeLoader.attackTypes[2].name);
        assertTrue(Equipment.itemTable.length > 0);
        assertEquals(1, MenuScreen.exitUrls.length);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(MenuScreen.STATE_MAIN_MENU);
        assertNotNull(MenuScreen.getInstance(Phone.canvas).zhuanAnimation.data);
        assertEquals(3, MenuScreen.getInstance(Phone.canvas).zhuanAnimation.getActionCount());
    }
}
