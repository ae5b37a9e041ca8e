package Nothing;

import javax.microedition.lcdui.Graphics;

public final class Monster
extends Creature {
    public static int speed = 5;
    private Point marker;
    private byte cooldown = 0;

    public Monster(final int shotId, final byte id) {
        super(shotId, id);
        this.variant = 0;
        super.team = 1;
        ((Entity2) this).kind = 7;
        marker = new Point(-10, 0, ImageUtil.random(8));
    }

    public final void update() {
        if (phase == 2) {
            if (marker.z == 6 || marker.x == -10) {
                marker.x = posX + (facing == 0 ? 3 : -3);
                marker.y = posY + 2;
            }
            marker.z++;
            if (marker.z > 17) marker.z = 6;
        }
        orientation = FarmData.findPlant(((FarmWalker)this).treeType).frames[moveState][((Entity)this).frameIndex];
        if (ImageUtil.random(100) == 2 && cooldown <= 0 && moveState == 0) cooldown = 8;
        if (cooldown > 0) {
            orientation = (byte)(2 - cooldown / 3 + 2);
            cooldown = (byte)(cooldown - 1);
            jumpOffset = cooldown;
            if (jumpOffset >= 4) jumpOffset = (byte)(4 - cooldown % 4);
            jumpOffset = (byte)(jumpOffset + 5);
            jumpOffset = (byte)(-jumpOffset);
        } else jumpOffset = 0;
        super.update();
    }

    public final void paint(final Graphics g) {
        super.paint(g);
        if (phase == 2 && marker.z < 16) {
            g.setColor(Palette.colors[GameMap.themeIndex]);
            g.drawRoundRect((marker.x - marker.z / 2) * Entity2.scale, (marker.y - marker.z / 4) * Entity2.scale, marker.z * Entity2.scale, marker.z / 2 * Entity2.scale, marker.z * Entity2.scale, marker.z * Entity2.scale);
        }
    }

    public final void initPosition() {
        this.destination = new Point();
        Point currentPoint = this.destination;
        int startX = FarmWorld.mapStart.x + ImageUtil.random(FarmWorld.columns - 1) * 24;
        currentPoint.x = startX;
        targetX = startX;
        posX = startX;
        Point point2 = this.destination;
        int startY = FarmWorld.mapStart.y + 12 + ImageUtil.random(3) * 24;
        point2.y = startY;
        targetY = startY;
        posY = startY;
    }

    public final void resetTarget() {
        this.destination = new Point(FarmWorld.mapStart.x + 30 + ImageUtil.random(FarmWorld.columns - 2) * 24, FarmWorld.mapStart.y + 12 + ImageUtil.random(3) * 24);
    }

    public final void setTarget(final Point point) {
        this.destination = new Point(point.x - 10 + ImageUtil.random(20), point.y - 10 + ImageUtil.random(20));
    }

    public final boolean tryMove(final int dx, final int dy) {
        if (moveState == -1) {
            velocityX = 0;
            velocityY = 0;
            return true;
        }
        if (moveState != 0 && moveState != 1) {
            velocityX = 0;
            velocityY = 0;
            return true;
        }
        moveState = 1;
        if (!GameMap.isBlocked(targetX + dx, targetY + dy)) {
            if (dx != 0) if (dx > 0) velocityX = moveSpeed;
            else velocityX = -moveSpeed;
            if (dy != 0) if (dy > 0) velocityY = moveSpeed;
            else velocityY = -moveSpeed;
            return false;
        }
        velocityX = 0;
        velocityY = 0;
        return true;
    }

    public final Particle findTarget() {
        final Particle particle = (Particle)FarmWorld.pendingOut[super.team].elementAt(ImageUtil.random(FarmWorld.pendingOut[super.team].size()));
        if (!GameMap.isBlocked(particle.posX, particle.posY) && particle.state == 0) return particle;
        return null;
    }
}
