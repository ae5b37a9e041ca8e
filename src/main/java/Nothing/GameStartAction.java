package Nothing;

/**
 * The table's start key: asks the server to start the round once the other seated players are
 * ready (BattleScreen.requestStart).
 */
final class GameStartAction implements Action {

    public final void run() {
        BattleScreen.requestStart();
    }
}
