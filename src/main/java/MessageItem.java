/**
 * An Actor holding a title, body text, priority, a Block handler and visible and selected flags;
 * each constructor sets a different subset and leaves the rest at their initial values.
 */
public class MessageItem extends Actor
{
    String titleText = "";

    String bodyText = "";

    int priorityValue;

    Block handler = null;

    boolean visibleFlag = true;
    
    boolean selectedFlag = false;

    MessageItem(int id, int priority, String title)
    {
        super(id);
        this.titleText = title;
        this.priorityValue = priority;
    }

    MessageItem(int id, String title, Block handler)
    {
        super(id);
        this.titleText = title;
        this.handler = handler;
    }

    MessageItem(int id, String title, String body, int priority)
    {
        super(id);
        this.titleText = title;
        this.bodyText = body;
        this.priorityValue = priority;
    }

    /**
     * Takes a MapView, which must therefore be assignable to Block.
     */
    void setHandler(MapView target)
    {
        this.handler = target;
    }
}
