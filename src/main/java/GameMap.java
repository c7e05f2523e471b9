/**
 * One map of a place: a grid of tiles.
 */
public class GameMap {
    int cols;
    int rows;
}
