/*
 * Holds a moving world object's identity, target, velocity and speech bubble, and checks each step
 * against the world map. setPosition puts the current and target position on one point. update
 * keeps the bubble 45 pixels above the entity and drops it once its tick returns true. tryMove
 * sets velocity toward a free cell and returns true when it refuses the step. tryDodge looks for
 * tile 80 beside both the current and the next cell to slide sideways; when it slides, it clears
 * the world screen's input and refreshes that screen.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public class Entity extends WorldObject {
	public int id;
	public String name = "";
	public byte variant;
	public byte layer;
	public int targetX;
	public int targetY;
	public int velX = 0;
	public int velY = 0;
	public int speed = 4;
	public byte moveState = 0;
	/**
	 * Copied into each new entity's group field when the entity is built, so changing it only
	 * affects entities made later.
	 */
	public static byte defaultGroup = 2;
	public byte group = Entity.defaultGroup;
	public Tooltip bubble;
	/** Facing value of an entity that looks left (0 looks right); sprites are mirrored for it. */
	public static final byte LEFT = 1;
	/** Move mode sent for a player that stands still at its destination. */
	public static final byte idleMode = 1;
	/** Seat offset used for odd seats at a table. */
	public static int defaultOffset = 8;
	/** 0 moves by the centre, 2 checks collisions at the target cell. */
	public byte moveType;

	public void draw(Graphics graphics) {
    if (this.bubble != null) {
        this.bubble.paint(graphics);
    }
  }

	 public final void setPosition(int x, int y) {
		 this.targetX = x;
		 this.x = x;
		 this.targetY = y;
		 this.y = y;
		}

	public void update() {
		if (this.bubble != null) {
			this.bubble.setPosition(x, y - 45);
			if (this.bubble.tick()) {
				this.bubble = null;
			}
		}
	}

	public boolean tryMove(int dx, int dy) {
		// State -1 refuses every step and zeroes velocity.
		if (this.moveState == -1) {
			this.velX = 0;
			this.velY = 0;
			return true;
		}
		// Any state but 10, 2 or 4 becomes 0; those three then refuse the step below.
		if (this.moveState != 10 && this.moveState != 2 && this.moveState != 4) {
			this.moveState = 0;
		}
		if (this.moveState != 0 && this.moveState != 1) {
			this.velX = 0;
			this.velY = 0;
			return true;
		}
		this.moveState = 1;
      int sx = this.x;
      int ty = this.y;
      // Mode 2 tests from the target point rather than the drawn position.
      if (moveType == 2) {
        sx = this.targetX;
        ty = this.targetY;
      }
		if (World.isFree(sx + dx, ty + dy)) {
			// Each nonzero axis gets full speed with its sign, e.g. dx -24 and speed 4 give velX
			// -4; a zero axis keeps its old velocity.
			if (dx != 0) {
				if (dx > 0) {
                    this.velX = this.speed;
                } else {
                    this.velX = -this.speed;
                }
			}
			if (dy != 0) {
				if (dy > 0) {
                    this.velY = this.speed;
                } else {
                    this.velY = -this.speed;
                }
			}
			return false;
		}
		this.velX = 0;
		this.velY = 0;
		return true;
	}

	public final boolean tryDodge(int dx, int dy) {
		if (this.moveState != 0 && this.moveState != 1) {
			return false;
		}
    int sx = this.x;
		// Mode 0 checks from 7 pixels ahead of the centre, on the side dx points to.
		if (moveType == 0) {
      sx += (dx < 0 ? -7 : 7);
    }
    int aheadTop;
    int curTop;
    int aheadBottom;
    int curBottom;
		if (dx != 0) {
			aheadTop = World.getTile(sx + dx, y - 24);
			curTop = World.getTile((sx), y - 24);
			// A horizontal step slides up when tile 80 lies 24 pixels above both the next and the
			// current x, e.g. x 100 and dx 24 in mode 0 check x 131 and 107.
			if (aheadTop == 80 && curTop == 80) {
        this.velY = -this.speed;
        this.targetX = sx;
				WorldScreen.clearInput();
				WorldScreen.getInstance().refresh();
				return true;
			}
			// Failing that, the same test 24 pixels below slides down.
			aheadBottom = World.getTile(sx + dx, y + 24);
			curBottom = World.getTile((sx), y + 24);
			if (aheadBottom == 80 && curBottom == 80) {
				this.velY = this.speed;
                this.targetX = sx;
				WorldScreen.clearInput();
				WorldScreen.getInstance().refresh();
				return true;
			}
		} else if (dy != 0) {
			// A vertical step tests 24 pixels left of x, then right, and keeps targetY at the
			// current y.
			aheadTop = World.getTile(sx - 24, y + dy);
			curTop = World.getTile(sx - 24, y);
			if (aheadTop == 80 && curTop == 80) {
				this.velX = -this.speed;
				this.targetY = y;
				WorldScreen.clearInput();
				WorldScreen.getInstance().refresh();
				return true;
			}
			aheadBottom = World.getTile(sx + 24, y + dy);
			curBottom = World.getTile(sx + 24, y);
			if (aheadBottom == 80 && curBottom == 80) {
				this.velX = this.speed;
                this.targetY = y;
				WorldScreen.clearInput();
				WorldScreen.getInstance().refresh();
				return true;
			}
		}
		return false;
	}
}
