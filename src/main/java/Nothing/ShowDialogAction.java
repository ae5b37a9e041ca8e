package Nothing;

final class ShowDialogAction implements Action {
   private FarmWorld owner;
   private final TableEntry dialog;

   ShowDialogAction(FarmWorld world, TableEntry entry) {
      owner = world;
      dialog = entry;
   }

   /**
    * Calls throwFeed with the entry given at construction and a count of 1.
    */
   public final void run() {
      FarmWorld.throwFeed(dialog, 1);
   }
}
