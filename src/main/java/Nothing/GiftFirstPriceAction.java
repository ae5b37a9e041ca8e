package Nothing;

/**
 * Sends a slot update with count 1 for this unit to the current target entity.
 */
final class GiftFirstPriceAction implements Action {
    private final Drawable unit;

    GiftFirstPriceAction(Drawable unit) {
        this.unit = unit;
    }

    public final void run() {
        ServerSender.getInstance().sendSlotUpdate(((Entity) WorldScreen.selectedPlayer).id, ((Drawable) unit).id, 1);
    }
}
