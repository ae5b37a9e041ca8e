package Nothing;

/**
 * Centre key while an object is selected on the map: a player opens the player popup (chat,
 * visit, info, trade, invite, report, follow); a transport is boarded (request 89).
 */
final class PlayerMenuAction implements Action {
    public final void run() {
        // Kind 5 gets the main menu; any other object, or no selection, gets the player menu.
        if (World.selectedObject != null && World.selectedObject.kind == 5) {
            WorldScreen.getInstance().buildMainMenu();
        } else {
            WorldScreen.getInstance().buildPlayerMenu();
        }
    }
}
