package Nothing;

import Nothing.main.Game;

/**
 * Opens the settings form with three input fields, which the confirm button passes to
 * ChangePasswordAction.
 */
final class InitScreenAction implements Action {
    public final void run() {
        // Create new tab buttons
        final InputField[] buttons = new InputField[3];
        for (int i = 0; i < 3; i++) {
            buttons[i] = new InputField();
            buttons[i].setInputMode(2);
        }
        // Only the first field starts active.
        buttons[0].setActive(true);

        // Create tab dialog and add callback
        final Button button = new Button(Strings.confirm, new ChangePasswordAction(buttons));
        InputForm.getInstance().show(buttons, Strings.settingsTitle, Strings.settingsText, button);

        // Store tab dialog and add back button callback
        Game.currentScreen = InputForm.getInstance();
        InputForm.getInstance().rightCommand = new Button(Strings.back, new BackAction());
    }
}
