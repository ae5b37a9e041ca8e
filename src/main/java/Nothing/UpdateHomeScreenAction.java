/*
 * Action that calls update on the HomeScreen it was built with.
 */
package Nothing;

final class UpdateHomeScreenAction implements Action {
    private HomeScreen unit;

    UpdateHomeScreenAction(HomeScreen unit) {
        this.unit = unit;
    }

    public final void run() {
        unit.update();
    }
}
