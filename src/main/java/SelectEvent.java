/**
 * An actor carrying a name, description lines, levels and the Block used as its menu.
 */
public class SelectEvent extends Actor {
    String name = "";
    String[] descriptions = null;
    int[] levels;
    Block menu;

    SelectEvent(int id, String name, String[] descriptions, Block menu, int[] levels) {
        super(id);
        this.name = name;
        this.descriptions = descriptions;
        this.menu = menu;
        this.levels = levels;
    }
}
