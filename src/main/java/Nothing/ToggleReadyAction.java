package Nothing;

/**
 * The table screen's ready key: toggles the local player's ready state; BattleScreen.instance
 * must be non-null.
 */
final class ToggleReadyAction implements Action {
   /**
    * Reaches the table through the static instance; the action keeps no screen reference.
    */
   public final void run() {
      BattleScreen.instance.toggleReady();
   }
}
