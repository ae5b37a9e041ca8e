/*
 * Empties the owning shop cache's entries, pending list and entry table, then drops the global
 * cache and the ShopCache singleton and clears pending inputs.
 */
package Nothing;

import Nothing.main.Game;

final class ClearTask implements Action {
   private ShopCache owner;

   ClearTask(ShopCache owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.entries.removeAllElements();
      this.owner.pending.removeAllElements();
      ShopCache.getEntries(this.owner).clear();
      Game.cache = null;
      Game.clearInputs();
      ShopCache.instance = null;
   }
}
