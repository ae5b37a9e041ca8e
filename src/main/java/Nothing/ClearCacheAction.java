package Nothing;

/**
 * Holds no state; only returns the farm world to its menu.
 */
final class ClearCacheAction implements Action {
   public final void run() {
      FarmWorld.returnToMenu();
   }
}
