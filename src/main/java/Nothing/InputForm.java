package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * A small form shown over the current screen: a title, a hint and a few text fields (the password
 * change asks for old, new and confirm), with the confirm command on the left key and close on
 * the right. Keys 2/8 move between fields; typed keys go to the focused field.
 */
public final class InputForm extends BaseScreen {
    private static InputForm instance;
    public boolean visible;
    private InputField[] fields = new InputField[0];
    private String title = "";
    private String[] hint = new String[0];
    private int focus;
    private BaseScreen previous;

    public static InputForm getInstance() {
        if (instance == null) {
            instance = new InputForm();
        }
        return instance;
    }

    /** Opens the form over the current screen with the given fields and confirm command. */
    public final void show(InputField[] fields, String title, String hint, Button confirm) {
        this.fields = fields;
        this.title = title;
        // Hint lines are wrapped 40 px narrower than the screen.
        this.hint = Game.font.wrap(hint, Game.width - 40);
        focus = 0;
        for (int i = 0; i < fields.length; i++) {
            fields[i].setVisible(true);
            // At the start only the first field takes keys.
            fields[i].setActive(i == 0);
        }
        leftCommand = confirm;
        rightCommand = new Button(Strings.close, new CloseFormAction());
        // Reopening while the form is already showing keeps the screen underneath, so close still
        // goes back there and not to the form.
        if (Game.currentScreen != this) {
            previous = Game.currentScreen;
        }
        visible = true;
        layout();
        enter();
    }

    /** Closes the form and goes back to the screen it was opened over. */
    public static void close() {
        InputForm form = getInstance();
        form.visible = false;
        if (Game.inputForm == form) {
            Game.inputForm = null;
        }
        // Goes back only if the form is still current; a screen that has taken over stays.
        if (form.previous != null && Game.currentScreen == form) {
            form.previous.enter();
        }
    }

    private void layout() {
        int w = Game.width - 20;
        // Fields start below one line per hint line, plus one line for the title.
        int y = Game.height / 4 + (hint.length + 1) * (Game.font.getHeight() + 4);
        for (int i = 0; i < fields.length; i++) {
            fields[i].x = 20;
            fields[i].width = w - 20;
            fields[i].y = y;
            y += fields[i].height + 6;
        }
    }

    public final void update() {
        // The screen underneath keeps running while the form is open.
        if (previous != null) {
            previous.update();
        }
        for (int i = 0; i < fields.length; i++) {
            fields[i].update();
        }
    }

    public final void handleInput() {
        super.handleInput();
        int move = Game.isKeyPressed(8) ? 1 : Game.isKeyPressed(2) ? -1 : 0;
        if (Game.pointerReleased) {
            for (int i = 0; i < fields.length; i++) {
                // A tap on a field becomes a move to it, so the focus change below handles it. If
                // several fields match, the last one wins.
                if (Game.isPointerIn(fields[i].x, fields[i].y, fields[i].width, fields[i].height)) {
                    move = i - focus;
                }
            }
        }
        if (move != 0 && fields.length > 0) {
            fields[focus].setActive(false);
            // Adding the length keeps the index from going negative: moving up from field 0 of 3
            // gives (0 - 1 + 3) % 3 = 2.
            focus = (focus + move + fields.length) % fields.length;
            fields[focus].setActive(true);
        }
    }

    public final void onKey(int keyCode) {
        if (fields.length > 0) {
            fields[focus].onKey(keyCode);
        }
    }

    public final void paint(Graphics g) {
        if (previous != null) {
            // The screen underneath is drawn first, and the panel covers it.
            previous.paintOverlay(g);
        }
        int top = Game.height / 4 - 10;
        // The panel ends 10 px below the last field; with no fields it is 50 px high.
        int h = (fields.length > 0 ? fields[fields.length - 1].y + fields[fields.length - 1].height : top + 40) - top + 10;
        Highlight.drawPanel(g, 10, top, Game.width - 20, h);
        Highlight.drawText(g, title, Game.centerX, top + 6, 2);
        for (int i = 0; i < hint.length; i++) {
            Highlight.drawText(g, hint[i], 20, top + 8 + (i + 1) * Game.font.getHeight(), 0);
        }
        for (int i = 0; i < fields.length; i++) {
            fields[i].paint(g);
        }
        super.paint(g);
    }
}
