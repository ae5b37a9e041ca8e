/*
 * Uses an item on the selected object. For a tool whose useKind is 4, it first applies action 4
 * locally and pauses the selected walker from the current time. Every use is then sent with the
 * farm owner, the entity id and the item id.
 */
package Nothing;

import Nothing.main.Game;

final class UseOnAnimalAction implements Action {
    private FarmWorld controller;
    private final FarmTool renderer;
    private final TableEntry item;

    UseOnAnimalAction(FarmWorld controller, FarmTool renderer, TableEntry item) {
        this.controller = controller;
        this.renderer = renderer;
        this.item = item;
    }

    public final void run() {
        if (World.selectedObject != null) {
            if (this.renderer.useKind == 4) {
                FarmWorld.applyAction(this.controller, (byte) 4, this.item.itemId);
                // This cast requires the selection to be a FarmWalker whenever useKind is 4.
                this.controller.focusedAnimal = (FarmWalker) World.selectedObject;
                this.controller.focusedAnimal.isPaused = true;
                this.controller.focusedAnimal.pauseStart = Game.getTime();
            }
            PacketSender.getInstance().sendUseTool(FarmWorld.ownerId, ((Entity) World.selectedObject).id, this.item.itemId);
        }
    }
}
