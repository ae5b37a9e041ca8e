package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A one-line text field: takes typed characters while active, deletes with its soft key or the
 * clear key, and closes with a result when select is pressed.
 */
public final class InputField implements Action {
    public int x;
    public int y;
    public int width = 100;
    public int height;
    public boolean visible = true;
    /** The field's soft key (delete the last character), which screens put on their bar. */
    public Button command;
    public int resultCode;
    public Image defaultIcon;

    private StringBuffer text = new StringBuffer();
    private int maxLength = 64;
    private boolean active;
    private boolean closed;
    private int inputMode;
    private int index;
    private boolean highlighted;

    public InputField() {
        height = Config.fontHeight + 6;
        command = new Button(Strings.deleteLabel, this);
    }

    public void setText(String s) {
        // Cut to maxLength, so setText never holds more text than typing could add.
        text = new StringBuffer(s.length() > maxLength ? s.substring(0, maxLength) : s);
    }

    public String getText() {
        return text.toString();
    }

    /** The text as a number, 0 when it is not one. */
    public int getValue() {
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMaxLength(int maxLength) {
        // Only later typing and setText obey the new limit; text that is already longer stays as
        // it is.
        this.maxLength = maxLength;
    }

    /** 1 takes digits only, 2 is a password (drawn as stars); any other mode takes every character. */
    public void setInputMode(int mode) {
        inputMode = mode;
    }

    /** The index reported as resultCode when the field closes. */
    public void setIndex(int index) {
        this.index = index;
    }

    /** Marks the field as holding a wrong value (drawn with a red frame). */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** Takes the typed text as final: trims the spaces around it. */
    public void commit() {
        setText(getText().trim());
    }

    public void layout() {
        height = Config.fontHeight + 6;
    }

    /** The soft key's action: removes the last character. */
    public void run() {
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
        }
    }

    public void onKey(int keyCode) {
        if (!active) {
            return;
        }
        // Backspace (8), delete (127) and the clear key (-8) all remove the last character.
        if (keyCode == 8 || keyCode == -8 || keyCode == 127) {
            run();
        } else if (keyCode >= 32 && keyCode < 0xffff && text.length() < maxLength
                && (inputMode != 1 || (keyCode >= '0' && keyCode <= '9'))) {
            text.append((char) keyCode);
        }
    }

    /** Per frame: select closes the active field with its index as the result. */
    public void update() {
        if (active && Game.isKeyPressed(5)) {
            // resultCode is set only here, when an active field closes.
            resultCode = index;
            closed = true;
        }
    }

    /** True once after the field has closed. */
    public boolean isClosed() {
        // Reading clears the flag, so only the first caller after a close sees true.
        boolean was = closed;
        closed = false;
        return was;
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.setColor(0xffffff);
        g.fillRect(x, y, width, height);
        // Red for a wrong value wins over orange for active; otherwise the frame is grey.
        g.setColor(highlighted ? 0xff0000 : active ? 0xff8000 : 0x808080);
        g.drawRect(x, y, width - 1, height - 1);
        // The clip keeps long text inside the frame. It is reset to the full screen at the end.
        g.setClip(x + 2, y, width - 4, height);
        String s = getText();
        if (inputMode == 2) {
            // One star per character, so the length of a password still shows.
            char[] stars = new char[s.length()];
            for (int i = 0; i < stars.length; i++) {
                stars[i] = '*';
            }
            s = new String(stars);
        }
        int w = Game.font.stringWidth(s);
        // Text wider than the field is shifted left so its end and the caret stay visible. With
        // width 100 and text 120 px wide, tx = x + 3 - 28.
        int tx = x + 3 + Math.min(0, width - 8 - w);
        g.setColor(0);
        Game.font.drawString(g, s, tx, y + 3, 0);
        // The caret blinks: it is on for 8 ticks and off for 8.
        if (active && (Game.ticks / 8) % 2 == 0) {
            g.drawLine(tx + w + 1, y + 3, tx + w + 1, y + height - 4);
        }
        g.setClip(0, 0, Game.width, Game.height);
    }
}
