package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the screens and of the canvas menu: the shared sizes, the three soft-key buttons, the
 * per-frame input that runs them, and their paint on the bottom bar.
 */
public abstract class Config {
    /** Pixel multiplier: 1, or 2 on large screens. */
    public static int scale = 1;

    public static int fontHeight;
    public static byte lineHeight;
    public static int rowHeight;
    public static int charHeight;
    public static int gap = 4;
    public static int padding = 4;
    public static int margin = 4;
    public static int marginTop = 4;
    public static int textOffset = 2;
    public static int labelOffset = 12;
    public static int dragUnit = 1;

    public Button leftCommand;
    public Button centerCommand;
    public Button rightCommand;

    public boolean active;
    public boolean kineticActive;
    public String caption;
    public int scrollOffset;

    /**
     * Per-frame input: the left soft key, select and the right soft key run their buttons, and so
     * does a tap on a button's third of the bottom bar. Screens extend it with their own keys.
     */
    public void handleInput() {
        Button pressed = null;
        // Only one button runs per frame, checked in this order: left soft key, right soft key,
        // key 5, then a tap.
        if (Game.isKeyPressed(Game.KEY_SOFT_LEFT)) {
            pressed = leftCommand;
        } else if (Game.isKeyPressed(Game.KEY_SOFT_RIGHT)) {
            pressed = rightCommand;
        } else if (Game.isKeyPressed(5)) {
            pressed = centerCommand;
        } else if (Game.pointerReleased && Game.pointerY >= Game.height - Game.barHeight) {
            Button[] bar = { leftCommand, centerCommand, rightCommand };
            // A tap's x picks a third of the bar. With width 240, x 170 gives 170 * 3 / 240 = 2,
            // the right button. min keeps x 240 (giving 3) in range.
            pressed = bar[Math.min(2, Game.pointerX * 3 / Game.width)];
        }
        // A press on a missing button, or on one without an action, leaves the keys set for the
        // screen's own handling.
        if (pressed != null && pressed.action != null) {
            // Clears the keys and the tap before running, so a screen the action opens does not
            // see the same press.
            Game.keys[Game.KEY_SOFT_LEFT] = Game.keys[Game.KEY_SOFT_RIGHT] = Game.keys[5] = false;
            Game.pointerReleased = false;
            pressed.action.run();
        }
    }

    /** A raw key code, for text fields and screens that read digits. */
    public void onKey(int keyCode) {
    }

    public void refresh() {
    }

    /** Paints the soft-key labels on the bottom bar: left, centre and right. */
    public void paint(Graphics g) {
        // Undoes any translation and clip a screen left behind, so the bar is drawn in screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.width, Game.height);
        // Centres the text in the bar. With height 320, bar 30 and font 12: 320 - 15 - 6 = 299.
        int y = Game.height - Game.barHeight / 2 - Game.font.getHeight() / 2;
        // Each label is drawn white with a black copy over it, so it reads on light and dark bars.
        for (int shade = 0; shade < 2; shade++) {
            g.setColor(shade == 0 ? 0xffffff : 0);
            // d is 1 on the white pass and 0 on the black one, so the white copy sits one pixel
            // down and right as a shadow.
            int d = 1 - shade;
            if (leftCommand != null) {
                Game.font.drawString(g, leftCommand.label, 4 + d, y + d, 0);
            }
            if (centerCommand != null) {
                Game.font.drawString(g, centerCommand.label, Game.centerX + d, y + d, 2);
            }
            if (rightCommand != null) {
                Game.font.drawString(g, rightCommand.label, Game.width - 4 + d, y + d, 1);
            }
        }
    }
}
