/**
 * Plain holder of an item's stat values as public fields, with no behaviour.
 */
public final class ItemStats {
    public short maxHp;
    public byte level;
    public short defense;
    public short attack;
    public short speed;
    public short critical;
    public byte element;
    public byte rarity;
}
