package Nothing;

/**
 * Menu action that starts the battle screen.
 */
final class GameStartAction implements Action {

    public final void run() {
        BattleScreen.requestStart();
    }
}
