package Nothing;

/**
 * Action that stops the current battle screen; BattleScreen.current must be non-null.
 */
final class LeaveTask implements Action {
   public final void run() {
      BattleScreen.instance.toggleReady();
   }
}
