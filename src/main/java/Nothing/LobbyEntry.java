package Nothing;

/**
 * One lobby row. For a room, subtype holds its table count. For a table, subtype and level hold
 * players and seats, and label holds its id as text.
 */
public final class LobbyEntry {
    public byte id;
    public byte subtype;
    public byte level;
    public boolean active;
    public boolean locked;
    public int stake;
    public String label;
}
