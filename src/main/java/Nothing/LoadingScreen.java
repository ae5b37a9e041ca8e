package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * The loading screen shown on entering a region when GamePickerScreen.touchConsumed is set
 * (WorldScreen.enterRegion): the loading text and a bar that fills over ten frames, then the map
 * screen (WorldScreen) is entered.
 */
public final class LoadingScreen extends BaseScreen {

    public static LoadingScreen instance;

    private int progress = 0;

    public static LoadingScreen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
        }
        return instance;
    }

    public final void enter() {
        // This resets the bar, so entering the screen again starts it empty.
        progress = 0;
        super.enter();
    }

    public final void update() {
        // The world screen is entered on the eleventh update, when progress has gone 0, 10, … 110.
        progress += 10;
        if (progress > 100) {
            WorldScreen.getInstance().enter();
        }
    }

    public final void paint(Graphics g) {
        BaseScreen.drawCache(g);
        int y = Game.centerY - Config.lineHeight;
        if (WorldScreen.progressBar != null) {
            WorldScreen.drawProgressBar(g, Strings.loadingText, Game.centerX, y, progress);
        } else {
            Game.font.drawString(g, Strings.loadingText, Game.centerX, y, 2);
            int w = Game.width / 2;
            g.setColor(0xFFFFFF);
            g.drawRect(Game.centerX - w / 2, y + Config.lineHeight + 4, w, 6);
            // The fill is clamped at 100 for the last update's 110. For example, width 176 gives w
            // 88, and progress 50 fills 44 pixels.
            g.fillRect(Game.centerX - w / 2, y + Config.lineHeight + 4, w * Math.min(progress, 100) / 100, 6);
        }
        super.paint(g);
    }
}
