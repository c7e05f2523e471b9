/*
 * Builds and handles the form menus for two canvas screen states: state 4 shows a sound on/off
 * choice and state 9 a text field for a name. getInstance hands out one shared menu; createMenu
 * must run while owner.screenState is 4 or 9, since only those states build form before commands
 * are attached. commandAction dispatches on the same state, and closing sets screenState to 0,
 * shows the canvas again and drops form and instance.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class SettingsMenu implements CommandListener
{
    static SettingsMenu instance = null;

    GameCanvas owner;

    Command backCommand;

    Command okCommand;

    public Form form;

    TextField nameField;

    ChoiceGroup soundChoice = null;

    public SettingsMenu(GameCanvas canvas)
    {
        this.owner = canvas;
    }

    public static SettingsMenu getInstance(GameCanvas canvas)
    {
        if (instance == null)
        {
            instance = new SettingsMenu(canvas);
        }
        return instance;
    }

    public void createMenu()
    {
        this.backCommand = new Command("返回", Command.SCREEN, 1);
        switch (owner.screenState)
        {
            case 4:
                this.buildSettingsForm();
                break;

            case 9:
                this.buildNameForm();
                break;
        }

        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    void buildNameForm()
    {
        this.form = new Form("请输入你的奇兽名字");
        this.okCommand = new Command("确定", Command.SCREEN, 1);
        // The name is limited to three characters, with any input allowed.
        this.nameField = new TextField("名字", "", 3, TextField.ANY);
        this.form.append(this.nameField);
        this.form.addCommand(this.okCommand);
    }

    void buildSettingsForm()
    {
        this.form = new Form("游戏设置");
        this.okCommand = new Command("确定", Command.SCREEN, 1);
        this.soundChoice = new ChoiceGroup("声音开关", ChoiceGroup.EXCLUSIVE);
        this.soundChoice.append("开", null);
        this.soundChoice.append("关", null);

        // The choice starts from the current BattleScreen.soundOn, with index 0 as the on entry.
        if (BattleScreen.soundOn)
            soundChoice.setSelectedIndex(0, true);
        else
            soundChoice.setSelectedIndex(1, true);

        this.form.append(soundChoice);
        this.form.addCommand(this.okCommand);
    }

    public void commandAction(Command command, Displayable disp)
    {
        switch (owner.screenState)
        {
            case 4:
                // OK applies the sound choice; either command returns to the game.
                if (command.equals(this.okCommand))
                {
                    // Turning sound on restarts music through playMusic(-1); turning it off stops
                    // the music.
                    BattleScreen.soundOn = soundChoice.getSelectedIndex() == 0;
                    if (BattleScreen.soundOn)
                        BattleScreen.soundPlayer.playMusic(-1);
                    else
                        BattleScreen.soundPlayer.stopMusic();
                }
                // closeMenu runs before screenState is reset because its switch uses that state to
                // pick which widgets to clear.
                this.closeMenu();
                owner.screenState = 0;
                owner.midlet.display.setCurrent(owner);
                break;
            case 9:
                this.handleCommand(command, disp);
                break;
        }
    }

    void handleCommand(Command command, Displayable disp)
    {
        if (command.equals(this.okCommand))
        {
            String name = nameField.getString().trim();
            // A blank or all-space entry leaves the notice and the unit's name unchanged;
            // otherwise the last unit in BattleScreen.current.unitList takes the name.
            if (!name.equals(""))
            {
                BattleScreen.notice = name;
                ((BattleUnit) BattleScreen.current.unitList.elementAt(BattleScreen.current.unitList.size() - 1)).name = name;
            }
        }

        owner.screenState = 0;
        this.closeMenu();
        owner.midlet.display.setCurrent(owner);
    }

    private void closeMenu()
    {
        switch (owner.screenState)
        {
            case 4:
                this.clearSettingsWidgets();
                break;
            case 9:
                this.clearNameWidgets();
                break;
        }
        form = null;
        // Dropping instance makes the next getInstance build a new menu; System.gc only requests a
        // collection.
        instance = null;
        System.gc();
    }

    private void clearNameWidgets()
    {
        this.okCommand = null;
        this.nameField = null;
    }

    private void clearSettingsWidgets()
    {
        this.okCommand = null;
        this.soundChoice = null;
    }
}
