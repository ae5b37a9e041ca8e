package Nothing;

/**
 * Action that advances the current battle screen; BattleScreen.instance must be non-null.
 */
final class AdvanceTask implements Action {
   public final void run() {
      BattleScreen.instance.advance();
   }
}
