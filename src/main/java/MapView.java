/**
 * A block that a message hands on to (MessageItem.setHandler).
 */
public class MapView extends Block {
    /**
     * Its arguments go to Block unchanged.
     */
    public MapView(BattleScreen game, int itemWidth, int itemHeight, int tileX, int tileY, java.util.Vector entries, int padding) {
        super(game, itemWidth, itemHeight, tileX, tileY, entries, padding);
    }
}
