package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the canvas's dialogs (MessageDialog): a confirm button on the left soft key and a
 * cancel button on the right one, which the subclass makes each time it is shown (the confirm
 * button's action may be null: a plain message). The left soft key, select, a tap on the left of
 * the bar, or the dialog's text field closing (its code put in {@code result}, -1 while it has
 * not) confirm; the right soft key or a tap on the right of the bar cancel. Either way the dialog
 * is taken off the canvas first, then the button's action runs, so it may open another dialog.
 */
public abstract class BaseDialog extends Config {

    public Button cancelButton;

    public Button confirmButton;

    public int result = -1;

    public void paint(Graphics g) {
        // A confirm button without an action gets no left soft-key entry: a plain message.
        leftCommand = confirmButton != null && confirmButton.action != null ? confirmButton : null;
        rightCommand = cancelButton;
        super.paint(g);
    }

    public void handleInput() {
        // result >= 0 is set when the text field closes; key 5 is select.
        boolean confirm = result >= 0 || Game.isKeyPressed(Game.KEY_SOFT_LEFT) || Game.isKeyPressed(5);
        boolean cancel = Game.isKeyPressed(Game.KEY_SOFT_RIGHT);
        if (Game.pointerReleased && Game.pointerY >= Game.height - Game.barHeight) {
            // The bar is split into thirds. At width 240 a tap at x 100 gives 1, the middle third,
            // which neither confirms nor cancels.
            int third = Game.pointerX * 3 / Game.width;
            if (third == 0) {
                confirm = true;
            } else if (third >= 2) {
                cancel = true;
            }
        }
        // Reset every frame, so a result confirms only once.
        result = -1;
        if (confirm) {
            close(confirmButton);
        } else if (cancel) {
            close(cancelButton);
        }
    }

    private void close(Button button) {
        // The press is consumed so it cannot also reach the next dialog or the screen below.
        Game.keys[Game.KEY_SOFT_LEFT] = Game.keys[Game.KEY_SOFT_RIGHT] = Game.keys[5] = false;
        Game.pointerReleased = false;
        // Removed before the action runs, so a dialog the action opens is not cleared afterwards.
        if (Game.dialog == this) {
            Game.dialog = null;
        }
        // A null button or action just closes the dialog.
        if (button != null && button.action != null) {
            button.action.run();
        }
    }
}
