package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Tells the player something is waiting for them. {@link #paint(Graphics)} draws the count of
 * unread chat alerts (BaseScreen.alertCount) as a blinking badge at the top right, over the
 * screens that do not show the chat themselves. {@link #signal()} (BattleScreen, when a table has
 * more than two players) vibrates once and makes the badge blink faster until {@link #reset()}.
 * {@code current} is the instance of this session; logging out drops it.
 */
public final class Notifier {

    /**
     * Null until first asked for; getInstance creates it.
     */
    public static Notifier current;

    private boolean signalled = false;

    public static Notifier getInstance() {
        if (current == null) {
            current = new Notifier();
        }
        return current;
    }

    public final void signal() {
        // Only the first signal vibrates until reset re-arms it.
        if (signalled) {
            return;
        }
        signalled = true;
        Vibrator.getInstance().vibrate(300);
    }

    /** Re-arms the alert: the next signal vibrates again. */
    public static void reset() {
        if (current != null) {
            current.signalled = false;
        }
    }

    public final void paint(Graphics g) {
        // Blinks every 8 frames, every 2 after a signal: shown half the time.
        int period = signalled ? 2 : 8;
        // With period 8, ticks 0 to 7 show the badge and ticks 8 to 15 hide it.
        if ((Game.ticks / period) % 2 == 1) {
            return;
        }
        String text = String.valueOf(BaseScreen.alertCount);
        int w = Game.font.stringWidth(text) + 8;
        int h = Game.font.getHeight() + 4;
        // The text width plus 8 pixels of padding, placed 2 pixels in from the right edge.
        int x = Game.width - w - 2;
        int y = 2;
        // Undoes any translation and clip so the badge is placed in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.width, Game.height);
        g.setColor(0xD02020);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(x, y, w, h, 6, 6);
        Game.font.drawString(g, text, x + w / 2, y + 2, 2);
    }
}
