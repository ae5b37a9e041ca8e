/*
 * Modal grid picker drawn over another screen. showOver records the parent and resets the
 * selection, and update and paint pass through to that parent so it keeps running and stays
 * visible underneath. The selected cell index is held in BaseScreen's mode. Keys and taps change
 * it through setMode, and choosing the already selected cell again runs the center command.
 */
package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

public final class GridScreen extends BaseScreen {
    private static GridScreen instance;
    /**
     * One entry per cell; its length bounds every move of the selection and every accepted tap.
     */
    public int[] cells;
    BaseScreen parentScreen;
    int cols = 5;
    int cellSize;
    int rows = 7;

    public GridScreen() {
        this.leftCommand = new Button(Strings.back, new CloseGridAction(this));
        this.centerCommand = new Button(Strings.select, new BuyGridCellAction(this));
        cellSize = 20;
        // A scaled size applies first, but a screen narrower than 176 overrides it with 15.
        if (Config.scale > 0) cellSize = Config.scale * 30;
        if (Game.width < 176) cellSize = 15;
        // Rows are cut to fit above the bar: with height 220, barHeight 20 and cellSize 30,
        // 7*30=210 exceeds 200, so rows becomes 200/30 = 6.
        if (rows * cellSize > Game.height - Game.barHeight) {
            rows = (Game.height - Game.barHeight) / cellSize;
        }
    }

    public static GridScreen getInstance() {
        if (instance == null) instance = new GridScreen();
        return instance;
    }

    public final void showOver(BaseScreen parent) {
        super.enter();
        this.parentScreen = parent;
        this.mode = 0;
    }

    public final void setMode(int mode, boolean refresh) {
        // Asking for the cell that is already selected, with refresh set, runs the center command
        // before BaseScreen applies the mode.
        if (refresh && this.mode == mode && centerCommand != null) centerCommand.action.run();
        super.setMode(mode, refresh);
    }

    /** The arrows move over the cells; a tap on a cell selects it, and on the selected cell chooses it (setMode). */
    public final void handleInput() {
        super.handleInput();
        // Same origin as the panel drawn in paint, shifted by 4: with centerX 88, cellSize 20 and
        // 5 columns, left is 88 - 110/2 + 4 = 37.
        int left = Game.centerX - (cellSize * cols + 10) / 2 + 4;
        int top = Game.centerY - cellSize * rows / 2;
        // Row times cols plus column, with the scroll offset added to y: pointer (80, 75), left
        // 37, top 30 and cellSize 20 give row 2, column 2, cell 12.
        int cell = (Game.pointerY - top + scrollOffset) / cellSize * cols + (Game.pointerX - left) / cellSize;
        // Keys 4, 6, 2 and 8 step by -1, +1, -cols and +cols; each guard keeps the selection
        // inside the cells array.
        if (Game.isKeyPressed(4) && mode > 0) {
            setMode(mode - 1, false);
        } else if (Game.isKeyPressed(6) && mode < cells.length - 1) {
            setMode(mode + 1, false);
        } else if (Game.isKeyPressed(2) && mode >= cols) {
            setMode(mode - cols, false);
        } else if (Game.isKeyPressed(8) && mode + cols < cells.length) {
            setMode(mode + cols, false);
        } else if (Game.pointerPressed && Game.isPointerIn(left, top, cellSize * cols, cellSize * rows) && cell < cells.length) {
            // Clears the press so the same tap is not handled again on the next pass.
            Game.pointerPressed = false;
            setMode(cell, true);
        }
    }

    public final void refresh() {
        super.refresh();
    }

    public final void update() {
        this.parentScreen.update();
    }

    /**
     * Resets translation and clip to the full screen before the parent paints, then draws the
     * panel and grid over it with mode as the highlighted cell; super.paint comes last so its
     * drawing lies on top.
     */
    public final void paint(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, Game.width, Game.height);
        this.parentScreen.paint(g);
        // Draw grid panel background
        Highlight.drawPanel(g, Game.centerX - (cellSize * cols + 10) / 2,
                Game.centerY - cellSize * rows / 2,
                cellSize * cols + 10, cellSize * rows);
        TabFrame.drawGrid(g, cellSize, cols, rows, scrollOffset, mode, cells);
        super.paint(g);
    }
}
