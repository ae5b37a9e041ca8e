package Nothing;

/**
 * Sends a slot update with count 1 for this unit to the current target entity.
 */
final class BuyAction2 implements Action {
    private final ItemDef unit;

    BuyAction2(ItemDef unit) {
        this.unit = unit;
    }

    public final void run() {
        ServerSender.getInstance().sendSlotUpdate(((Entity) Formatter.selectedCity).id, ((ItemDef) unit).id, 1);
    }
}
