package Nothing;

/**
 * Action that closes the battle screen when run.
 */
final class CloseTask implements Action {
   public final void run() {
      BattleScreen.checkEnd();
   }
}
