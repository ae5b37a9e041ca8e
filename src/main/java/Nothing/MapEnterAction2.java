package Nothing;

/**
 * Enters the current map screen's map at position 0, 0 and hides dialogs.
 */
final class MapEnterAction2 implements Action {
    public final void run() {
        Database.getInstance().enterMap(Nothing.main.Game.mapScreen.map.getId(), 0, 0);
        Nothing.main.Game.hideDialogs();
    }
}
