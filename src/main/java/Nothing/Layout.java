package Nothing;

/**
 * Stores layout/scroll state for grid-based menus and inventories.
 */
public final class Layout {

    // -------------------------------------------------------------------------
    // Grid dimensions
    // -------------------------------------------------------------------------
    public int columns;
    public int rows;

    public int cellWidth;
    public int cellHeight;

    public int originX;
    public int originY;

    // -------------------------------------------------------------------------
    // Layout & rendering metrics
    // -------------------------------------------------------------------------
    public int pageWidth;
    public int pageHeight;
    public int viewHeight;
    public int cellSize;

    // -------------------------------------------------------------------------
    // Scroll / selection state
    // -------------------------------------------------------------------------
    public int focusIndex = 0;  // Currently selected grid index
    public int touchX = 0;
    public int touchY = 0;
    public int touchStartX;
    public int touchStartY;

    public static int lastScrollX;
    public static int offsetX;

    public static int lastScrollY;
    public static int offsetY;

    public int maxOffsetX;
    public int maxOffsetY;

    public boolean dirty = false;
    public boolean animating;
    public boolean pressed = false;
    public boolean released = false;
    
    public int targetX;
    public int targetY;

    public long timestamp = 0;

    public long startTime;
    public long lastTime = 0;
    public int itemWidth;
    private int itemHeight;

    // -------------------------------------------------------------------------
    // Setup (initializes layout)
    // -------------------------------------------------------------------------
    public final void setup(
        int targetX, int targetY, int cellHeight, int cellWidth,
        int viewHeight, int height, int itemHeight,
        int itemWidth, int cellSize)
    {
        this.targetX = targetX;
        this.targetY = targetY;
        this.rows = height / cellWidth;
        this.columns = viewHeight / cellHeight;
        this.cellSize = cellSize;
        this.cellHeight = cellHeight;
        this.cellWidth = cellWidth;
        this.viewHeight = viewHeight;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        focusIndex = 0;
        offsetX = 0;
        lastScrollX = 0;
        this.maxOffsetX = height - this.itemWidth;
        if (this.maxOffsetX < 0) {
            this.maxOffsetX = 0;
        }
        offsetY = 0;
        lastScrollY = 0;
        this.maxOffsetY = viewHeight - this.itemHeight;
        if (this.maxOffsetY < 0) {
            this.maxOffsetY = 0;
        }
        dirty = true;
        lastTime = 0;
    }

    // -------------------------------------------------------------------------
    // Set focused index and update offsets
    // -------------------------------------------------------------------------
    public final void setFocus(int index) {
        this.focusIndex = index;
        updateOffsets();
    }

    // -------------------------------------------------------------------------
    // Core scroll logic
    // -------------------------------------------------------------------------
    public final void updateOffsets() {

        // Offset from the focused row
        offsetX = focusIndex / columns * cellWidth - itemWidth / 2 + cellWidth / 2;
        if (offsetX < 0) offsetX = 0;
        if (offsetX > maxOffsetX) offsetX = maxOffsetX;

        // Snap on the first row or past the last row
        if (focusIndex / columns > rows - 1 || focusIndex / columns == 0)
            lastScrollX = offsetX;

        // Offset from the focused column
        offsetY = focusIndex % columns * cellHeight - itemHeight / 2 + cellHeight / 2;
        if (offsetY < 0) offsetY = 0;
        if (offsetY > maxOffsetY) offsetY = maxOffsetY;

        // Snap on the first column
        if (focusIndex % columns > columns - 1 || focusIndex % columns == 0)
            lastScrollY = offsetY;
    }
}
