package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A behaviour drawn and stepped once per tick: a thrown farm item's motion (ParticleLayer) is one.
 * Particle.update/paint hand over to it.
 */
public abstract class Layer {

    /**
     * Steps the behaviour one tick; paint draws its current state.
     */
    public abstract void update();

    public abstract void paint(Graphics g);
}
