package Nothing;

import Nothing.main.Game;

/**
 * OK action of the canvas's text prompt (Game.promptText): closes the prompt and hands the typed
 * text to the screen that asked for it.
 */
final class SubmitTextAction implements Action {

    private final TextCallback target;

    SubmitTextAction(TextCallback target) {
        this.target = target;
    }

    public final void run() {
        // Read the typed text before clearInputs closes the prompt, then pass it to the target.
        String text = Game.inputDialog.inputField.getText();
        Game.clearInputs();
        target.acceptText(text);
    }
}
