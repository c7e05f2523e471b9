import javax.microedition.lcdui.Graphics;

/**
 * The game's own small dialog. show() tells the player that the coins are not enough (state 83,
 * any key closes it); show(world, unit) asks, when the hero's last beast has fallen, whether to
 * start again (state 8, answered by MenuScreen.handleQuestionKey).
 */
public class Alert {
    static boolean active = false;
    static boolean confirmed = false;
    static boolean visible = false;
    static String text = null;
    static int returnState = -1;

    static void show() {
        text = "金币不足！";
        visible = true;
        // The state is saved here so that dismiss can go back to it.
        returnState = BattleScreen.state;
        BattleScreen.state = MenuScreen.STATE_DIALOG;
    }

    /**
     * A fallen beast of the hero's is only reported while another one still stands; when none
     * stands the game is lost and the alert asks to start again.
     */
    static void show(BattleScreen world, BattleUnit unit) {
        for (int i = 0; i < world.unitList.size(); i++) {
            if (((BattleUnit) world.unitList.elementAt(i)).hp > 0) {
                // Another beast still stands, so only this one's death plays and no question is
                // asked.
                unit.onDeath();
                return;
            }
        }
        active = true;
        confirmed = false;
        visible = true;
        text = "你的奇兽全部倒下了，是否重新开始？";
        BattleScreen.startMessage(text);
    }

    static void dismiss() {
        visible = false;
        text = null;
        // If another state has already taken over, dismiss leaves it alone.
        if (BattleScreen.state == MenuScreen.STATE_DIALOG) {
            BattleScreen.state = returnState;
        }
    }

    static boolean wasAccepted() {
        // The answer counts as yes exactly while the alert is still shown.
        confirmed = visible;
        return confirmed;
    }

    static void paint(Graphics g) {
        // The box spans the screen less 20 pixels on each side and is centred in height. On a
        // screen 240 wide, w is 200 and the text wraps at 190.
        int w = BattleScreen.canvas.getWidth() - 40;
        String[] lines = MathUtil.wrapText(text, w - 10, BattleScreen.canvas);
        int lineH = GameCanvas.font.getHeight();
        int h = lines.length * lineH + 10;
        int x = 20;
        int y = (BattleScreen.canvas.getHeight() - h) >> 1;
        BattleScreen.drawPanel(g, x, y, w, h, 100, 0, 0, 250, -1, -1, 3, 2, true);
        g.setColor(255, 255, 255);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x + 5, y + 5 + i * lineH, 0);
        }
    }
}
