/*
 * Overlay of particles drawn in world coordinates with a horizontal parallax shift. Kind 0 makes
 * thin falling streaks, and kind 2 makes sprites from a smoke sheet that fall and drift sideways;
 * kinds 1 and 3 create no particles. Positions are kept in tenths of a pixel, so x/10 is the pixel
 * column. Particles that pass a depth-dependent bottom line are respawned near the top. Once
 * super.active is true they are removed instead, and the overlay removes itself when none are
 * left.
 */
package Nothing;

import Nothing.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleEffect extends Overlay {
    /**
     * Loaded once, on the first kind 2 effect, and kept for later instances; sheet points at it.
     */
    private static SpriteSheet smokeSheet;
    private static SpriteSheet sheet;
    /**
     * Chooses the behaviour in the constructor, render and update.
     */
    private byte kind = 0;
    /**
     * Loop bound for render and for kind 0 update; it is reset to particles.size() after each
     * removal.
     */
    private int count = 0;
    private Vector particles = new Vector();

    public final void remove() {
        super.remove();
    }

    public ParticleEffect(byte type, boolean b) {
        this.kind = type;
        this.count = 0;
        int i;
        switch (type) {
            case 0:
                // For example, 240x320 gives 76800/1000 = 76, plus 50, so 126 streaks.
                this.count = (Game.width * Game.height) / 1000 + 50;
                break;
            case 1:
                return;
            case 2:
                // For example, 240x320 gives 38 sprites.
                this.count = (Game.width * Game.height) / 2000;
                if (smokeSheet == null) {
                    // The pack must be open while the sheet loads and is disposed right after.
                    ResourcePack.init(Strings.effectsPack);
                    smokeSheet = SpriteSheet.load("flD", 7 * Config.scale, 4 * Config.scale);
                    ResourcePack.dispose();
                }
                sheet = smokeSheet;
                i = 0;
                while (i < this.count) {
                    // x spans twice the screen width from scrollX - marginLeft; y runs from the
                    // bottom edge up to one screen above the top; both are times 10.
                    Particle particle;
                    (particle = new Particle((Camera.getInstance().scrollX - Game.marginLeft + ImageUtil.random(Game.width << 1)) * 10, (Camera.getInstance().scrollY + Game.height - ImageUtil.random(Game.height << 1)) * 10)).width = 1;
                    particle.height = 1 + ImageUtil.randomBelow(3);
                    // randomBelow(2) gives 0 or 1, and 0 becomes -1, so limit is a sideways step
                    // of ±1 that also picks the sprite frame.
                    particle.limit = ImageUtil.randomBelow(2);
                    if (particle.limit == 0) {
                        particle.limit = -1;
                    }
                    this.particles.addElement(particle);
                    i++;
                }
                // Returns so kind 2 skips the streak loop below.
                return;
            case 3:
                return;
            default:
                break;
        }
        i = 0;
        while (i < this.count) {
            // Positions lie on a 5-pixel grid from 20 pixels left of the view; height 0..3 is the
            // depth layer.
            Particle particle;
            (particle = new Particle((Camera.getInstance().scrollX - 20 + ImageUtil.randomBelow((Game.width + 40) / 5) * 5) * 10, (Camera.getInstance().scrollY - 20 + ImageUtil.randomBelow(Game.height / 5) * 5) * 10)).height = ImageUtil.randomBelow(4);
            // limit becomes 16, 20 or 24, and offset is below it.
            particle.limit = 16 + (ImageUtil.randomBelow(3) << 2);
            particle.vx = ImageUtil.randomRange(-1, 1);
            particle.offset = ImageUtil.randomBelow(particle.limit);
            this.particles.addElement(particle);
            i++;
        }
    }

    public final void render(Graphics g) {
        Game.paintMessages(g);
        // From here on, drawing uses world coordinates.
        g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
        int i;
        Particle particle;
        switch (this.kind) {
            case 0:
                g.setColor(14540253);
                i = 0;
                while (i < this.count) {
                    particle = (Particle) this.particles.elementAt(i);
                    // Parallax dx = scrollX*(2-h)*20/120: h 0 shifts by scrollX/3, h 2 by nothing,
                    // h 3 by -scrollX/6. Streaks are one pixel wide and h+1 tall.
                    g.fillRect(((Camera.getInstance().scrollX * ((2 - particle.height) * 20)) / 120) + (particle.x / 10), particle.y / 10, 1, particle.height + 1);
                    i++;
                }
                return;
            case 2:
                i = 0;
                while (i < this.count) {
                    particle = (Particle) this.particles.elementAt(i);
                    int dx = (Camera.getInstance().scrollX * ((2 - particle.height) * 20)) / 120;
                    // Frame 0 for a leftward drift (-1), frame 1 for rightward.
                    sheet.drawFrameAt(particle.limit == -1 ? 0 : 1, dx + (particle.x / 10), particle.y / 10, 0, g);
                    i++;
                }
                break;
            default:
                break;
        }
    }

    public final void update() {
        int i;
        Particle particle;
        switch (this.kind) {
            case 0:
                i = 0;
                while (i < this.count) {
                    particle = (Particle) this.particles.elementAt(i);
                    // Deeper layers fall faster: h 0 adds 15+9 = 24 tenths a tick, h 3 adds 60; x
                    // gains (h+1)*4 tenths, since + binds before <<.
                    particle.y += (particle.height + 1) * 15 + ((3 - particle.height) * 3);
                    particle.counter++;
                    particle.x += particle.height + 1 << 2;
                    // The bottom line rises for nearer layers: h 0 respawns 200 pixels above the
                    // view's bottom, h 3 at 50.
                    if (particle.y / 10 > (Camera.getInstance().scrollY + Game.height) - ((4 - particle.height) * 50)) {
                        respawn(particle);
                    }
                    wrapX(particle);
                    i++;
                }
                return;
            case 2:
                i = 0;
                // Uses particles.size() because removals shrink the vector during the loop.
                while (i < this.particles.size()) {
                    particle = (Particle) this.particles.elementAt(i);
                    particle.y += 20;
                    // There is a one-in-five chance per tick to reverse the drift; each tick moves
                    // one pixel sideways and two down.
                    if (ImageUtil.randomBelow(5) == 2) {
                        particle.limit = -particle.limit;
                    }
                    particle.x += 10 * particle.limit;
                    if (particle.y / 10 > (Camera.getInstance().scrollY + Game.height) - ((3 - particle.height) * 40)) {
                        particle.counter++;
                        // counter counts trips past the bottom line; after more than 5, or once
                        // active, the particle is removed.
                        if (particle.counter > 5 || super.active) {
                            particles.removeElement(particle);
                            this.count = this.particles.size();
                            if (this.particles.size() == 0) {
                                super.remove();
                            }
                        } else {
                            respawn(particle);
                        }
                    }
                    wrapX(particle);
                    i++;
                }
                return;
            default:
        }
    }

    // Keeps a particle within the visible horizontal range, accounting for parallax.
    private static void wrapX(Particle p) {
        // Wraps by width+20 pixels in tenths; for example, width 240 shifts x by 2600.
        int dx = (Camera.getInstance().scrollX * ((2 - p.height) * 20)) / 120;
        if ((p.x / 10) + dx < Camera.getInstance().scrollX - 10) {
            p.x += (Game.width + 20) * 10;
        }
        if ((p.x / 10) + dx > (Camera.getInstance().scrollX + Game.width) + 10) {
            p.x -= (Game.width + 20) * 10;
        }
    }

    private void respawn(Particle p) {
        // Once active, a particle is dropped instead of reused, so the effect dies out.
        if (super.active) {
            particles.removeElement(p);
            this.count = this.particles.size();
            if (this.particles.size() == 0) {
                super.remove();
            }
        } else {
            p.x = (Camera.getInstance().scrollX - 20 + ImageUtil.randomBelow((Game.width + 40) / 5) * 5) * 10;
            p.y = ((Camera.getInstance().scrollY - Game.marginTop) + ImageUtil.randomBelow(Game.height / 5) * 5) * 10;
            if (this.kind == 3) {
                // Kind 3 gets heights 0..2, all others 0..3.
                p.height = ImageUtil.randomBelow(3);
            } else {
                p.height = ImageUtil.randomBelow(4);
            }
        }
    }
}
