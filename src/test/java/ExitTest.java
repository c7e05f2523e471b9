import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class ExitTest {
    static final Vector requests = new Vector();

    @Test
    public void helpItemOpensItsUrlAndExitShowsThePromoThenLeavesForItsUrl() {
        GameCanvas.extendedMenu = true;
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                requests.addElement(text);
            }
        });
        Phone.start();
        Phone.waitFor("the sound question", new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.currentScreen instanceof MenuScreen && Phone.canvas.scene == -1;
            }
        });
        Phone.key(-5);
        MenuScreen menu = MenuScreen.getInstance(Phone.canvas);
        Phone.key(-5);
        Phone.key(-1);
        assertEquals(MenuScreen.MENU_ITEM_EXTRA, menu.selectedItem);
        Phone.key(-5);
        Phone.waitFor("the help page request", new Phone.Condition() {
            public boolean holds() {
                return requests.size() == 1;
            }
        });
        assertTrue(((String) requests.elementAt(0)).endsWith(GameCanvas.helpUrl));

        Phone.key(-1);
        Phone.key(-5);
        assertEquals(MenuScreen.STATE_EXIT, BattleScreen.state);
        assertNotNull(menu.exitImage);
        assertEquals(MenuScreen.exitUrls[0], menu.exitUrl);
        int y = menu.introScrollY;
        Phone.sleep(300);
        assertTrue(menu.introScrollY < y);
        Phone.key(-5);
        assertFalse(Phone.canvas.running);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
        Phone.waitFor("the promo page request", new Phone.Condition() {
            public boolean holds() {
                return requests.size() == 2;
            }
        });
        assertTrue(((String) requests.elementAt(1)).endsWith("http://127.0.0.1/"));
    }
}
