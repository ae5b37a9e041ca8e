package Nothing;

/**
 * Action that starts the current battle screen; BattleScreen.current must be non-null.
 */
final class EnterTask implements Action {
   public final void run() {
      BattleScreen.instance.discardSelected();
   }
}
