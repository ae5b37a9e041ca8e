package Nothing;

final class PlaceBuildingAction implements Action {
   private GameManager owner;
   private final ItemData2 type;
   private final String label;

   PlaceBuildingAction(GameManager manager, ItemData2 itemType, String pendingLabel) {
      owner = manager;
      type = itemType;
      label = pendingLabel;
   }

   public final void run() {
      // Tile coordinates are scaled by 24 to pixels, so tile (3, 5) becomes (72, 120). The new
      // item starts at the type's minHp.
      MapItem item = new MapItem(2, GameManager.tileX(owner) * 24, GameManager.tileY(owner) * 24, 1, type.minHp);
      HomeStore.getInstance().add(item);
      GameManager.setPendingLabel(owner, label);
   }
}
