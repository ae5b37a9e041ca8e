package Nothing;

final class DeclineInviteAction implements Action {
    private final ItemDef target;

    DeclineInviteAction(ItemDef target) {
        this.target = target;
    }

    public final void run() {
        RequestSender.getInstance().respond(target.id, 2);
    }
}
