package Nothing;

/**
 * One line of text with its pixel width, which slides sideways when it is wider than the room
 * it is drawn in (the tooltips of ListMenuScreen, the info line of StatusPanel). Callers test
 * {@code width} against the room, call {@link #scroll(int)} once a frame and draw the text
 * shifted left by {@code offset} while the offset is 0 or more.
 */
public final class ScrollText {

    public String text;

    /** Width of the text in pixels. */
    public int width;

    /** Pixels the text is shifted left; a negative value is a pause before it moves again. */
    public int offset = 0;

    public ScrollText(String text, int width) {
        this.text = text;
        this.width = width;
    }

    /**
     * Moves the text one pixel left. Once its end has come into the visible room it goes back to
     * -20, so it rests at its start for 20 frames before sliding again.
     */
    public final void scroll(int visible) {
        offset++;
        // Example: width 120 in a room of 100 shows offsets 0 to 20, then jumps to -20. Text no
        // wider than the room drops straight to -20.
        if (offset > width - visible) {
            offset = -20;
        }
    }
}
