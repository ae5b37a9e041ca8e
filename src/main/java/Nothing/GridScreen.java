package Nothing;

import javax.microedition.lcdui.Graphics;

public final class GridScreen extends BaseScreen {
    private static GridScreen instance;
    public int[] cells;
    BaseScreen parentScreen;
    int cols = 5;
    int cellSize;
    int rows = 7;

    public GridScreen() {
        ((Config)this).leftButton = new Button(Strings.back, new GridBackAction(this));
        this.selectButton = new Button(Strings.select, new GridSelectAction(this));
        cellSize = 20;
        if (main.game.scale > 0) cellSize = main.game.scale * 30;
        if (main.game.width < 176) cellSize = 15;
        if (rows * cellSize > main.game.height - main.game.footerHeight) {
            rows = (main.game.height - main.game.footerHeight) / cellSize;
        }
    }

    public static GridScreen getInstance() {
        if (instance == null) instance = new GridScreen();
        return instance;
    }

    public final void setParent(BaseScreen parent) {
        super.enter();
        this.parentScreen = parent;
        this.mode = 0;
    }

    public final void setMode(int mode, boolean refresh) {
        if (refresh && this.mode == mode && selectButton != null) selectButton.action.run();
        super.setMode(mode, refresh);
    }

    public final void refresh() {
        super.refresh();
    }

    public final void update() {
        this.parentScreen.update();
    }

    public final void paint(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, main.game.width, main.game.height);
        this.parentScreen.paint(g);
        // Draw grid panel background
        main.game.painter.drawPanel(g, main.game.centerX - (cellSize * cols + 10) / 2,
                main.game.centerY - cellSize * rows / 2,
                cellSize * cols + 10, cellSize * rows);
        main.game.painter.drawGrid(g, cellSize, cols, rows, scrollOffset, mode, cells);
        super.paint(g);
    }
}
