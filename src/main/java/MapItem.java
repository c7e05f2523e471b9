/*
 * An Actor tied to a map, carrying a position, a size, a Block listener and an optional shape held
 * either as a Vector of points or as parallel x and y arrays. The constructors differ only in
 * which of these they fill; any field a constructor leaves out keeps its Java default of 0 or
 * null.
 */
import java.util.Vector;

public class MapItem extends Actor
{
    int mapId;

    int xValue;

    int yValue;

    int widthValue;

    int heightValue;

    Vector pointList;

    int[] xArray;

    int[] yArray;

    Block listener;

    MapItem(int id, int mapId)
    {
        super(id);
        this.pointList = null;
        this.xArray = null;
        this.yArray = null;
        this.mapId = mapId;
    }

    MapItem(int id, int mapId, Block handler)
    {
        super(id);
        this.pointList = null;
        this.mapId = mapId;
        this.listener = handler;
    }

    /**
     * Unlike the four-int overload below, this one leaves mapId at 0.
     */
    MapItem(int id, int x, int y)
    {
        super(id);
        this.pointList = null;
        this.xValue = x;
        this.yValue = y;
    }

    MapItem(int id, int mapId, int x, int y)
    {
        super(id);
        this.pointList = null;
        this.mapId = mapId;
        this.xValue = x;
        this.yValue = y;
    }

    MapItem(int id, int x, int y, int w, int h)
    {
        super(id);
        this.pointList = null;
        this.xValue = x;
        this.yValue = y;
        this.widthValue = w;
        this.heightValue = h;
    }

    MapItem(int id, int mapId, int x, int y, Block handler)
    {
        super(id);
        this.pointList = null;
        this.mapId = mapId;
        this.xValue = x;
        this.yValue = y;
        this.listener = handler;
    }

    MapItem(int id, Vector points, int x, int y)
    {
        super(id);
        this.xArray = null;
        this.yArray = null;
        this.pointList = points;
        this.xValue = x;
        this.yValue = y;
    }

    /**
     * The arrays are stored by reference, so later changes the caller makes to them show through
     * here.
     */
    MapItem(int id, int[] xs, int[] ys, int x0, int y0)
    {
        super(id);
        this.pointList = null;

        this.xArray = xs;
        this.yArray = ys;
        this.xValue = x0;
        this.yValue = y0;
    }
}
