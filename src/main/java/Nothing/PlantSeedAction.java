package Nothing;

/**
 * Plants the seed at the index fixed at construction in the plot under the cursor
 * (FarmWorld.plantSeed).
 */
final class PlantSeedAction implements Action {
   private FarmWorld world;
   private final int index;

   PlantSeedAction(FarmWorld world, int itemIndex) {
      this.world = world;
      index = itemIndex;
   }

   public final void run() {
      // Passes the world explicitly to the static form, with the seed index fixed at construction.
      FarmWorld.plantSeed(world, index);
   }
}
