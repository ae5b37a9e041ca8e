package Nothing;

import Nothing.main.Game;

/**
 * Closes the menu, then enters the owner's parent screen.
 */
final class CloseGridAction implements Action {
   private GridScreen owner;

   CloseGridAction(GridScreen screen) {
      owner = screen;
   }

   public final void run() {
      // The menu goes first, then the parent screen is entered.
      Game.dismissMenu();
      owner.parentScreen.enter();
   }
}
