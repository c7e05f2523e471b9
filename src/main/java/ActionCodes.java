/**
 * Byte codes for abstract key actions from KEY_NONE at 0 up to 14, each value distinct; as
 * interface fields they are implicitly static and final.
 */
public interface ActionCodes
{
    public byte KEY_NONE = 0;

    public byte KEY_UP = 1;

    public byte KEY_DOWN = 2;

    public byte KEY_LEFT = 3;

    public byte KEY_FIRE = 5;

    public byte KEY_SOFT = 6;

    public byte KEY_CLEAR = 11;

    public byte KEY_MENU = 12;

    public byte KEY_BACK = 13;

    public byte KEY_OK = 14;

    public byte KEY_RIGHT = 4;

    public byte KEY_STAR = 7;

    public byte KEY_HASH = 9;

    public byte KEY_ZERO = 10;
}
