package Nothing;

public final class EntityData {
    public byte version;
    public byte type;
    /** Walker class: 1 SpawnPoint (herd), 2 MoveableEntity, 3 Mount, 4 Monster (fish). */
    public byte flags;
    public int value;
    public int[] stats = new int[2];
    public short maxHp;
    public short currentHp;
    /**
     * -1 means no index is set.
     */
    public short targetId = -1;
    public short secondaryIndex = -1;
    /**
     * Fixed sizes: three cooldowns and a 3 by 12 frame table.
     */
    public short[] cooldowns = new short[3];
    public byte[][] frames = new byte[3][12];
    /** The product's icon (cut from FarmData's sheets). */
    public javax.microedition.lcdui.Image icon;
    public String displayName;
    public String description;
}
