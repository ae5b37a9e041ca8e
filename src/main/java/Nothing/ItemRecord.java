/*
 * Holds an item's code, level and label; the short constructor sets only the code.
 */
package Nothing;

public final class ItemRecord {
    public short code;
    public byte level;
    public String label;

    public ItemRecord() {
    }

    public ItemRecord(short id) {
        this.code = id;
    }
}
