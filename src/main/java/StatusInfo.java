/**
 * Status counters for one unit; the constructor zeroes the main counters and clears both flags.
 */
public class StatusInfo
{
    int counterValue = 0;

    int healthValue;

    int energyValue;

    int levelValue;

    int scoreValue;

    boolean activeFlag = false;

    boolean pausedFlag = false;

    BattleUnit owner;

    public StatusInfo()
    {
        this.counterValue = 0;
        this.healthValue = 0;
        this.energyValue = 0;
        this.activeFlag = false;
        this.pausedFlag = false;
    }
}
