/**
 * An Actor holding width, height, depth and a visibility flag, all set by its one constructor.
 */
public class SizedItem extends Actor
{
    int widthValue;

    int heightValue;

    int depthValue;

    boolean visibleFlag = false;

    SizedItem(int id, int w, int h, int d, boolean vis)
    {
        super(id);
        this.widthValue = w;
        this.heightValue = h;
        this.depthValue = d;
        this.visibleFlag = vis;
    }
}
