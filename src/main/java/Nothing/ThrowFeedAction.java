package Nothing;

/**
 * Each button holds one feed entry, so every feed type needs its own action.
 */
final class ThrowFeedAction implements Action {
   private FarmWorld owner;
   private final TableEntry feed;

   ThrowFeedAction(FarmWorld world, TableEntry entry) {
      owner = world;
      feed = entry;
   }

   /**
    * Calls throwFeed with the entry given at construction and a count of 1.
    */
   public final void run() {
      FarmWorld.throwFeed(feed, 1);
   }
}
