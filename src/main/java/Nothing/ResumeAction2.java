package Nothing;

import Nothing.main.Game;

/**
 * Disables the menu panel, then enters the owner's parent screen.
 */
final class ResumeAction2 implements Action {
   private GridScreen owner;

   ResumeAction2(GridScreen screen) {
      owner = screen;
   }

   public final void run() {
      Game.menuPanel.enabled = false;
      owner.parentScreen.enter();
   }
}
