package Nothing;

final class DeclineInviteAction implements Action {
    private final Drawable target;

    DeclineInviteAction(Drawable target) {
        this.target = target;
    }

    public final void run() {
        RequestSender.getInstance().respond(target.id, 2);
    }
}
