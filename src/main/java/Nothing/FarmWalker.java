package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A farm animal walking on the farm map (FarmWorld.animals, Game.walkers). id is its place in the
 * farm's animal list (the id farm requests 65/72/74 carry), animalType its kind (FarmData.findAnimal).
 * Server state: elapsedTime (seconds of growth, stage 0-2 from it), energy, productsWaiting
 * (products waiting at its feeding slot), isDone (wants to act: ready or hungry), needs
 * (needs food, needs water).
 * Walking is a three-phase loop run by update(): phase 0 picks a target (onTickStart, prepareMove,
 * updateTarget), phase 1 walks there (at most distToTarget pixels), phase 2 waits waitTicks ticks
 * after stopWalking(). Subclasses choose the targets.
 */
public class FarmWalker extends Entity {
    public byte animalType;
    public int stage;
    public int elapsedTime;
    public byte energy;
    public byte productsWaiting;
    public boolean isDone;
    public boolean[] needs = new boolean[2];
    /** Has an errand (food to eat, an item to use) instead of wandering. */
    public boolean busy;
    /** Held still while the player uses an item on it (UseOnAnimalAction). */
    public boolean isPaused;
    public long pauseStart;
    public int drawFrame;
    public int frameIndex;
    public int frameHeight;
    public int height;
    public Point target;
    public int distToTarget;
    public int waitTicks;
    public int phase;
    public byte facing;
    public int jumpOffset;

    public FarmWalker() {
        this.speed = 1;
    }

    public FarmWalker(int phase, int id, byte type) {
        this.phase = phase;
        this.id = id;
        this.animalType = type;
        this.speed = 1;
    }

    /** Places the walker when the farm is laid out. */
    public void onInit() {
        // Starts at a random spot in the 48-pixel square right of and below penOrigin, then picks
        // its first target on the next update.
        setPosition(FarmWorld.penOrigin.x + ImageUtil.random(48), FarmWorld.penOrigin.y + ImageUtil.random(48));
        resetState();
    }

    public void resetState() {
        phase = 0;
        target = null;
        moveState = 0;
        waitTicks = ImageUtil.random(50);
        busy = false;
    }

    /** Called when a new walk is about to be chosen. */
    public void onTickStart() {
    }

    /** Chooses target for the next walk. */
    public void prepareMove() {
        createTarget();
    }

    /** A random spot up to 48 pixels away, on a walkable cell. */
    public void createTarget() {
        // Up to 8 tries. If none lands on a free cell, the target is the current spot and the walk
        // ends at once with distToTarget 0.
        for (int i = 0; i < 8; i++) {
            target = new Point(x - 48 + ImageUtil.random(97), y - 48 + ImageUtil.random(97));
            if (World.isFree(target.x, target.y)) return;
        }
        target = new Point(x, y);
    }

    public void updateTarget() {
        // Manhattan distance. Each step takes off |velX| + |velY|, so one diagonal step counts 2.
        distToTarget = ImageUtil.abs(target.x - x) + ImageUtil.abs(target.y - y);
    }

    /** Arrived (or blocked): stand and wait. */
    public void stopWalking() {
        velX = velY = 0;
        moveState = 0;
        // The animal waits 60 ticks plus random(60) before choosing the next walk.
        waitTicks = 60 + ImageUtil.random(60);
    }

    /** True when (x+dx, y+dy) cannot be entered; sets velX/velY to the step otherwise. */
    public boolean tryMove(int dx, int dy) {
        if (!World.isFree(x + dx, y + dy)) {
            velX = velY = 0;
            return true;
        }
        velX = dx;
        velY = dy;
        return false;
    }

    public void update() {
        // The pause ends by itself 5000 ms after pauseStart. While paused, moveState 0 selects
        // animation row 0 and phase is kept, so the walk resumes afterwards.
        if (isPaused && Game.getTime() - pauseStart > 5000) isPaused = false;
        if (isPaused) {
            moveState = 0;
        } else if (phase == 0) {
            onTickStart();
            // target is cleared first, so a subclass whose prepareMove chooses nothing falls back
            // to createTarget.
            target = null;
            prepareMove();
            if (target == null) createTarget();
            updateTarget();
            phase = 1;
            moveState = 1;
        } else if (phase == 1) {
            int dx = target.x - x, dy = target.y - y;
            // Each axis moves at most speed pixels and never beyond the target on that axis.
            int sx = dx > speed ? speed : dx < -speed ? -speed : dx;
            int sy = dy > speed ? speed : dy < -speed ? -speed : dy;
            // Only horizontal movement turns the animal; a purely vertical walk keeps the last
            // facing.
            if (sx < 0) facing = Entity.LEFT;
            else if (sx > 0) facing = 0;
            // The walk ends on arrival, when the distance budget is used up, or when the next spot
            // is blocked.
            if ((sx == 0 && sy == 0) || distToTarget <= 0 || tryMove(sx, sy)) {
                stopWalking();
                phase = 2;
            } else {
                // A step never passes the target.
                if (velX > 0 && velX > dx || velX < 0 && velX < dx) velX = dx;
                if (velY > 0 && velY > dy || velY < 0 && velY < dy) velY = dy;
                x += velX;
                y += velY;
                targetX = x;
                targetY = y;
                distToTarget -= ImageUtil.abs(velX) + ImageUtil.abs(velY);
            }
        } else if (--waitTicks <= 0) {
            phase = 0;
        }
        // frameIndex steps every 3rd tick through 12 frames, so one cycle takes 36 ticks.
        if (Game.ticks % 3 == 0) frameIndex = (frameIndex + 1) % 12;
        EntityData info = FarmData.findAnimal(animalType);
        // The animation row comes from moveState; values outside 0 to 2 use row 0.
        if (info != null) drawFrame = info.frames[moveState < 0 || moveState > 2 ? 0 : moveState][frameIndex];
        screenX = x;
        // jumpOffset moves only the drawing; x and y stay on the ground.
        screenY = y + jumpOffset;
        super.update();
    }

    public void paint(Graphics g) {
        EntityData info = FarmData.findAnimal(animalType);
        Image img = null;
        if (info != null && Assets.get(info.stagePictures[stage]) != null) img = Assets.get(info.stagePictures[stage]).image;
        int s = Config.scale;
        if (img != null) {
            // The sheet is a column of square frames.
            frameHeight = img.getWidth();
            // height is in map pixels. Example: a 48-pixel frame at scale 2 gives 24.
            height = frameHeight / s;
            int top = drawFrame * frameHeight;
            // A drawFrame past the end of the image falls back to the first frame.
            if (top + frameHeight > img.getHeight()) top = 0;
            // The frame is mirrored when facing LEFT and used as drawn for facing 0.
            g.drawRegion(img, 0, top, frameHeight, frameHeight,
                facing == Entity.LEFT ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0,
                screenX * s, screenY * s, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            // No picture for this kind: a plain marker keeps the animal visible.
            g.setColor(0x806040);
            g.fillArc((screenX - 6) * s, (screenY - 10) * s, 12 * s, 10 * s, 0, 360);
            height = 10;
        }
        if (World.selectedObject == this) {
            g.setColor(0xFFFF00);
            // The ring uses y, not screenY, so it stays on the ground during a jump.
            g.drawArc((screenX - 10) * s, (y - 3) * s, 20 * s, 6 * s, 0, 360);
        }
        draw(g);
    }
}
