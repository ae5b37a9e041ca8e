package Nothing;

/**
 * Action that stops the current battle screen; BattleScreen.current must be non-null.
 */
final class ToggleReadyAction implements Action {
   public final void run() {
      BattleScreen.instance.toggleReady();
   }
}
