package Nothing;

/**
 * Confirms leaving the farm (reply 67): queued help is sent, the farm is cleared and the player
 * goes back to the farm gate region 25 on the city map (FarmWorld.resetFarm).
 */
final class LeaveFarmAction implements Action {
    /**
     * The farm to clear when the player confirms.
     */
    private final FarmWorld owner;

    LeaveFarmAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        // The city's replies (the region entered, 50, through CityHandler) go to the city handler again.
        WorldHandler.install();
        // The reset comes after the handler swap, so any replies it causes reach the city handler.
        owner.resetFarm();
    }
}
