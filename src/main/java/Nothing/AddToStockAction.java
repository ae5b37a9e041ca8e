package Nothing;

/**
 * Adds one of the home's selected entry (HomeScreen.selectedIndex) to the home's stock
 * (HomeStore.add), then drops the item picked for a move.
 */
final class AddToStockAction implements Action {
   public final void run() {
      HomeStore.getInstance().add(HomeScreen.getInstance().selectedIndex, 1);
      // The move target is dropped only after the entry has been added.
      HomeScreen.clearTarget(HomeScreen.getInstance());
   }
}
