/**
 * A block that a message hands on to (MessageItem.setHandler).
 */
public class MapView extends Block {
    public MapView(BattleScreen state, int itemWidth, int itemHeight, int columns, int rows, java.util.Vector entries, int padding) {
        super(state, itemWidth, itemHeight, columns, rows, entries, padding);
    }
}
