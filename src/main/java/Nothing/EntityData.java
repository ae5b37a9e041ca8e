package Nothing;

public final class EntityData {
    public byte version;
    public byte type;
    public byte level;
    public int value;
    public int[] stats = new int[2];
    public short maxHp;
    public short currentHp;
    /**
     * -1 means no index is set.
     */
    public short primaryIndex = -1;
    public short secondaryIndex = -1;
    /**
     * Fixed sizes: three cooldowns and a 3 by 12 frame table.
     */
    public short[] cooldowns = new short[3];
    public byte[][] frameTable = new byte[3][12];
    public String displayName;
    public String description;
}
