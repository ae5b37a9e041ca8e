package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends BaseDialog {
    private String[] lines;
    public InputField inputField;
    private Action listener;
    private Action closeAction;
    private int dialogWidth = 110 * Config.scale;
    private int dialogHeight = 70 * Config.scale;

    public MessageDialog() {
        this.inputField = new InputField();
        this.inputField.visible = false;
        this.inputField.width = this.dialogWidth - 10;
        this.layout();
        this.inputField.setActive(true);
    }

    public final void layout() {
        this.inputField.x = Game.centerX - this.inputField.width / 2;
        // Places the input field 8 units above the bottom edge of the dialog panel drawn in paint.
        this.inputField.y = Game.height - (Game.height - Game.softkeys[0].y + 5) - this.inputField.height - 8;
    }

    public final void show(String msg, Action runnable, int inputMode) {
        this.inputField.setText("");
        this.inputField.setInputMode(inputMode);
        this.inputField.visible = inputMode != 0;
        // Leaves a 10-unit margin on each side of the wrapped text.
        lines = Game.font.wrap(msg, this.dialogWidth - 20);
        // The panel grows with the text, up to the space above the soft-key bar.
        this.dialogHeight = Math.min(Math.max(70 * Config.scale, lines.length * Config.rowHeight + this.inputField.height + 24),
                Game.softkeys[0].y - 10);
        this.listener = runnable;
        // A new close button and confirm button are made on every show, and confirm runs the
        // caller's action.
        this.closeAction = new ClearDialogAction();
        this.cancelButton = new Button(Strings.closeLabel, this.closeAction);
        this.confirmButton = new Button(Strings.confirmLabel, this.listener);
        Game.dialog = this;
    }

    public final void paint(Graphics graphics) {
        Game.paintHud(graphics);
        Highlight.drawPanel(graphics, Game.centerX - this.dialogWidth / 2, Game.height - this.dialogHeight - (Game.height - Game.softkeys[0].y + 5), this.dialogWidth, this.dialogHeight, 0);
        // The text block is centered in the panel area above the input field.
        int textCenter = Game.height - this.dialogHeight - (Game.height - Game.softkeys[0].y + 5) + (this.dialogHeight - this.inputField.height - 8) / 2;
        int y = textCenter - (lines.length >> 1) * Config.rowHeight - Config.rowHeight / 2;

        graphics.setColor(0);
        for (String s : lines) {
            Game.font.drawString(graphics, s, Game.centerX, y, 2);
            y += Config.rowHeight;
        }

        this.inputField.paint(graphics);
        super.paint(graphics);
    }

    public final void setSelected(int index) {
        this.inputField.setIndex(index);
    }

    public final void handleInput() {
        this.inputField.update();
        if (this.inputField.isClosed()) {
            // The result is copied only after the input field reports it is closed.
            this.result = this.inputField.resultCode;
        }

        super.handleInput();
    }
}
