package Nothing;

/**
 * Runs update on the stored manager.
 */
final class UpdateAction2 implements Action {
    private HomeScreen unit;

    UpdateAction2(HomeScreen unit) {
        this.unit = unit;
    }

    public final void run() {
        unit.update();
    }
}
