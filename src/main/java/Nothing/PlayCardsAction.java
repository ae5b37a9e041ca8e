/*
 * Command bound to a TienLenScreen that calls its playSelected when run.
 */
package Nothing;

final class PlayCardsAction implements Action {
    private TienLenScreen target;

    PlayCardsAction(TienLenScreen target) {
        this.target = target;
    }

    public final void run() {
        // Plays the picked cards.
        target.playSelected();
    }
}
