package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

final class ServerActionCallback implements Action {

    private final int actionType;
    private final int argument;
    private final ItemRecord target;

    ServerActionCallback(int actionType, int argument, ItemRecord target) {
        this.actionType = actionType;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Action type 2 sends sub-action 1 and type 3 sends sub-action 0. Any other type is sent as a
     * code byte, so it must fit in a byte. The menu is closed afterward in every case.
     */
    public final void run() {
        if (actionType == 2) {
            RequestSender.getInstance().sendAction(1, this.argument, this.target.code);
        } else if (actionType == 3) {
            RequestSender.getInstance().sendAction(0, this.argument, this.target.code);
        } else {
            RequestSender.getInstance().sendActionCode(this.target.code, (byte) this.actionType);
        }
        Game.dismissMenu();
        // The list screen re-runs its centre key when the answer comes (WorldScreen.toggleItem):
        // it then asks for one's own record again (-108), which rebuilds the items and the bag.
        ListMenuScreen.getInstance().centerCommand = new Button(Strings.use, new Action() {
            public void run() {
                RequestSender.getInstance().sendPlayerId(GameMidlet.player.id);
            }
        });
    }
}
