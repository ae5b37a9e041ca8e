/*
 * Command that opens its farm world's fish feed menu when run.
 */
package Nothing;

final class ShowFishFeedMenuAction implements Action {
    private FarmWorld owner;

    ShowFishFeedMenuAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.showFishFeedMenu();
    }
}
