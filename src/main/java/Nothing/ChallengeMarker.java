package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * The park event marker over one player (the tree also called it Round): a line of points from
 * the player out to a float, kept in WorldScreen.activeEffects and found by its owner's id
 * (ChallengeScreen.findEntry). The server drives it: 82 makes it, 87 casts it out, 91 starts the local
 * player's arrow challenge on it (started), 84 gives the result (done, effect), 85 removes it.
 */
public class ChallengeMarker {
    /** The player the bubble belongs to. */
    public PlayerAvatar owner;
    /** Set for a bubble seen over another player that is not attached to a line yet. */
    public boolean unattached;
    /** Points of the line in map pixels; path[count - 1] is the float. */
    public Point[] path = new Point[4];
    /**
     * Number of points in use, 2 up to path.length (4).
     */
    public int count;
    /** 1 while the bubble is shown on the map, 0 while it is not. */
    public int visible;
    /** The challenge has started on this bubble. */
    public boolean started;
    /** The answer is in (84), or the bubble arrived already finished (87 kind 3). */
    public boolean done;
    /** Result from the server: an item id when positive, a failure when negative. */
    public int effect;
    /** 2 for a bubble that arrived finished; it is then drawn in the second colour. */
    public int kind;
    /** Index of the point being moved, -1 for none. */
    public int index = -1;
    /** 1 while the float bobs, 0 while it lies still. */
    public int stage;
    private int tick;

    public ChallengeMarker() {
        // Every slot is filled here, so path entries are never null.
        for (int i = 0; i < path.length; i++) {
            path[i] = new Point();
        }
    }

    /** Fixes the bubble to the player: the line starts at the player's hand and hangs in front. */
    public final void attach(PlayerAvatar player) {
        owner = player;
        unattached = false;
        visible = 1;
        // The reset runs after owner is set, so the line is anchored to the new player.
        reset();
    }

    /** Puts the line back to two points, the hand and a float right in front of it. */
    public final void reset() {
        count = 2;
        effect = 0;
        done = false;
        started = false;
        kind = 0;
        index = -1;
        stage = 0;
        if (owner != null) {
            // The hand is 30 px above the owner and the float 20 px to the right, so an owner at
            // (100, 200) gives (100, 170) and (120, 200).
            path[0].x = owner.x;
            path[0].y = owner.y - 30;
            path[1].x = owner.x + 20;
            path[1].y = owner.y;
        }
    }

    public final void setStage(int stage) {
        this.stage = stage;
        // tick restarts, so the bob begins at its low phase.
        tick = 0;
    }

    /** Ends a round: the result is dropped and the float lies still, ready for the next one. */
    public final void clear() {
        // Unlike reset, this keeps the line's points, count, index and visible.
        effect = 0;
        done = false;
        started = false;
        kind = 0;
        setStage(0);
    }

    /** Keeps the start of the line at the owner's hand and advances the bobbing. */
    public void update() {
        if (owner == null) {
            return;
        }
        path[0].x = owner.x;
        path[0].y = owner.y - 30;
        // tick advances in every stage, but only stage 1 uses it for the bob.
        tick++;
    }

    /** Draws in map pixels times the scale; g is already shifted by the camera (WorldScreen.paintOverlay). */
    public void paint(Graphics g) {
        if (owner == null || visible == 0 || count < 2) {
            return;
        }
        int s = Config.scale;
        // The bob switches between 0 and 2 every 4 ticks: ticks 0 to 3 give 0, and ticks 4 to 7
        // give 2.
        int bob = stage == 1 ? ((tick / 4) % 2) * 2 : 0;
        g.setColor(kind == 2 ? 0xEE3B3B : 0xFFFFFF);
        for (int i = 0; i + 1 < count; i++) {
            // Only the final segment's end takes the bob, so the line follows the float.
            g.drawLine(path[i].x * s, path[i].y * s, path[i + 1].x * s, (path[i + 1].y + (i + 2 == count ? bob : 0)) * s);
        }
        Point end = path[count - 1];
        g.setColor(started ? 0xEE3B3B : 0x15B833);
        // The float is a circle 4 map pixels wide, centred on the last point.
        g.fillArc(end.x * s - 2 * s, (end.y + bob) * s - 2 * s, 4 * s, 4 * s, 0, 360);
        if (done && effect < 0) {
            Game.font.drawString(g, "x", end.x * s, (end.y - 8) * s, 2);
        }
    }
}
