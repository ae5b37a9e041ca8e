/*
 * Parses the input dialog's text as a stake; negative or unparsable text does nothing, otherwise
 * inputs are cleared and the stake is sent.
 */
package Nothing;

import Nothing.main.Game;

final class SendNumberAction implements Action {
    public final void run() {
        try {
            final int val = Integer.parseInt(Game.inputDialog.inputField.getText());
            if (val < 0) return;
            Game.clearInputs();

            TableSender.getInstance().sendStake(val);
        } catch (Exception e) {
            return;
        }
    }
}
