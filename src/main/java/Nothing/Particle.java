package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A small moving point (a WorldObject, so World steps and draws it). On the farm it is a thrown feed item (FarmWorld.throwFeed): x/y in map
 * pixels, falling by counter until it reaches limit (the ground line), drifting by vx, carrying the
 * item id in itemId; walkers walk to it and eat it. ParticleEffect (snow, smoke) uses the same record
 * with x/y in tenths of a pixel.
 */
public final class Particle extends WorldObject {
    public int width = 2;
    public int height = 2;
    /** Ground line the item falls to (a drift sign for smoke). */
    public int limit;
    /** Horizontal speed per tick. */
    public int vx;
    /** Vertical speed per tick; grows while falling. */
    public int counter;
    public int offset;
    public int gravity = 1;
    public int bounces;
    /** The item id (FarmWorld tools list). */
    public short itemId;
    /** 0 while it lies free to be taken. */
    public int state;
    /**
     * Does all the moving and drawing; without one, the particle neither moves nor shows.
     */
    public Layer behavior;

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void update() {
        if (behavior != null) behavior.update();
    }

    public void paint(Graphics g) {
        if (behavior != null) behavior.paint(g);
    }
}
