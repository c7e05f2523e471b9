/**
 * Holder pairing an Animation with a label and an integer id.
 */
public class ListItem
{
    Animation itemValue;
    
    String itemLabel;
    
    int itemId;
}
