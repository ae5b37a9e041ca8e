package Nothing;

import Nothing.main.Game;

/**
 * Opens the farm world's menuItems in the shared game menu.
 */
final class ShowFarmMenuAction implements Action {
   private FarmWorld owner;

   ShowFarmMenuAction(FarmWorld world) {
      owner = world;
   }

   public final void run() {
      // Opens the menu unless mounted while on the farm (region 24 or 53).
      if (!Mount.mounted || Game.currentRegion != 24 && Game.currentRegion != 53) {
         Game.menu.show(owner.menuItems, 0);
      }
   }
}
