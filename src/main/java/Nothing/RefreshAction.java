/*
 * Command that calls HomeScreen.refresh on the home screen it holds.
 */
package Nothing;

final class RefreshAction implements Action {
    private HomeScreen owner;

    RefreshAction(HomeScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        HomeScreen.refresh(owner);
    }
}
