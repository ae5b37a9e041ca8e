package Nothing;

/**
 * "Plant all" in the plot menu: sows a seed on every tilled, empty plot (FarmWorld.plantAll).
 */
final class PlantAllAction implements Action {
    private final FarmWorld owner;

    PlantAllAction(FarmWorld owner) {
        this.owner = owner;
    }

    /**
     * Delegates to the FarmWorld given at construction and holds no other state.
     */
    public final void run() {
        owner.plantAll();
    }
}
