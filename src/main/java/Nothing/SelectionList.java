package Nothing;

/**
 * A list in which one entry may be selected: {@code selected} is its index, -1 when none is
 * (ClearSelectionAction clears it so).
 */
public class SelectionList {

    /**
     * Starts at -1, so a new list has no selection.
     */
    public int selected = -1;
}
