/*
 * An actor holding a vector of items and the Block menu it belongs to, both set at construction.
 */
import java.util.Vector;

public class Sale
        extends Actor {
    Vector items = null;
    Block menu = null;

    Sale(int id, Vector items, Block menu) {
        super(id);
        this.items = items;
        this.menu = menu;
    }
}
