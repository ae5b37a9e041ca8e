package Nothing;

/**
 * Runs update on the stored manager.
 */
final class UpdateAction2 implements Action {
    private GameManager unit;

    UpdateAction2(GameManager unit) {
        this.unit = unit;
    }

    public final void run() {
        unit.update();
    }
}
