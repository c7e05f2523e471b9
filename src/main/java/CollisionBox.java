/**
 * The box of one animation frame, relative to the point the frame is drawn at. A box with no
 * width or no height touches nothing.
 */
public class CollisionBox {
    /**
     * Offsets are from the drawing point, so the box moves with the frame.
     */
    int offsetX;
    int offsetY;
    int width;
    int height;
}
