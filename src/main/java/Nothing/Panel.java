package Nothing;

/**
 * A positioned label that also carries a looping animation counter
 * advanced by {@link #advanceFrame}.
 */
public final class Panel extends WorldObject {

    /** Label text. */
    public String name;

    public String hint;

    /** Animation upper bound for {@link #advanceFrame}. */
    public int maxValue;

    /** Animation delta applied per {@link #advanceFrame} call. */
    private int frameStep = 1;

    /** Animation progress. Reset to a negative pause value when it
     * exceeds {@code maxValue - margin}. */
    public int currentFrame = 0;

    public int offset = 0;

    /** The id sent with the panel's choice, and its picture. */
    public int id;

    public javax.microedition.lcdui.Image image;

    /** No-argument constructor — all fields keep their declaration defaults. */
    public Panel() {
    }

    /** Build a panel with a name tag and an animation upper bound. */
    public Panel(String name, int maxValue) {
        this.name = name;
        this.maxValue = maxValue;
    }

    /** Build a panel with a screen position and a name tag. */
    public Panel(int posX, int posY, String name) {
        this.x = posX;
        this.y = posY;
        this.name = name;
    }

    /**
     * Advance the animation counter by {@link #frameStep} and loop back
     * to -20 when the counter exceeds {@code maxValue - margin}.
     */
    public final void advanceFrame(int margin) {
        // Example: with maxValue 100, margin 10 and step 1, frame 90 becomes 91, exceeds 90 and
        // resets to -20. It then takes 20 calls to reach 0 again.
        currentFrame += frameStep;
        if (currentFrame > maxValue - margin) {
            currentFrame = -20;
        }

    }
}
