package Nothing;

public final class ItemData {
    public byte type;
    public byte subtype;
    public byte level;
    public boolean active;
    public boolean visible;
    public int count;
    public String label;
}
