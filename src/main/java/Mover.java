import java.util.Vector;

/**
 * A block that walks: the hero on the map. direction is -1 left, 1 right, 0 up, 2 down; posX and
 * posY are its pixel position.
 */
public class Mover extends Block {
    int direction = 2;
    int posX;
    int posY;
    boolean walking = false;

    public Mover(BattleScreen state, int itemWidth, int itemHeight, int columns, int rows, Vector entries, int padding) {
        super(state, itemWidth, itemHeight, columns, rows, entries, padding);
    }

    /** Starts the walk animation. */
    void walk() {
        walking = true;
    }

    /** Steps the animation one frame. */
    void update() {
        walking = false;
    }
}
