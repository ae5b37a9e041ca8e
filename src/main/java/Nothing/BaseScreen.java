/*
 * Shared base for the game's screens, holding static images and layout values that every screen
 * reads. enter calls Game.reset, makes the screen Game.currentScreen and switches the canvas to
 * full-screen mode. paint draws either the HUD or the inherited paint, then one status item chosen
 * by connection state and current screen, then the icons. drawCache and buildCache keep a
 * background image: tiles from drawTiles, plus concentric squares when a TienLenScreen or
 * PhomScreen is current. update is left to each subclass.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen extends Config {
	public static int itemPadding = 20;

	public int mode = 0;

	/**
	 * When positive, paint draws Game.notifier in the status slot, but only on screens other than
	 * the list menu, the task screen and the shop menu, and only when no higher-priority status
	 * text applies.
	 */
	public static int alertCount = 0;

	/**
	 * Inside BaseScreen and its subclasses, an unqualified scale names this field and not
	 * Config.scale. This is why ListMenuScreen.updateLayout subtracts this value while the other
	 * size code multiplies by Config.scale.
	 */
	public static int scale = 20;

	public static int frameCount;

	public static int listRowHeight;

	public static Image loginLogo;

	/**
	 * Created only on the first buildCache, at Game.width by Game.height plus Game.barHeight.
	 * Later builds redraw into the same image.
	 */
	public static Image cachedScreen;

	public static Image shadowImage;

	/**
	 * While this is null, drawTiles draws nothing, so the cached background keeps whatever it held
	 * before.
	 */
	public static Image tileImage;

	public static Image frameImage;

	public static Image iconImage;

	public static Image iconImageAlt;

	static {
		int[] colorsA = new int[] { 4802889, 3092271 };
		int[] colorsB = new int[] { 14400144, 12689526 };
	}

	public void setMode(int m, boolean select) {
		mode = m;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * ListMenuScreen and SplashScreen call this after their own setup, so Game.reset runs before
	 * the screen becomes current.
	 */
	public void enter() {
		Game.reset();
		Game.currentScreen = this;
		((Canvas) Game.canvas).setFullScreenMode(true);
	}

	public abstract void update();

	public void paint(Graphics g) {
		// While a menu, popup, error or the chat line is showing, the HUD replaces the normal
		// paint.
		if (Game.menu.visible || Game.dialog != null || Game.waitingText != null || ChatLineScreen.lineOpen) {
			Game.paintHud(g);
		} else {
			super.paint(g);
		}
		// Status line priority: the version text when disconnected, the host on the server list and
		// city map screens, otherwise the HUD when alerts are pending on screens that draw their
		// own.
		if (!NetworkConnection.getInstance().isConnected()) {
			Game.font.drawString(g, "1.9.1", Game.statusPos.x, Game.statusPos.y, Game.statusPos.z);
		} else if (Game.currentScreen == ServerListScreen.instance || Game.currentScreen == CityMapScreen.instance) {
			Game.font.drawString(g, new StringBuffer(String.valueOf(NetworkConnection.getInstance().host)).toString(), Game.statusPos.x, Game.statusPos.y, Game.statusPos.z);
		} else if (alertCount > 0 && Game.currentScreen != ListMenuScreen.getInstance() && Game.currentScreen != Task.instance && Game.currentScreen != ShopMenuScreen.instance) {
			Game.notifier.paint(g);
		}
		if (iconImage != null && Game.isReady()) {
			g.drawImage(iconImage, 43, 30, Graphics.HCENTER | Graphics.VCENTER);
			// The second icon is drawn only for provider 9.
			if (GameMidlet.providerId == 9) {
				g.drawImage(iconImageAlt, 113, 30, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	public void paintOverlay(Graphics g) {
	}

	/** The pose the local player shows on this screen (PlayerAvatar.animState). */
	public int getAnimation() {
		return Nothing.main.GameMidlet.player.animState;
	}

	public void onKey(int keyCode) {
	}

	/**
	 * Builds the cache on first use only. Later calls reuse the image as it was last built.
	 */
	public static void drawCache(Graphics g) {
		if (cachedScreen == null) {
			buildCache();
		}

		g.drawImage(cachedScreen, 0, 0, 0);
	}

	public static void buildCache() {
		int height = Game.height + Game.barHeight;

		if (cachedScreen == null) {
			cachedScreen = Image.createImage(Game.width, height);
		}
		Graphics g = cachedScreen.getGraphics();
		drawTiles(g);
		// The squares are drawn only when the current screen at build time is one of these two
		// card screens.
		if (Game.currentScreen instanceof TienLenScreen || Game.currentScreen instanceof PhomScreen) {
			int increment;
			// The step is a tenth of the longer screen side, and it is also the number of squares.
			// For example, a 240 by 320 area gives a step of 32 and 32 squares whose half-sizes
			// grow by 32. Each square is drawn twice, the second colour one pixel right and one
			// pixel down from the first.
			if (Game.width < height) {
				increment = height / 10;
			} else {
				increment = Game.width / 10;
			}
			// concentric two-tone squares around the screen centre
			for (int i = 0; i < increment; i++) {
				g.setColor(6629892);
				g.drawRect(Game.centerX - (i * increment) - 1, (height / 2) - (i * increment), (i * increment) << 1,
						(i * increment) << 1);
				g.setColor(13399567);

				g.drawRect(Game.centerX - (i * increment), (height / 2) - (i * increment) + 1, (i * increment) << 1,
						(i * increment) << 1);
			}
		}
	}

	public static void drawTiles(Graphics g) {
		if (tileImage != null) {
			// The tile grid steps 64 by 24 units times Config.scale, with one extra row and column
			// to cover any remainder. At scale 1, a 240 by 320 canvas gives 4 columns and 14 rows.
			for (int y = 0; y < (Game.canvas.getHeight() / 24 * Config.scale + 1); y++) {
				for (int i = 0; i < Game.width / 64 * Config.scale + 1; i++) {
					g.drawImage(tileImage, i * 0x40 * Config.scale, y * 0x18 * Config.scale, 0);
				}
			}
		}
	}
}
