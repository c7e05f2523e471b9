/**
 * One element of attack, as /option/attackType.txt lists it: its name and the colour it is shown in.
 */
public class AttackType {
    int id;
    String name;
    /**
     * The colour this element's name is shown in.
     */
    int color;
}
