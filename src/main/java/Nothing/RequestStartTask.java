package Nothing;

/**
 * The owner's start key at the table: asks the server to start the round once the others are ready.
 */
final class RequestStartTask implements Action {
   public final void run() {
      // Delegates to the static BattleScreen.requestStart; the action holds no state.
      BattleScreen.requestStart();
   }
}
