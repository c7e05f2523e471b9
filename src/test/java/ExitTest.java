/*
 * Drives the game from launch to leaving it. The first fire answers the scene -1 prompt, and the
 * cursor is moved down to the exit item. Choosing it must enter the exit state with an image and
 * the first of MenuScreen.exitUrls, and the promo must scroll upward. A last fire must stop the
 * canvas, leave the GameMidlet and issue a request for that URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Leaving destroys the MIDlet, so this class holds the one test that does. */
public class ExitTest {
    @Test
    public void exitShowsThePromoThenLeavesForItsUrl() {
        Phone.start();
        Phone.waitFor("the sound question", new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.currentScreen instanceof MenuScreen && Phone.canvas.scene == -1;
            }
        });
        Phone.key(KeyCodes.FIRE_KEY);
        final MenuScreen menu = MenuScreen.getInstance(Phone.canvas);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.pressUntil(KeyCodes.DOWN_KEY, new Phone.Condition() {
            public boolean holds() {
                return menu.selectedItem == MenuScreen.MENU_ITEM_EXIT;
            }
        });
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(MenuScreen.STATE_EXIT, BattleScreen.state);
        assertNotNull(menu.exitImage);
        assertEquals(MenuScreen.exitUrls[0], menu.exitUrl);
        int y = menu.introScrollY;
        // introScrollY must fall within 300 ms, so the promo scrolls up without any key.
        Phone.sleep(300);
        assertTrue(menu.introScrollY < y);
        // The request count is taken before the last fire, so Phone.request(count) reads only the
        // request made by leaving.
        int count = Phone.requests.size();
        Phone.key(KeyCodes.FIRE_KEY);
        assertFalse(Phone.canvas.running);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
        assertEquals(menu.exitUrl, Phone.request(count));
    }
}
