package Nothing;

import Nothing.main.Game;

final class ConfirmSwapAction implements Action {
    private final Button2[] cards;

    ConfirmSwapAction(Button2[] cards) {
        this.cards = cards;
    }

    public final void run() {
        // Submits the first two card values only when the cards pass validation, then clears the
        // autosave.
        if (Formatter.validate(cards)) {
            Connection2.getInstance().submitPair(cards[0].getValue(), cards[1].getValue());
            Game.refreshView();
            Sounds.playSound();
            Game.lastAutoSave = null;
        }
    }
}
