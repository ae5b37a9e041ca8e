package Nothing;

import javax.microedition.lcdui.Graphics;

public final class MovingSprite extends WorldObject {

	public short spriteId;
	short height;
	public int targetX, targetY;

	public int transportId;
	byte bounce;
	private byte wobble;
	public byte moveMode;
	byte state;

	public MovingSprite() {
		priority = 5;
		kind = 5;
	}

	public MovingSprite(byte moveMode, short spriteId, int transportId) {
		this.transportId = transportId;
		priority = 5;
		this.moveMode = moveMode;
		this.spriteId = spriteId;
		kind = 5;
		frame = Assets.lookupEntry(this.spriteId).frameIndex;
	}

	/** Per-frame step of the map's objects (World.update): the transport's flight. */
	public final void update() {
		updateState();
		// Once it has left the map it is no longer selected.
		if (World.selectedObject == this && World.objects.indexOf(this) < 0) {
			World.select(null);
		}
	}

	public final void updateState() {
		switch (state) {
		case 0:
		case 1:
			// Eases a quarter of the remaining gap per tick: from x=0 toward 100 it moves 25, then
			// 18.
			x += (short) (targetX - x >> 2);
			y += (short) (targetY - y >> 2);

			// bounce is added while it counts down to -7, so height rises and then falls as a
			// hop.
			if (bounce >= -6) {
				this.height += bounce;
				bounce--;
			}

			// Snaps only when at least one axis is within 4 px and the hop is back to 1 or below.
			if ((ImageUtil.abs(this.x - targetX) >= 4 && ImageUtil
					.abs(this.y - targetY) >= 4)
					|| height > 1)
				break;

			this.x = targetX;
			this.y = targetY;
			height = 0;
			bounce = 0;

			// State 1 is a one-way flight that leaves the manager on arrival; state 0 stays on as
			// state 2.
			if (state == 1) {
				World.objects.removeElement(this);
			}
			state = 2;
			break;
		case 3:
			// Rises 3 per tick and is removed once past 50, which takes 17 ticks from zero.
			height += 3;

			if (height > 50) {
				World.objects.removeElement(this);
				break;
			}
			break;
		case 4:
			if (height > 0) {
				height -= bounce;
				bounce++;
				break;
			}
			height = 0;
			state = 2;
			break;
		case 2:
	
			break;
		}
	}

	public final void paint(Graphics g) {
		g.drawImage(BaseScreen.shadowImage, x, y+1, Graphics.BOTTOM | Graphics.HCENTER);
		if (moveMode == 0) {
			ItemDef sprite = Assets
					.find(this.spriteId);
			// height lifts the sprite; wobble/20 is -1 only when wobble is -20, otherwise 0.
			sprite.draw(g, x, y + wobble / 20 - height, 0, Graphics.BOTTOM
					| Graphics.HCENTER);

		} else {
			frame = (short) (Assets.lookupEntry(spriteId).size + 10);
			Assets.drawSprite(g, this.spriteId, x,
					y + wobble / 20 - height, Graphics.BOTTOM
							| Graphics.HCENTER);
		}

		wobble -= 2;
		if (wobble < -20) {
			wobble = 0;
		}
	}

}
