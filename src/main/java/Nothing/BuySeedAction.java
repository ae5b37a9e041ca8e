/*
 * Action that opens FarmWorld's purchase view for the seed at the stored index, with a trailing
 * argument of 0.
 */
package Nothing;

final class BuySeedAction implements Action {
    private FarmWorld list;
    private final int index;

    BuySeedAction(FarmWorld list, int index) {
        this.list = list;
        this.index = index;
    }

    public final void run() {
        FarmWorld.showPurchase(list, index, 0);
    }
}
