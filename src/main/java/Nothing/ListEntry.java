package Nothing;

/**
 * One row of the home's list (packet -43): a name with two numbers.
 */
public final class ListEntry {
    /**
     * These are plain public fields with no checks, so a new row has a null name.
     */
    public String name;
    public int value;
    public int extra;
}
