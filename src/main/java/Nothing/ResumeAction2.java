package Nothing;

import Nothing.main.Game;

/**
 * Closes the menu, then enters the owner's parent screen.
 */
final class ResumeAction2 implements Action {
   private GridScreen owner;

   ResumeAction2(GridScreen screen) {
      owner = screen;
   }

   public final void run() {
      Game.dismissMenu();
      owner.parentScreen.enter();
   }
}
