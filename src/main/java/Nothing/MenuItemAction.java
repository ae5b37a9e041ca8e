package Nothing;

import Nothing.main.Game;

/**
 * One option of a task's option menu (ShowTaskOptionsAction): sends option optionIndex for the item index of kind to
 * the task's target (RequestSender.sendItem; the option's code is data[optionIndex] when data has one) and
 * closes the menu.
 */
final class MenuItemAction implements Action {
    private final ShowTaskOptionsAction owner;
    private final int index;
    private final byte kind;
    private final byte[] data;
    private final int optionIndex;

    MenuItemAction(ShowTaskOptionsAction owner, int index, byte kind, byte[] data, int optionIndex) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
        this.data = data;
        this.optionIndex = optionIndex;
    }

    public final void run() {
        // Falls back to the index itself when data is missing or shorter than the option list.
        byte option = data != null && optionIndex < data.length ? data[optionIndex] : (byte) optionIndex;
        // -1 is sent as the target when the menu has no task.
        int target = owner.task != null ? owner.task.targetId : -1;
        Game.dismissMenu();
        RequestSender.getInstance().sendItem(index, kind, target, option);
    }
}
