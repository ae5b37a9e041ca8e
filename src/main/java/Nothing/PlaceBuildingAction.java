package Nothing;

final class PlaceBuildingAction implements Action {
   private HomeScreen owner;
   private final HomeItemDef type;
   private final String label;

   PlaceBuildingAction(HomeScreen manager, HomeItemDef itemType, String pendingLabel) {
      owner = manager;
      type = itemType;
      label = pendingLabel;
   }

   public final void run() {
      // Tile coordinates are scaled by 24 to pixels, so tile (3, 5) becomes (72, 120). The new
      // item starts at the type's itemId.
      MapItem item = new MapItem(2, HomeScreen.tileX(owner) * 24, HomeScreen.tileY(owner) * 24, 1, type.itemId);
      HomeStore.getInstance().add(item);
      HomeScreen.setPendingLabel(owner, label);
   }
}
