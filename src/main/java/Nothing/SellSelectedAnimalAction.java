/*
 * With an object selected, shows the waiting text and requests that entity's price on the farm of
 * FarmWorld.ownerId.
 */
package Nothing;

import Nothing.main.Game;

final class SellSelectedAnimalAction implements Action {
    public final void run() {
        if (World.selectedObject != null) {
            Game.showWaiting(Strings.loadingText);
            PacketSender.getInstance().requestAnimalPrice(FarmWorld.ownerId, ((Entity) World.selectedObject).id);
        }
    }
}
