package Nothing;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GamePickerScreen extends BaseScreen {

    public static GamePickerScreen instance;
    
    /**
     * Created on first use, then shared.
     */
    public static GamePickerScreen getInstance() {
        if(instance == null) instance = new GamePickerScreen();
        return instance;
    }

    public static void openGame(int game) {
        Nothing.main.Game.closeDialog();
        RequestSender.getInstance().requestList(3);
        // pendingTarget is stored as a byte, so game must fit in -128 to 127.
        WorldScreen.pendingTarget = (byte) game;
    }
    int selectedIndex = 0;
    public GamePickerScreen() {
 
        this.menu = new Button(Strings.selectLabel, new OpenSelectedAction(this));
       
        this.rightCommand = new Button(Strings.rightSoftkeyLabel, new RightSoftkeyAction());
    }
    public final void update() {

        if (GamePickerScreen.scrollPosition != GamePickerScreen.scrollTarget) {
            // Spring scroll: the force is 4 times the remaining distance. The position advances by
            // velocity / 16, and the remainder (velocity & 15) is carried, so each frame covers
            // about a quarter of the gap. Example: scrolling from 0 to 100 moves 25, then 18 with
            // 12 carried.
            GamePickerScreen.scrollForce = GamePickerScreen.scrollTarget - GamePickerScreen.scrollPosition << 1 << 1;
            GamePickerScreen.scrollVelocity += GamePickerScreen.scrollForce;
            GamePickerScreen.scrollPosition += GamePickerScreen.scrollVelocity >> 4;
            GamePickerScreen.scrollVelocity &= 15;
        }

        // Logo drop: the offset starts at -40 and speeds up by bounceStep each frame. Passing 0
        // flips the direction and takes 2 * bounceStep off the speed. Reaching speed 0 flips it
        // back, so each rebound peaks lower (-28, then -18, and so on). The animation stops once
        // bounceVelocity turns negative.
        if (this.bounceVelocity >= 0) {
            this.bounceOffset += this.bounceDirection * this.bounceVelocity;
            this.bounceVelocity += this.bounceDirection * this.bounceStep;
            if (this.bounceVelocity <= 0) {
                this.bounceDirection = -this.bounceDirection;
            }
            if (this.bounceOffset > 0) {
                this.bounceDirection = -this.bounceDirection;
                this.bounceVelocity -= 2 * this.bounceStep;
            }
        }
    }
    public final void handleInput() {
        super.handleInput();
        // The hit area is the whole grid. originX/originY are the first cell's centre, rows are
        // cellSize + cellSize / 5 apart, and everything is shifted by the scroll.
        if (Nothing.main.Game.pointerPressed && Nothing.main.Game.isPointerIn(this.originX - this.cellSize / 2, this.originY - this.cellSize / 2 - GamePickerScreen.scrollPosition, this.columns * this.cellSize, (GamePickerScreen.menuLabels.length / this.columns + 1) * (this.cellSize + this.cellSize / 5))) {
            this.touchActive = true;
            Nothing.main.Game.pointerPressed = false;
            int cell;
            // The cell index is column plus row * columns. Cells past the last label leave the
            // selection unchanged.
            if ((cell = ((Nothing.main.Game.pointerX - (this.originX - this.cellSize / 2)) / this.cellSize + (Nothing.main.Game.pointerY + GamePickerScreen.scrollPosition - (this.originY - this.cellSize / 2)) / (this.cellSize + this.cellSize / 5) * this.columns)) < GamePickerScreen.menuLabels.length) {
                this.selectedIndex = cell;
            }
        }
        if (this.touchActive && Nothing.main.Game.pointerReleased) {
            Nothing.main.Game.pointerReleased = false;
            this.touchActive = false;
            // A release within 10 pixels of the press counts as a tap and runs the centre command;
            // a drag does nothing more.
            if (ImageUtil.abs(Nothing.main.Game.pointerX - Nothing.main.Game.pressX) < 10 && ImageUtil.abs(Nothing.main.Game.pointerY - Nothing.main.Game.pressY) < 10) {
                this.centerCommand.action.run();
            }
        }
        boolean moved = false;
        // Key 2 goes up a row, 4 left, 6 right and 8 down. Left and right run on through row ends.
        if (Nothing.main.Game.isKeyPressed(2)) {
            int above;
            if ((above = this.selectedIndex - this.columns) >= 0) {
                this.selectedIndex = above;
            }
            moved = true;
        } else if (Nothing.main.Game.isKeyPressed(4)) {
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            }
            moved = true;
        } else if (Nothing.main.Game.isKeyPressed(6)) {
            if (this.selectedIndex <= GamePickerScreen.menuLabels.length - 2) {
                this.selectedIndex++;
            }
            moved = true;
        } else if (Nothing.main.Game.isKeyPressed(8)) {
            int below;
            if ((below = this.selectedIndex + this.columns) < GamePickerScreen.menuLabels.length) {
                this.selectedIndex = below;
            }
            moved = true;
        }
        if (moved) {

            // Centres the selected row in the space below originY, clamped to 0 to maxScroll.
            // Example: row 2, pitch 66, free height 200 gives 132 - 100 = 32.
            if ((GamePickerScreen.scrollTarget = this.selectedIndex / this.columns * (this.cellSize + this.cellSize / 5) - (Nothing.main.Game.height - Nothing.main.Game.barHeight - this.originY) / 2) < 0) {
                GamePickerScreen.scrollTarget = 0;
            }
            if (GamePickerScreen.scrollTarget > GamePickerScreen.maxScroll) {
                GamePickerScreen.scrollTarget = GamePickerScreen.maxScroll;
            }
        }
    }
    public final void paintMenu(Graphics g) {
        Nothing.main.Game.backdrop.paint(g);

        if (Nothing.main.Game.height > 220) {
            Highlight.drawLogo(g, Nothing.main.Game.logo, 33 + this.bounceOffset);
        }
        // Everything below is drawn in grid coordinates. drawMenuBar undoes this translation, so
        // it must be painted after paintMenu.
        g.translate(this.originX, this.originY);
        g.translate(0, -GamePickerScreen.scrollPosition);
        BitmapFont font = Nothing.main.Game.font;
        if (Nothing.main.Game.fontMode != 0) {
            font = Nothing.main.Game.altFont;
        }
        for (int i = 0; i < GamePickerScreen.menuLabels.length; i++) {
            if (i == this.selectedIndex) {
                // Anchor 3 centres frame i on its cell. The label sits 5 pixels below the tile,
                // centred with anchor 2.
                this.selectedTile.drawFrame(i, i % this.columns * this.cellSize, i / this.columns * (this.cellSize + this.cellSize / 5), 0, 3, g);
                font.drawString(g, GamePickerScreen.menuLabels[i], i % this.columns * this.cellSize, i / this.columns * (this.cellSize + this.cellSize / 5) + this.selectedTile.frameHeight / 2 + 5, 2);
            }
            else {
                this.normalTile.drawFrame(i, i % this.columns * this.cellSize, i / this.columns * (this.cellSize + this.cellSize / 5), 0, 3, g);
                font.drawString(g, GamePickerScreen.menuLabels[i], i % this.columns * this.cellSize, i / this.columns * (this.cellSize + this.cellSize / 5) + this.normalTile.frameHeight / 2 + 5, 2);
            }
        }
        Nothing.main.Game.paintMessages(g);
    }

    public final void enter() {
        
        // Each pack's images are loaded between its init and the next init or dispose.
        ResourcePack.init(Strings.menuBarPack);
        
        GamePickerScreen.menuBarImage = ResourcePack.loadImage("tileMenuBar1");
        
        ResourcePack.init(Strings.spritePack);
        TabFrame.uiSprites = SpriteSheet.load("up", 13 * Config.scale, 11 * Config.scale);
        try {
            this.normalTile = new SpriteSheet(Image.createImage("/on/6.on"), 40, 40);
            this.selectedTile = new SpriteSheet(Image.createImage("/on/5.on"), 48, 48);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        
        ResourcePack.dispose();
        
        mode = 2;
        Nothing.main.Game.menu.visible = false;
        this.centerCommand = this.menu;
        Nothing.main.Game.refresh();
        super.enter();
        
        this.originY = 90;
        // Cell pitch is 55, or 70 with large icons. On narrow screens the first row moves up to
        // half a cell plus 10.
        this.cellSize = 55;
        if (Nothing.main.Game.largeIcons) {
            this.cellSize = 70;
        }
        if (Nothing.main.Game.width < 200) {
            this.originY = this.cellSize / 2 + 10;
        }
        // Example: width 240 with cell 55 gives 4 columns and originX = (240 - 220) / 2 + 27 = 37.
        this.columns = Nothing.main.Game.width / this.cellSize;
        this.originX = (Nothing.main.Game.width - this.columns * this.cellSize) / 2 + this.cellSize / 2;
        // The grid height counts length / columns + 1 rows, which is one more than needed when
        // length divides evenly. A grid that fits gives maxScroll 0.
        if ((GamePickerScreen.maxScroll = (GamePickerScreen.menuLabels.length / this.columns + 1) * (this.cellSize + this.cellSize / 5) - (Nothing.main.Game.height - Nothing.main.Game.barHeight - this.originY)) < 0) {
            GamePickerScreen.maxScroll = 0;
        }
        updateLayout();
        if (Nothing.main.Game.inputMode == 0) {
            Nothing.main.Game.inputMode = 1;
        }
    }

    public static void updateLayout() {
        // The bar is 24 pixels per scale step, and the three softkeys sit on its top edge.
        Nothing.main.Game.barHeight = 24 * Config.scale;
        Nothing.main.Game.height = Nothing.main.Game.canvas.getHeight();
        for (int i = 0; i < 3; ++i) {
            Nothing.main.Game.softkeys[i].y = Nothing.main.Game.height - Nothing.main.Game.barHeight;
        }
    }

    public final void paint(Graphics g) {
        paintMenu(g);
        GamePickerScreen.drawMenuBar(g);
        super.paint(g);
    }

    private static int scrollTarget;
    private static int scrollPosition;
    private static int scrollVelocity;
    private static int scrollForce;
    
    private int originX;
    private int originY;
    private int cellSize;
    private int columns;
    private SpriteSheet normalTile;
    private SpriteSheet selectedTile;

    private int bounceStep;
    private int bounceVelocity;
    private int bounceOffset;
    private int bounceDirection;
    static String[] menuLabels;
    private static int maxScroll;
    private static Image menuBarImage;

    private Button menu;
    public static boolean inMenu = false;
    /** Requests waiting for their answer; CitySender closes the menu only when none are. */
    public static int busyCount = 0;
    public static int touchConsumed = 0;
    private boolean touchActive;
    
    public static void drawMenuBar(Graphics g) {
        // Resets any translation left by paintMenu and opens the clip to the full screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Nothing.main.Game.width, Nothing.main.Game.height);
        // One extra tile covers the part of the width that is not a multiple of 12 * scale.
        for (int i = 0; i < Nothing.main.Game.width / (12 * Config.scale) + 1; ++i) {
            g.drawImage(GamePickerScreen.menuBarImage, i * (12 * Config.scale), Nothing.main.Game.height - Nothing.main.Game.barHeight, 0);
        }
    }

    {
		// Start values of the logo drop: 40 above its resting place, falling.
		this.bounceStep = 2;
		this.bounceVelocity = 0;
		this.bounceOffset = -40;
		this.bounceDirection = 1;
		this.touchActive = false;
	}
    
    static {
        GamePickerScreen.touchConsumed = 0;
        GamePickerScreen.scrollTarget = 0;
        GamePickerScreen.scrollPosition = 0;
        GamePickerScreen.maxScroll = 0;
        menuLabels = new String[] { "Ti\u1ebfn L\u00ean", "Ph\u1ecfm", "Caro","C\u1edd T\u01b0\u1edbng"};
    }
}
