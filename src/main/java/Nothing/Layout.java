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

    public int cellHeight;
    public int cellWidth;

    public int originX;
    public int originY;

    // -------------------------------------------------------------------------
    // Layout & rendering metrics
    // -------------------------------------------------------------------------
    public int pageWidth;
    public int pageHeight;
    public int contentWidth;
    public int itemCount;

    // -------------------------------------------------------------------------
    // Scroll / selection state
    // -------------------------------------------------------------------------
    public int focusIndex = 0;  // Currently selected grid index
    public int touchX = 0;
    public int touchY = 0;
    public int touchStartX;
    public int touchStartY;

    public static int lastScrollY;
    public static int offsetY;

    public static int lastScrollX;
    public static int offsetX;

    public int maxOffsetY;
    public int maxOffsetX;

    public boolean dirty = false;
    public boolean animating;
    public boolean pressed = false;
    public boolean released = false;
    
    public int targetX;
    public int targetY;

    public long timestamp = 0;

    public long startTime;
    public long lastTime = 0;
    public int viewHeight;
    private int viewWidth;

    // -------------------------------------------------------------------------
    // Setup (initializes layout)
    // -------------------------------------------------------------------------
    public final void setup(
        int targetX, int targetY, int cellWidth, int cellHeight,
        int contentWidth, int contentHeight, int viewWidth,
        int viewHeight, int itemCount)
    {
        this.targetX = targetX;
        this.targetY = targetY;
        this.rows = contentHeight / cellHeight;
        this.columns = contentWidth / cellWidth;
        this.itemCount = itemCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.contentWidth = contentWidth;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        focusIndex = 0;
        offsetY = 0;
        lastScrollY = 0;
        this.maxOffsetY = contentHeight - this.viewHeight;
        if (this.maxOffsetY < 0) {
            this.maxOffsetY = 0;
        }
        offsetX = 0;
        lastScrollX = 0;
        this.maxOffsetX = contentWidth - this.viewWidth;
        if (this.maxOffsetX < 0) {
            this.maxOffsetX = 0;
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
        offsetY = focusIndex / columns * cellHeight - viewHeight / 2 + cellHeight / 2;
        if (offsetY < 0) offsetY = 0;
        if (offsetY > maxOffsetY) offsetY = maxOffsetY;

        // Snap on the first row or past the last row
        if (focusIndex / columns > rows - 1 || focusIndex / columns == 0)
            lastScrollY = offsetY;

        // Offset from the focused column
        offsetX = focusIndex % columns * cellWidth - viewWidth / 2 + cellWidth / 2;
        if (offsetX < 0) offsetX = 0;
        if (offsetX > maxOffsetX) offsetX = maxOffsetX;

        // Snap on the first column
        if (focusIndex % columns > columns - 1 || focusIndex % columns == 0)
            lastScrollX = offsetX;
    }
}
