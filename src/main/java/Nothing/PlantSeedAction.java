package Nothing;

/**
 * Opens the world's plant menu for the item index fixed at construction.
 */
final class PlantSeedAction implements Action {
   private FarmWorld list;
   private final int index;

   PlantSeedAction(FarmWorld world, int itemIndex) {
      list = world;
      index = itemIndex;
   }

   public final void run() {
      FarmWorld.plantSeed(list, index);
   }
}
