/**
 * An Actor holding a position and two extra integers, all taken from its constructor's arguments.
 */
public class PointItem extends Actor
{
    int extraValue;

    int extraValue2;

    int xValue;

    int yValue;

    PointItem(int id, int x, int y, int v1, int v2)
    {
        super(id);

        this.extraValue = 0;
        this.extraValue2 = 0;

        this.xValue = x;
        this.yValue = y;
        this.extraValue = v1;
        this.extraValue2 = v2;
    }
}
