package Nothing;

final class PlaceBuildingAction implements Action {
   private HomeScreen owner;
   private final ItemData2 type;
   private final String label;

   PlaceBuildingAction(HomeScreen manager, ItemData2 itemType, String pendingLabel) {
      owner = manager;
      type = itemType;
      label = pendingLabel;
   }

   public final void run() {
      // Tile coordinates are scaled by 24 to pixels, so tile (3, 5) becomes (72, 120). The new
      // item starts at the type's minHp.
      MapItem item = new MapItem(2, HomeScreen.tileX(owner) * 24, HomeScreen.tileY(owner) * 24, 1, type.minHp);
      HomeStore.getInstance().add(item);
      HomeScreen.setPendingLabel(owner, label);
   }
}
