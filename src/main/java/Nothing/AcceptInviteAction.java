package Nothing;

final class AcceptInviteAction implements Action {
    private final ItemDef target;

    AcceptInviteAction(ItemDef target) {
        this.target = target;
    }

    public final void run() {
        RequestSender.getInstance().respond(target.id, 1);
    }
}
