import java.util.Vector;

/**
 * A block that walks: the hero and the people on the map. direction is -1 left, 1 right, 0 up,
 * 2 down; posX and posY are its pixel position, the point its animation is drawn at (its feet).
 */
public class Mover extends Block {
    int direction = 2;
    int posX;
    int posY;
    boolean walking = false;

    public Mover(BattleScreen game, int itemWidth, int itemHeight, int tileX, int tileY, Vector entries, int padding) {
        super(game, itemWidth, itemHeight, tileX, tileY, entries, padding);
    }

    /** Starts the walk animation. */
    void walk() {
        walking = true;
    }

    /**
     * Steps the animation one frame: the action follows the direction (0 up, 1 side, 2 down), the
     * frame runs while it walked since the last update and rests at 0 when it stands.
     */
    void update() {
        Animation animation = game.createRenderer(this);
        // Through abs, left (-1) and right (1) both use action 1.
        updateIndex(Math.abs(direction), animation);
        if (walking) {
            // The frame wraps at the action's frame count: with 4 frames it runs 0, 1, 2, 3, 0.
            stepCounter = (stepCounter + 1) % animation.getFrameCount(lastIndex);
        } else {
            stepCounter = 0;
        }
        // The flag is cleared on every update, so walk must be called on each frame to keep
        // walking.
        walking = false;
    }
}
