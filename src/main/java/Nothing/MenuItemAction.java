package Nothing;

import Nothing.main.Game;

/**
 * One option of a task's option menu (menuDelay): sends option i for the item index of kind to
 * the task's target (RequestSender.sendItem; the option's code is data[i] when data has one) and
 * closes the menu.
 */
final class MenuItemAction implements Action {
    private final menuDelay owner;
    private final int index;
    private final byte kind;
    private final byte[] data;
    private final int i;

    MenuItemAction(menuDelay owner, int index, byte kind, byte[] data, int i) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
        this.data = data;
        this.i = i;
    }

    public final void run() {
        byte option = data != null && i < data.length ? data[i] : (byte) i;
        int target = owner.task != null ? owner.task.taskId : -1;
        Game.dismissMenu();
        RequestSender.getInstance().sendItem(index, kind, target, option);
    }
}
