/*
 * Runs the splash sequence. enter loads three images, and each update advances step. The first
 * update resets the Highlight theme and calls Game.canvas.showScreen(0). The update that finds
 * step above 51 (the 53rd) enters GamePickerScreen and drops the button and cancel images, keeping
 * the public logo. finished then makes later updates do nothing. paint fills the screen white and
 * draws the images from the second update on.
 */
package Nothing;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Nothing.main.Game;

public final class SplashScreen extends BaseScreen {
	private static SplashScreen instance;

	public int step = 0;

	private static Image buttonImage;

	private static Image cancelImage;

	public static Image logoImage;

	public static boolean finished = false;

	public static SplashScreen getInstance() {
		if (instance == null) {
			instance = new SplashScreen();
			return instance;
		} else {
			return instance;
		}
	}

	public void enter() {
		try {
			// If loading fails the exception is printed, and the images stay as they were.
			buttonImage = Image.createImage("/on/4.on");
			cancelImage = Image.createImage("/on/3.on");
			logoImage = Image.createImage("/on/1.on");
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.enter();
	}

	public void update() {
		if (finished) {
			return;
		}
		// Once step passes 51 control moves to GamePickerScreen and the button and cancel images are
		// dropped.
		if (step > 51) {
			finished = true;
			GamePickerScreen.getInstance().enter();
			buttonImage = null;
			cancelImage = null;
		} else if (step == 0) {
			Highlight.resetTheme();
			Game.canvas.showScreen(0);
			step++;
			return;
		}
		step++;
	}

	public void paint(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, Game.width, Game.height);
		// Step 1 shows only the white fill.
		if (step > 1) {
			g.drawImage(logoImage, Game.centerX, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(buttonImage, Game.centerX + 25, Game.centerY + 25, Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(cancelImage, Game.width >> 1, Game.height - 30, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
