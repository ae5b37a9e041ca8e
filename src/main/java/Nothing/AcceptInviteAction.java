package Nothing;

final class AcceptInviteAction implements Action {
    private final Drawable target;

    AcceptInviteAction(Drawable target) {
        this.target = target;
    }

    public final void run() {
        RequestSender.getInstance().respond(target.id, 1);
    }
}
