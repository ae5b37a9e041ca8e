package Nothing;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import Nothing.main.Game;

/**
 * The chat line over a screen that takes text (WorldScreen, BattleScreen: both pass their key
 * presses to {@link #handleKey(int, TextCallback)}). A free key (0, 1, 3, 7, 9, * or #; the
 * others move and select) opens it with that key typed; the left soft key or select sends the
 * text to the screen's acceptText, the right soft key closes it. While it is open
 * {@code lineOpen} is true, and the screen underneath is painted without its own soft keys
 * (BaseScreen.paint).
 * {@code nameField} is the name line of the same form: empty, it is marked invalid
 * (NameCheckAction).
 */
public final class ChatLineScreen extends BaseScreen {

    private static ChatLineScreen instance;

    /** True while the chat line is open over its screen. */
    public static boolean lineOpen = false;

    /** True while the line holds text not yet sent. */
    public static boolean editing = false;

    /** False once the name line was found empty; refresh() clears the mark. */
    public static boolean nameValid = true;

    public InputField input;

    public InputField nameField;

    private TextCallback target;

    private BaseScreen owner;

    public static ChatLineScreen getInstance() {
        if (instance == null) {
            instance = new ChatLineScreen();
        }
        return instance;
    }

    private ChatLineScreen() {
        input = new InputField();
        nameField = new InputField();
        nameField.visible = false;
        leftCommand = new Button(Strings.send, new Action() {
            public void run() {
                send();
            }
        });
        rightCommand = new Button(Strings.closeLabel, new Action() {
            public void run() {
                close();
            }
        });
        // The layout uses the current screen size; refresh must run again when that size changes.
        refresh();
    }

    /** The screen the chat line belongs to: the one under it while open, else the current one. */
    public static BaseScreen getCurrent() {
        if (lineOpen && instance != null && instance.owner != null) {
            return instance.owner;
        }
        return Game.currentScreen;
    }

    /** Lays the line out along the bottom of the screen and clears the name mark. */
    public final void refresh() {
        input.width = Game.width - 10;
        input.x = 5;
        // The line sits 4 pixels above the soft-key bar, and the name line sits 4 pixels above it.
        input.y = Game.height - Game.barHeight - input.height - 4;
        nameField.width = input.width;
        nameField.x = input.x;
        nameField.y = input.y - nameField.height - 4;
        nameValid = true;
        nameField.setHighlighted(false);
    }

    /** Called from the onKey of a screen that takes text. */
    public final void handleKey(int key, TextCallback screen) {
        // Keys are ignored while the line is open or when the calling screen is not the current
        // one.
        if (lineOpen || Game.currentScreen != screen) {
            return;
        }
        if (key == Canvas.KEY_NUM0 || key == Canvas.KEY_NUM1 || key == Canvas.KEY_NUM3 || key == Canvas.KEY_NUM7
                || key == Canvas.KEY_NUM9 || key == Canvas.KEY_STAR || key == Canvas.KEY_POUND) {
            open(screen);
            // The key goes to the field after open, so the opening key becomes the first
            // character.
            input.onKey(key);
        }
    }

    /** Opens an empty chat line over the given screen. */
    public final void open(TextCallback screen) {
        target = screen;
        input.setText("");
        input.setActive(true);
        editing = false;
        refresh();
        enter();
    }

    /** Shows the line over the current screen; text goes to the screen given to open(), if any. */
    public final void enter() {
        // Re-entering from this screen keeps the old owner, so owner is never this screen.
        if (Game.currentScreen != this) {
            owner = Game.currentScreen;
        }
        input.setActive(true);
        lineOpen = true;
        super.enter();
    }

    private void send() {
        String text = input.getText();
        // target is copied first because close sets it to null.
        TextCallback to = target;
        close();
        if (to != null) {
            // The text is handed over after close, so the owner is the current screen again when
            // it handles it.
            to.acceptText(text);
        }
    }

    /** Goes back to the screen underneath as it was, without entering it again. */
    public final void close() {
        lineOpen = false;
        editing = false;
        input.setActive(false);
        target = null;
        if (owner != null && Game.currentScreen == this) {
            // The owner is restored directly and its enter is not called again.
            Game.currentScreen = owner;
        }
    }

    public final void update() {
        if (owner != null) {
            // The screen underneath keeps updating while the line is open.
            owner.update();
        }
        input.update();
        editing = !input.getText().equals("");
        // Select closes the field: the line is sent as with the left soft key.
        if (input.isClosed()) {
            send();
        }
    }

    public final void onKey(int key) {
        input.onKey(key);
    }

    public final void paint(Graphics g) {
        if (owner != null) {
            owner.paint(g);
        }
        // Moves back to the origin, whatever translation the owner's paint left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The clip also covers the bar below the game area.
        g.setClip(0, 0, Game.width, Game.height + Game.barHeight);
        if (nameField.visible) {
            nameField.paint(g);
        }
        input.paint(g);
        // lineOpen tells the screen underneath to leave out its soft keys; this screen draws its
        // own, so the flag is lowered while the base paints them.
        lineOpen = false;
        super.paint(g);
        lineOpen = true;
    }
}
