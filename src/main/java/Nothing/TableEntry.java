/*
 * Item row with id, icon, kind, two prices, count and name; findById looks one up in a Vector.
 */
package Nothing;

import java.util.Vector;

public final class TableEntry {
    public short itemId;
    public short iconIndex;
    public byte kind;
    public int[] prices = new int[2];
    public int count;
    public String name = "";

    /**
     * Linear search returning the first match or null; ids outside the short range never match.
     */
    public static TableEntry findById(Vector vector, int id) {
        int size = vector.size();
        for (int index = 0; index < size; index++) {
            TableEntry entry;
            if ((entry = (TableEntry) vector.elementAt(index)).itemId == id) {
                return entry;
            }
        }
        return null;
    }
}
