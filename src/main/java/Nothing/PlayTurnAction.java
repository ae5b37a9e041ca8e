package Nothing;

/**
 * The turn key ("Đánh") of the table games: runs the current game screen's discardSelected;
 * BattleScreen.instance must be non-null.
 */
final class PlayTurnAction implements Action {
   /**
    * Holds no state and always acts on the static BattleScreen.instance.
    */
   public final void run() {
      BattleScreen.instance.discardSelected();
   }
}
