import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's music through the MIDP media API. A phone (or an emulator) without a MIDI
 * device simply stays silent: nothing here throws to the caller.
 */
public class SoundPlayer {
    Player player = null;

    /**
     * 1 is the menu tune and -1 the current one; the menu tune is the only tune the game has, so
     * both play it, looping.
     */
    void playMusic(int tune) {
        // Any tune that is playing stops first, so two players never overlap.
        stopMusic();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/music/menu.mid"), "audio/midi");
            // A loop count of -1 repeats without end.
            player.setLoopCount(-1);
            player.start();
        } catch (Throwable e) {
            player = null;
        }
    }

    void stopMusic() {
        try {
            if (player != null) {
                player.close();
            }
        } catch (Throwable e) {
        }
        player = null;
    }
}
