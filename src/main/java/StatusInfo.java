/**
 * One particle of a spell effect on a unit: its stagger delay, action, frame and draw point; the
 * constructor zeroes the counters and clears both flags.
 */
public class StatusInfo
{
    int delay = 0;

    int action;

    int frame;

    int x;

    int y;

    boolean finished = false;

    boolean harmless = false;

    BattleUnit owner;

    public StatusInfo()
    {
        this.delay = 0;
        this.action = 0;
        this.frame = 0;
        this.finished = false;
        this.harmless = false;
    }
}
