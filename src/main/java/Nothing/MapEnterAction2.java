package Nothing;

/**
 * Enters the home being shown again, at tile 0, 0, and hides dialogs.
 */
final class MapEnterAction2 implements Action {
    public final void run() {
        HomeStore.getInstance().enterMap(HomeScreen.getInstance().ownerId, 0, 0);
        Nothing.main.Game.closeDialog();
    }
}
