/*
 * Action that stores the chosen entry's itemId as the selected slot: in PenAnimal when mode is 2,
 * in Mount for any other mode.
 */
package Nothing;

final class ChooseFeedAction implements Action {
    private final byte mode;
    private final TableEntry slot;

    ChooseFeedAction(byte mode, TableEntry slot) {
        this.mode = mode;
        this.slot = slot;
    }

    public final void run() {
        if (mode == 2) {
            PenAnimal.selectedSlot = slot.itemId;
            return;
        }
        Mount.selectedSlot = slot.itemId;
    }
}
