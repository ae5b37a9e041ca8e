/*
 * Plain mutable record whose public fields other code fills and reads directly; effects is an
 * untyped Vector, so readers must cast its elements.
 */
package Nothing;

import java.util.Vector;

public final class HomeItemDef {
    public String name;
    /** Icon (Assets.icons) drawn above the item's texts. */
    public short iconId;
    public byte kind;
    public short minAtk;
    public short maxAtk;
    public short offsetX;
    public short offsetY;
    public short itemId;
    public short tileIndex;
    public Vector effects;
    public int price;
}
