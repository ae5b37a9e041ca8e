/*
 * Action that calls refresh on the battle screen it was built with.
 */
package Nothing;

final class RefreshTask implements Action {
   private BattleScreen target;

   RefreshTask(BattleScreen target) {
      this.target = target;
   }

   public final void run() {
      this.target.refresh();
   }
}
