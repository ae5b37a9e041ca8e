package Nothing;

import Nothing.main.Game;

final class ShowHelpAction implements Action {
   private FarmWorld owner;

   ShowHelpAction(FarmWorld world) {
      owner = world;
   }

   public final void run() {
      // Opens the menu unless mounted while sceneId is 24 or 53.
      if (!Mount.mounted || GameState.sceneId != 24 && GameState.sceneId != 53) {
         Game.menuController.showMenu(owner.menuItems, 0);
      }
   }
}
