/*
 * Running it only calls FarmWorld.returnToMenu; it holds no state.
 */
package Nothing;

final class OpenMapFromFarmAction implements Action {
   public final void run() {
      FarmWorld.returnToMenu();
   }
}
