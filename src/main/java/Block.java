import java.util.Vector;

public class Block {
    BattleScreen game = null;
    int frame = 0;
    int characterIndex;
    Actor currentItem = null;
    int rowCount;
    int tickCount = 0;
    boolean enabled = true;
    int itemWidth = 0;
    int itemHeight = 0;
    Vector entries;
    Vector groups;
    int tileX;
    int tileY;
    int padding;
    int lastIndex = 0;
    int stepCounter = 0;

    /**
     * An index past the animation's last action resets both the index and the step counter to 0. A
     * new index restarts the step counter, and the same index keeps it running.
     */
    void updateIndex(int index, Animation animation) {
        if (index >= animation.getActionCount()) {
            this.stepCounter = 0;
            this.lastIndex = 0;
            return;
        }
        if (index != this.lastIndex) {
            this.stepCounter = 0;
        }
        this.lastIndex = index;
    }

    public Block(BattleScreen game, int itemWidth, int itemHeight, int tileX, int tileY, Vector entries, int padding) {
        this.game = game;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.entries = entries;
        this.tileX = tileX;
        this.tileY = tileY;
        this.padding = padding;
    }

    void setEntries(Vector entries) {
        this.entries = entries;
    }

    /**
     * The group list is created on first use, so findGroup has to handle a null list.
     */
    void addGroup(Vector group) {
        if (this.groups == null) {
            this.groups = new Vector();
        }
        this.groups.addElement(group);
    }

    // A group is matched by the numeric id stored as its first element
    Vector findGroup(int id) {
        if (this.groups == null) {
            return null;
        }
        int size = this.groups.size();
        for (int i = 0; i < size; i++) {
            Vector group = (Vector) this.groups.elementAt(i);
            if (group != null && group.size() != 0) {
                // Every group must start with a numeric String, or parseInt throws
                // NumberFormatException.
                if (Integer.parseInt((String) group.elementAt(0)) == id) {
                    return group;
                }
            }
        }
        return null;
    }
}
