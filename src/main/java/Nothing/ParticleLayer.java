/*
 * Layer that draws one particle as a filled rectangle at x and y times Config.scale. While y is
 * below limit, each update moves it by vx and by counter, which grows by one per tick, so the fall
 * speeds up; at limit both speeds reset to zero.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class ParticleLayer extends Layer {
    private final Particle particle;

    ParticleLayer(Particle particle) {
        this.particle = particle;
    }

    public final void paint(Graphics g) {
        TabFrame.fillRect(this.particle.x * Config.scale, this.particle.y * Config.scale, this.particle.width, this.particle.height, 5921542, g);
    }

    public final void update() {
        if (this.particle.y < this.particle.limit) {
            this.particle.x += this.particle.vx;
            this.particle.y += this.particle.counter;
            this.particle.counter++;
            return;
        }
        this.particle.vx = 0;
        this.particle.counter = 0;
    }
}
