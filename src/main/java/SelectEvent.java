/**
 * An actor carrying a question, its choices, the group each choice runs and the Block that holds
 * those groups.
 */
public class SelectEvent extends Actor {
    String question = "";
    String[] choices = null;
    int[] groups;
    Block owner;

    SelectEvent(int id, String question, String[] choices, Block owner, int[] groups) {
        super(id);
        this.question = question;
        this.choices = choices;
        this.owner = owner;
        this.groups = groups;
    }
}
