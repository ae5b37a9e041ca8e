package Nothing;

import java.util.Vector;

/**
 * Item record holding stat ranges, effects and a price.
 */
public final class ItemData2 {
    public String name;
    /** Icon (Assets.icons) drawn above the item's texts. */
    public short iconId;
    public byte kind;
    public short minAtk;
    public short maxAtk;
    public short minDef;
    public short maxDef;
    public short minHp;
    public short maxHp;
    public Vector effects;
    public int price;
}
