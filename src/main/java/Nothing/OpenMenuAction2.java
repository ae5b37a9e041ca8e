package Nothing;

import Nothing.main.Game;

/**
 * Adds GameState.saveId with 1 to the database, then clears the game selection.
 */
final class OpenMenuAction2 implements Action {
   public final void run() {
      HomeStore.getInstance().add(HomeScreen.getInstance().selectedIndex, 1);
      HomeScreen.clearTarget(HomeScreen.getInstance());
   }
}
