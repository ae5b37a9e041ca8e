/*
 * Sends an item request with the stored item id and type, the target task's targetId, and -1 as
 * the last byte.
 */
package Nothing;

final class SendItemAction implements Action {
    private Task target;

    private final int itemId;
    private final byte itemType;

    SendItemAction(final Task target, final int itemId, final byte itemType) {
        this.target = target;
        this.itemId = itemId;
        this.itemType = itemType;
    }

    public final void run() {
        // targetId is read when the action runs, not when it is built.
        RequestSender.getInstance().sendItem(itemId, itemType, target.targetId, (byte)-1);
    }
}
