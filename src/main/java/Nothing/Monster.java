/*
 * A farm creature kept in the pond area. Its update adds two effects to ComputerPlayer's: in phase
 * 2 a ring marker grows beside it, and while idle it now and then plays a short hop. onInit and
 * createTarget pick pond positions on a 24-unit grid, and applyMove aims near a given point.
 * tryMove turns a step into velocity only when World.isFree allows the next position.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class Monster
extends ComputerPlayer {
    public static int pondBaseWidth = 5;
    private Point marker;
    private byte cooldown = 0;

    public Monster(final int id, final byte type) {
        super(id, type);
        this.variant = 0;
        listIndex = 1;
        kind = 7;
        // marker.x of -10 means not yet placed; z, the ring size, starts at a random value.
        marker = new Point(-10, 0, ImageUtil.random(8));
    }

    public final void update() {
        super.update();
        if (phase == 2) {
            // z cycles 7..17 and then 6; at 6, or before the first placement, the marker moves 3
            // ahead of the creature (facing 0 gives +3) and 2 below it.
            if (marker.z == 6 || marker.x == -10) {
                marker.x = x + (facing == 0 ? 3 : -3);
                marker.y = y + 2;
            }
            marker.z++;
            if (marker.z > 17) marker.z = 6;
        }
        drawFrame = FarmData.findAnimal(animalType).frames[moveState][frameIndex];
        // An idle creature with no hop running starts an 8-update hop when ImageUtil.random(100)
        // returns 2.
        if (ImageUtil.random(100) == 2 && cooldown <= 0 && moveState == 0) cooldown = 8;
        if (cooldown > 0) {
            // Frame uses the count before it drops: counts 8, 7, 6 give frame 2, counts 5, 4, 3
            // give 3, and counts 2, 1 give 4.
            drawFrame = (byte)(2 - cooldown / 3 + 2);
            cooldown = (byte)(cooldown - 1);
            jumpOffset = cooldown;
            // After the drop, counts 7..4 map to 1..4 and 3..0 stay, so with +5 and negation the
            // offsets run -6, -7, -8, -9, -8, -7, -6, -5, rising and falling.
            if (jumpOffset >= 4) jumpOffset = (byte)(4 - cooldown % 4);
            jumpOffset = (byte)(jumpOffset + 5);
            jumpOffset = (byte)(-jumpOffset);
        } else jumpOffset = 0;
    }

    public final void paint(final Graphics g) {
        super.paint(g);
        // Only z below 16 is drawn, so the ring widens from 6 to 15 centred on the marker, then
        // stays hidden at 16 and 17 before restarting.
        if (phase == 2 && marker.z < 16) {
            g.setColor(Palette.colors[World.themeIndex]);
            g.drawRoundRect((marker.x - marker.z / 2) * Config.scale, (marker.y - marker.z / 4) * Config.scale, marker.z * Config.scale, marker.z / 2 * Config.scale, marker.z * Config.scale, marker.z * Config.scale);
        }
    }

    public final void onInit() {
        this.target = new Point();
        // Random column 24 apart and one of three rows 24 apart starting 12 below the origin;
        // position, target and targetX/Y all start equal, so it begins at rest.
        int startX = FarmWorld.pondOrigin.x + ImageUtil.random(FarmWorld.pondWidth - 1) * 24;
        this.target.x = startX;
        targetX = startX;
        x = startX;
        int startY = FarmWorld.pondOrigin.y + 12 + ImageUtil.random(3) * 24;
        this.target.y = startY;
        targetY = startY;
        y = startY;
    }

    public final void createTarget() {
        // New targets start 30 right of the origin and draw from one column fewer than onInit.
        this.target = new Point(FarmWorld.pondOrigin.x + 30 + ImageUtil.random(FarmWorld.pondWidth - 2) * 24, FarmWorld.pondOrigin.y + 12 + ImageUtil.random(3) * 24);
    }

    public final void applyMove(final Point point) {
        // Shifts the aim by random(20) - 10 on each axis.
        this.target = new Point(point.x - 10 + ImageUtil.random(20), point.y - 10 + ImageUtil.random(20));
    }

    public final boolean tryMove(final int dx, final int dy) {
        // Returns true when the creature ends up not moving, false when a velocity was set.
        if (moveState == -1) {
            velX = 0;
            velY = 0;
            return true;
        }
        if (moveState != 0 && moveState != 1) {
            velX = 0;
            velY = 0;
            return true;
        }
        // Any state other than -1, 0 or 1 was handled above; from here it counts as moving.
        moveState = 1;
        if (World.isFree(targetX + dx, targetY + dy)) {
            // An axis with zero delta keeps its current velocity.
            if (dx != 0) if (dx > 0) velX = speed;
            else velX = -speed;
            if (dy != 0) if (dy > 0) velY = speed;
            else velY = -speed;
            return false;
        }
        velX = 0;
        velY = 0;
        return true;
    }

    public final Particle pickRandomPiece() {
        // A single random draw; the result is null if that piece is blocked or its state is not 0,
        // even when other pieces would qualify.
        final Particle particle = (Particle)FarmWorld.pendingOut[listIndex].elementAt(ImageUtil.random(FarmWorld.pendingOut[listIndex].size()));
        if (World.isFree(particle.x, particle.y) && particle.state == 0) return particle;
        return null;
    }
}
