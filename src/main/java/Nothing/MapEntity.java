package Nothing;

/**
 * Base of the items placed in a home (MapItem): a map object with how it was placed (1 an item,
 * 2 a building; PlaceItemAction and PlaceBuildingAction) and how many times it has been moved.
 */
public abstract class MapEntity extends WorldObject {
    /** How the item was placed: 1 an item, 2 a building, 0 when it came from the server. */
    public byte placement;
    /** Moves sent for this item (ConfirmMoveAction). */
    public int stackCount;
}
