/*
 * Scrollable city map: tiles from tileData laid out cols wide, selectable cells with floating
 * names, and drifting cloud images. enter(sheet, ...) loads the map and resets selection and view,
 * and clampView derives the centering origin and the scroll limits maxX and maxY. handleInput
 * turns taps, drags, flings and the 2/4/6/8 keys into a new selection or a new target offset.
 * update eases viewX and viewY toward targetX and targetY and decays the flings, and paintOverlay
 * draws everything shifted by origin minus view. The scroll state is static, so it is shared by
 * every instance.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CityMapScreen extends BaseScreen {

	public static CityMapScreen instance;

	private SpriteSheet sheet;
	public SpriteSheet cursor;
	private byte[] tileData;
	public Vector cells;

	private byte cols;
	private byte rows;
	/**
	 * Pixel size of one tile; the default of 16 is replaced by enter(sheet, ...).
	 */
	private byte cellSize = 16;

	private int originX;
	private int originY;

	private static Image cellImage;
	private static Image selectImage;

	public int selected;

	/**
	 * targetX is where the view is easing to, and viewX is the current left offset of the view in
	 * map pixels.
	 */
	private static int targetX;
	private static int viewX;
	private static int velX;
	/**
	 * accelX carries the fractional part of the easing step in sixteenths of a pixel between
	 * ticks.
	 */
	private static int accelX;
	private static int maxX;

	private static int targetY;
	private static int viewY;
	private static int velY;
	private static int accelY;
	private static int maxY;

	public Action action;
	private boolean dragging;

	public static boolean starMode = false;
	public static Image[] cloudImages = new Image[2];

	private static Vector clouds = new Vector();

	public static SpriteSheet starSheet;

	private int pointerX;

	private int pointerY;

	private int dragStartX;

	private int dragStartY;

	boolean moved = false;

	/**
	 * flingX drives the vertical scroll (viewY gains flingX/10 per tick), and flingY drives the
	 * horizontal one.
	 */
	private int flingX;

	private int flingY;


	/**
	 * Holds the frameCount at the last pointer sample rather than a clock time, and is -1 after a
	 * release.
	 */
	private long dragStartTime;
	private long frameCount;

	public static CityMapScreen getInstance() {
		if (instance == null)
			instance = new CityMapScreen();

		return instance;
	}

	/**
	 * centerOnSelected reads cells, so this must run only after enter(sheet, ...) has set a
	 * non-empty cells list.
	 */
	public void enter() {
		super.enter();
		if (SessionCache.current == null)
			Game.closeDialog();
		if (alertCount > 0) {
			ChatScreen.getInstance().show(Game.currentScreen);
		}

		if (Game.mode == 0) {
			Game.mode = 1;
		}

		centerOnSelected();
	}

	public CityMapScreen() {
		ResourcePack.init(Strings.uiPath);
		cursor = SpriteSheet.load("up", 13 * Config.scale, 11 * Config.scale);
		ResourcePack.dispose();

		ResourcePack.init(Strings.imagePath);
		cellImage = ResourcePack.loadImage("sIc");
		selectImage = ResourcePack.loadImage("b_p");
		// The drifting decorations (clouds) share one picture.
		cloudImages[0] = cloudImages[1] = ResourcePack.loadImage("flD");
		ResourcePack.dispose();

		leftCommand = new Button(Strings.mapMenuLabel, new BuildMenuAction());
	}

	public final void enter(SpriteSheet sheet, byte[] tileData,
			Vector cells, byte cols, int cellSize, Button selectedButton) {
		// The looked-up entry is not kept here.
		Assets.lookupEntry((short) 839);
		GameMidlet.player.dirty = false;
		this.cellSize = (byte) cellSize;
		this.sheet = sheet;
		this.tileData = tileData;
		this.cells = cells;
		this.cols = cols;
		this.centerCommand = selectedButton;
		// rows is derived from the tile count, for example 120 tile bytes with cols 12 gives 10
		// rows.
		this.rows = (byte) (tileData.length / (int) this.cols);		
		rightCommand = null;

		// A Return button is offered only outside starMode and when the current screen is not the
		// server list.
		if (!starMode && Game.currentScreen != ServerListScreen.instance) {
			rightCommand = new Button(Strings.returnLabel,
					new LeaveMapTask());
		}

		// Must follow the assignments above, because the limits depend on the new cols, rows and
		// cellSize.
		clampView();
		action = null;

		clouds.removeAllElements();

		// Seven clouds start cols*cellSize/10 apart from x 50, for example 19 px apart with 12
		// columns of 16 px; each one's z serves as both its image index and its leftward speed.
		for(int i=0;i<7;i++)
			clouds.addElement(
					new Point(50+i*(this.cols*this.cellSize)/10, 20+ImageUtil.randomInt(10) * ((rows*this.cellSize)/10), ImageUtil.randomInt(2)));


		this.selected = 0;
		this.targetX = 0;
		this.targetY = 0;
		viewX = 0;
		viewY = 0;

		centerOnSelected();

		// In starMode each selected cell is drawn as the starSheet frame matching its index, with
		// 40x40 frames scaled by Config.scale.
		if(starMode) {
			ResourcePack.init(Strings.imagePath);
			starSheet = new SpriteSheet(ResourcePack
					.loadImage("k"), 40*Config.scale, 40*Config.scale); 
			ResourcePack.dispose();
		}

	}


	public void clampView() {
		// A map narrower than the screen is centered, for example width 240 and 12*16 = 192 gives
		// originX 24, and its maxX is then 0 with viewX reset; a wider map starts at origin 0.
		originX = (Game.width - cols * cellSize) / 2;
		originY = (Game.height
				- Game.topBarHeight - rows * cellSize)
				/ 2;

		if (originX < 0) {
			originX = 0;
		}
		if (originY < 0) {
			originY = 0;
		}
		maxX = cols * cellSize - Game.width;
		maxY = rows * cellSize - Game.height;
		if (maxX < 0) {
			maxX = 0;
			viewX = 0;
		}
		if (maxY < 0) {
			maxY = 0;
			viewY = 0;
		}

	}

	public final void update() {
		// Each tick moves viewY by flingX/10 and keeps nine tenths of the fling, for example 100,
		// 90, 81 and so on, until |flingX| < 10 stops it. Past an edge a quarter is also lost and
		// the fling stops sooner.
		if(flingX != 0) {
			if(viewY < 0 || viewY > maxY ) {
				flingX -= flingX / 4;
				viewY += flingX / 20;

				if(flingX / 10 <= 1)
					flingX = 0;
			}

			viewY += flingX / 10;
			targetY = viewY;
			flingX -= flingX / 10;

			if(flingX/10 == 0) flingX = 0;
		}
		// Once the view is past an edge, the target snaps to that edge and the fling ends, so the
		// easing below pulls the view back.
		if (viewY < 0) {
			targetY = 0;
			this.flingX = 0;
		} else if (viewY > maxY) {
			targetY = maxY;
			this.flingX = 0;
		}

		if(flingY != 0) {
			if(viewX < 0 || viewX > maxX )  {
				flingY -= (flingY)/4;
				viewX += flingY / 20;

				if(flingY / 10 <=1)
					flingY = 0;
			}
			viewX += flingY/10;
			flingY -= flingY/10;
			this.targetX = viewX;
			if(flingY/10 == 0) flingY = 0;
		}
		if (viewX < 0) {
			targetX = 0;
			this.flingY = 0;
		} else if (viewX > maxX) {
			targetX = maxX;
			this.flingY = 0;
		}

		// Easing: 4 times the gap is added to accelY, the view moves by accelY/16 and the
		// remainder stays. For example, a gap of 10 gives 40, moves 2 px and leaves 8, so each
		// step covers about a quarter of the gap.
		if (viewY != targetY) {
			velY = targetY - viewY << 2;
			accelY += velY;
			viewY += accelY >> 4;
			accelY &= 15;
		}
		if (viewX != targetX) {
			velX = targetX - viewX << 2;
			accelX += velX;
			viewX += accelX >> 4;
			accelX &= 15;
		}

		// drift the decorative icons left and respawn them beyond the right edge
		for(int i1=0;i1<clouds.size();i1++){
			Point point = (Point) clouds.elementAt(i1);
			point.x -= point.z + ((Game.ticks%5 == 1) ? 1 : 0);
		
			if(point.x < -originX - 50) {

				point.x = (originX + ImageUtil.randomInt(4)*50)+cols*cellSize;
				point.y = ImageUtil.randomInt(10)*((rows*cellSize)/10)+10;
				point.z = ImageUtil.randomInt(2);

			}
		}
	}


	public final void handleInput() {
		// frameCount counts handleInput calls and serves as the clock for fling timing.
		frameCount++;
		super.handleInput();
		moved = false;
		if(Game.isPointerIn(0, 0, Game.width, Game.height)) {
			int tempX = Game.pointerDeltaX();
			int tempY = Game.pointerDeltaY();
			// A press inside a cell's 48x56 hit box (scaled), which sits above the cell's anchor
			// in screen coordinates, selects that cell and ends input for this call.
			if(Game.pointerPressed) {
				Game.pointerPressed = false;
				for (int i2 = 0; i2 < cells.size(); i2++) {
					final MapCell cell = (MapCell) cells
							.elementAt(i2);
					if (Game.isPointerIn(originX + cell.x
							* cellSize + cellSize / 2 - 24*Config.scale - viewX, originY
							+ cell.y * cellSize - 56*Config.scale - viewY, 
							48*Config.scale, 56*Config.scale)) {
						selected = i2;
						return;
					}
				}
			}

			if(Game.pointerHeld) {
				// The pointer is sampled every third tick so that the release can measure recent
				// speed.
				if (Game.ticks % 3 == 0) {
					pointerX = Game.pointerX;
					pointerY = Game.pointerY;
					dragStartTime = frameCount;
				}
				flingY = 0;
				flingX = 0;
				// The view at the start of the drag is stored, so each held frame sets the target
				// to that start plus the pointer delta.
				if (!this.dragging) {
					this.dragging = true;
					dragStartX = viewX;
					dragStartY = viewY;
				}

				targetY = dragStartY + tempY;
				targetX = dragStartX + tempX;

				clampCamera();
				// While dragging, the view jumps straight to the clamped target without easing.
				viewY = targetY;
				viewX = targetX;
			}
			if(Game.pointerReleased) {
				// A fling happens only if the last sample is 1 to 9 frames old; speed is pixels
				// per frame times 10, so 30 px over 3 frames gives 100. Integer division drops the
				// fractions.
				final int diff = (int) (frameCount - dragStartTime);
				final int diff2 =  pointerX - Game.pointerX;
				if(diff > 0 && diff < 10) {
					//Fling limits
					final int diff3 = pointerY - Game.pointerY;
					if(targetY >= 0 && targetY < maxY)
						flingX = ((diff3) / diff) * 10;

					if(targetX >= 0 && targetX < maxX)
						flingY = ((diff2) / diff) * 10;

				}
				dragStartTime = -1;
				dragging = false;

				// A release that moved under 10 px on both axes counts as a tap: on the selected
				// cell it runs centerCommand, and elsewhere it recenters the view on the tapped
				// point.
				if (ImageUtil.abs(tempX) < 10 && ImageUtil.abs(tempY) < 10) {
					final MapCell cell = (MapCell) cells
							.elementAt(selected);

					if (Game.isPointerIn(originX + cell.x
							* cellSize + cellSize / 2 - 24*Config.scale - viewX, originY
							+ cell.y * cellSize - 56*Config.scale - viewY, 
							48*Config.scale, 56*Config.scale)) {
						centerCommand.action.run();
						return;
					}

					targetX = Game.pointerX + viewX - Game.centerX;
					targetY = Game.pointerY + viewY - Game.centerY;

					clampCamera();
				}
			}
		}
		// Keys change the selection only when no action is set; 2 and 4 step back and 8 and 6 step
		// forward, wrapping at both ends of cells.
		if (action == null) {
			if (Game.isKeyPressed(2) || Game.isKeyPressed(4)) {
				selected--;
				if (selected < 0) {
					selected = cells.size() - 1;
				}
				moved = true;
			} else if (Game.isKeyPressed(8) || Game.isKeyPressed(6)) {
				selected++;
				if (selected >= cells.size()) {
					selected = 0;
				}
				moved = true;
			}
		} else {
			action.run();
		}

		if (moved) {
			centerOnSelected();
		}
	}


	/**
	 * Places the selected cell's top-left corner at the screen center, then clamps the target to
	 * the scroll limits.
	 */
	private void centerOnSelected() {
		MapCell cell = (MapCell) cells
				.elementAt(selected);

		targetX = cell.x * cellSize - Game.width / 2;
		targetY = cell.y * cellSize - Game.height / 2;

		clampCamera();
	}

	/**
	 * Only the targets are clamped; the views can still stray past the limits during a fling until
	 * update pulls them back.
	 */
	private static void clampCamera() {
		if (targetY < 0) {
			targetY = 0;
		}
		if (targetY > maxY) {
			targetY = maxY;
		}
		if (targetX < 0) {
			targetX = 0;
		}
		if (targetX > maxX) {
			targetX = maxX;
		}
	}


	public final void paint(Graphics g) {
		paintOverlay(g);
		super.paint(g);		
	}

	public final void paintOverlay(Graphics g) {
		// Removes any earlier translation and clears the screen, then shifts by origin minus view
		// so that map pixel coordinates land on screen.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Game.width, Game.height);
		g.setColor(0x000);
		g.fillRect(0, 0, Game.width, Game.height);

		g.translate(originX, originY);
		g.translate(-viewX, -viewY);

		// Tile i is drawn at column i % cols and row i / cols.
		for (int i = 0; i < tileData.length; i++) {
			this.sheet.drawFrame(tileData[i]
			                               , (i % cols) * cellSize, (i / cols) * cellSize, 0, 0, g);
		}

		// Cells begin
		for (int i2 = 0; i2 < cells.size(); i2++) {
			final MapCell cell = (MapCell) cells
					.elementAt(i2);


			// The selected cell gets the highlight and its icon 12*scale higher. Other cells bob:
			// animFrame cycles 0 to 8 on each paint, lifting the image by animFrame/3, which is 0
			// to 2 px.
			if (i2 == selected) {
				g.drawImage(selectImage,
						cell.x * cellSize + cellSize / 2, cell.y * cellSize,
						Graphics.BOTTOM | Graphics.HCENTER);

				if (starMode) {
					starSheet.drawFrame(i2, cell.x * cellSize
							+ cellSize / 2, cell.y * cellSize
							- 12 * Config.scale,
							0, Graphics.BOTTOM | Graphics.HCENTER, g);
				} else
					Assets.drawSprite(g, 
							cell.cellIcon,
							cell.x * cellSize + cellSize / 2, cell.y * cellSize
							- 12 * Config.scale,
							Graphics.BOTTOM | Graphics.HCENTER);			
			} else {
				g.drawImage(cellImage, cell.x * cellSize + cellSize / 2, cell.y * cellSize - cell.animFrame /3, Graphics.BOTTOM|Graphics.HCENTER);
				cell.animFrame++;
				if(cell.animFrame >= 9) 
					cell.animFrame = 0;
			}
		}

		for (int i = 0; i < this.cells.size(); i++) {
			MapCell mapObject = (MapCell) this.cells.elementAt(i);

			int x2 = mapObject.x*this.cellSize;
			int y2 = mapObject.y*this.cellSize;
			// Names are clamped into a band inside the view, 50 px below the top, 20 px above the
			// bottom and 20 to 47 px from the sides, so labels of off-screen cells stay visible at
			// the edges.
			if (y2 < this.viewY + 50)
				y2 = this.viewY + 50;
			if (y2 > this.viewY + Game.height - 20)
				y2 = this.viewY + Game.height - 20;
			if (x2 < this.viewX + 20)
				x2 = this.viewX + 20;
			if (x2 > this.viewX + Game.width - 47)
				x2 = this.viewX + Game.width - 47;
			Game.font.drawString(g, mapObject.name, x2
					+ 10, y2 - (i == this.selected?70*Config.scale:35*Config.scale)
					- mapObject.animFrame/3,
					2);
		}

		for(int i=0, size=clouds.size();i<size;i++)
		{
			Point point = (Point) clouds.elementAt(i);
			// Clouds more than 30 px outside the view horizontally or 20 px outside vertically are
			// skipped.
			if(point.x <= viewX-30 || point.x >= viewX+Game.width+30)continue;
			if(point.y <= viewY-20 || point.y >= viewY+Game.height+20)continue;

			g.drawImage(cloudImages[point.z], point.x,
					point.y, Graphics.HCENTER | Graphics.VCENTER);

		}
	}

}
