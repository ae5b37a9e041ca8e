package Nothing;

import Nothing.main.Game;

final class SendRequestAction implements Action {
    public final void run() {
        // Does nothing while nothing is selected; the selection is read as an Entity for its id.
        if (Selection.selected != null) {
            Game.showLoading();
            PacketSender.getInstance().sendAttack(FarmWorld.ownerId, ((Entity) Selection.selected).id);
        }
    }
}
