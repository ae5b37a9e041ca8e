package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Nothing.main.Game;

/**
 * The shared frame window (singleton): a panel of width by height centred above the soft-key bar
 * with a header strip. With one tab the header shows the title centred; with several it shows a
 * row of tabs where the selected tab is wide (slotStride, its title or icon) and the others narrow
 * (slotWidth), scrolled so the selected tab stays visible; alerted tabs blink. Content goes below
 * the header, headerHeight under the frame top. Also the static cell, cursor and fill painters.
 */
public final class TabFrame {
    private static TabFrame instance;

    /** Height of the header strip; the content starts this far under the frame top. */
    public static int headerHeight;
    /** Height of one tab (the tab row starts 3 pixels under the frame top). */
    public static int rowHeight;
    /** Same as headerHeight (BuildMenuScreen's name). */
    public static int top;
    /**
     * Colours: 0 frame line, 1 frame fill, 2 tooltip fill, 3 tooltip border, 4 tab fill, 5 alert tab
     * fill, 6 cell fill, 7 cell border.
     */
    public static int[] borders = {0x7A4A1C, 0xFFF3D2, 0xFFFBE8, 0x7A4A1C, 0xE2C99A, 0xFF9A3C, 0xF5E4BE, 0xB0905C};
    /** The arrow strip ("up" in the sprite pack, 13 by 11 times scale), loaded by GamePickerScreen.enter. */
    public static SpriteSheet uiSprites;

    /**
     * Frame position and size; topY, headerY, topMargin and areaHeight, extraHeight repeat them
     * (set by init and again by paint).
     */
    public int originX;
    public int originY;
    public int width;
    public int height;
    public int topY;
    public int headerY;
    public int topMargin;
    public int areaHeight;
    public int extraHeight;

    /** Tabs: the selected one, the first shown, how many fit, how many there are. */
    public int selectedIndex;
    public int firstIndex;
    public int visibleCount;
    public int totalCount;
    /** Width of a narrow tab (also the spacing of tab starts) and of the selected tab. */
    public int slotWidth;
    public int itemSpacing;
    public int slotStride;

    private String[] titles = new String[1];
    private Image[] icons = new Image[1];
    private int[] states = new int[1];

    public static TabFrame getInstance() {
        if (instance == null) {
            instance = new TabFrame();
            metrics();
        }
        return instance;
    }

    private TabFrame() {
    }

    /** Header and tab heights from the font. */
    private static void metrics() {
        // Font height comes from Config if positive, else from Game.font, else 12. For a height of
        // 12, rowHeight is 18 and headerHeight 22.
        int fh = Config.fontHeight > 0 ? Config.fontHeight : Game.font != null ? Game.font.getHeight() : 12;
        rowHeight = fh + 6;
        headerHeight = rowHeight + 4;
        top = headerHeight;
    }

    /**
     * Opens the frame w by h with count tabs, the first selected and titled title, centred
     * horizontally and in the height above the soft-key bar.
     */
    public final void init(String title, int w, int h, int count) {
        metrics();
        width = w;
        height = h;
        originX = (Game.width - w) / 2;
        originY = (Game.height - Game.barHeight - h) / 2;
        // A frame taller than the space above the soft-key bar is pinned to the top of the screen,
        // not given a negative origin.
        if (originY < 0) {
            originY = 0;
        }
        topY = headerY = topMargin = originY;
        areaHeight = extraHeight = h;
        // There is always at least one tab, so titles[0] and selectedIndex 0 stay valid.
        if (count < 1) {
            count = 1;
        }
        titles = new String[count];
        icons = new Image[count];
        states = new int[count];
        totalCount = count;
        selectedIndex = 0;
        firstIndex = 0;
        titles[0] = title;
        layoutTabs();
    }

    /** Same as {@link #init}. */
    public final void open(String title, int w, int h, int count) {
        init(title, w, h, count);
    }

    /** Same as {@link #init}. */
    public final void show(String title, int w, int h, int count) {
        init(title, w, h, count);
    }

    /** Opens the frame like init, its selected tab showing icon instead of a title (chat). */
    public final void setChannelLayout(Image icon, int w, int h, int count) {
        init(null, w, h, count);
        // init laid out the tabs with no title, so lay them out again now that the icon sets the
        // selected tab's width.
        icons[0] = icon;
        layoutTabs();
    }

    /** Selects tab idx and titles it s. */
    public final void setTitle(String s, int idx) {
        if (idx < 0 || idx >= totalCount) {
            return;
        }
        titles[idx] = s;
        selectedIndex = idx;
        layoutTabs();
    }

    /** Same as {@link #setTitle}. */
    public final void show(String s, int idx) {
        setTitle(s, idx);
    }

    /** Selects tab idx and gives it icon. */
    public final void setChannelIcon(Image icon, int idx) {
        if (idx < 0 || idx >= totalCount) {
            return;
        }
        icons[idx] = icon;
        selectedIndex = idx;
        layoutTabs();
    }

    /** Changes the number of tabs, keeping the titles, icons and states of those that stay. */
    public final void setCount(int count) {
        if (count < 1) {
            count = 1;
        }
        String[] t = new String[count];
        Image[] ic = new Image[count];
        int[] st = new int[count];
        // Shrinking drops the tail tabs; growing adds tabs with no title, no icon and state 0.
        // layoutTabs pulls selectedIndex back into range.
        int keep = Math.min(count, titles.length);
        System.arraycopy(titles, 0, t, 0, keep);
        System.arraycopy(icons, 0, ic, 0, keep);
        System.arraycopy(states, 0, st, 0, keep);
        titles = t;
        icons = ic;
        states = st;
        totalCount = count;
        layoutTabs();
    }

    /** State of tab idx: 4 = alert (the tab blinks), 0 = normal. */
    public final void setSlotState(int state, int idx) {
        // This is checked against the array length, which always equals totalCount after init or
        // setCount.
        if (idx >= 0 && idx < states.length) {
            states[idx] = state;
        }
    }

    /** Widths of the tabs, how many fit and the first shown. */
    private void layoutTabs() {
        // setCount may have removed the selected tab, so clamp it to the last one.
        if (selectedIndex >= totalCount) {
            selectedIndex = totalCount - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // A narrow tab is rowHeight + 2 wide, which is 20 for a rowHeight of 18.
        slotWidth = itemSpacing = rowHeight + 2;
        slotStride = slotWidth;
        // The selected tab fits its icon plus 8 or its title plus 10, and is never narrower than a
        // narrow tab.
        if (icons[selectedIndex] != null) {
            slotStride = icons[selectedIndex].getWidth() + 8;
        } else if (titles[selectedIndex] != null && Game.font != null) {
            slotStride = Game.font.stringWidth(titles[selectedIndex]) + 10;
        }
        if (slotStride < slotWidth) {
            slotStride = slotWidth;
        }
        // Three pixels of padding on each side.
        int inner = width - 6;
        // Example: width 120 gives inner 114. Four tabs with slotWidth 20 and slotStride 50 take
        // 3*20 + 50 = 110, so they all fit without scrolling.
        if ((totalCount - 1) * slotWidth + slotStride <= inner) {
            visibleCount = totalCount;
            firstIndex = 0;
            return;
        }
        // Example: inner 114, slotStride 60 and slotWidth 20 give 1 + 54/20 = 3 visible tabs. A
        // selected tab wider than inner gives 1 or less, so it is clamped to 1.
        visibleCount = 1 + (inner - slotStride) / slotWidth;
        if (visibleCount < 1) {
            visibleCount = 1;
        }
        // Scroll the window just far enough to keep the selected tab in view.
        if (selectedIndex < firstIndex) {
            firstIndex = selectedIndex;
        } else if (selectedIndex >= firstIndex + visibleCount) {
            firstIndex = selectedIndex - visibleCount + 1;
        }
        // Don't leave empty room after the last tab.
        if (firstIndex > totalCount - visibleCount) {
            firstIndex = totalCount - visibleCount;
        }
        if (firstIndex < 0) {
            firstIndex = 0;
        }
    }

    /** The frame, its header (title or tabs) and the line under the header. */
    public final void paint(Graphics g) {
        // A screen may move the frame by writing originX/originY (ChatScreen): the other names follow.
        topY = headerY = topMargin = originY;
        areaHeight = extraHeight = height;
        Highlight.drawPanel(g, originX, originY, width, height);
        // This gives back the font height, used to centre the title text vertically.
        int fh = rowHeight - 6;
        // With a single tab the header shows only the centred title or icon, with no tab row.
        if (totalCount <= 1) {
            if (icons[0] != null) {
                g.drawImage(icons[0], originX + width / 2, originY + 3 + rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (titles[0] != null) {
                Highlight.drawText(g, titles[0], originX + width / 2, originY + (headerHeight - fh) / 2, 2);
            }
        } else {
            int x = originX + 3;
            int y = originY + 3;
            // This bound is exclusive, and it is also used below to decide whether the right arrow
            // is drawn.
            int last = Math.min(totalCount, firstIndex + visibleCount);
            for (int i = firstIndex; i < last; i++) {
                boolean sel = i == selectedIndex;
                int w = sel ? slotStride : slotWidth;
                int fill = sel ? borders[1] : borders[4];
                // Alerted tabs switch colour every 4 ticks. The selected tab never blinks.
                if (!sel && states[i] == 4 && ((Game.ticks >> 2) & 1) == 0) {
                    fill = borders[5];
                }
                g.setColor(fill);
                // The fill and border both stop one column short of w, leaving a one-pixel gap
                // between neighbouring tabs.
                g.fillRect(x, y, w - 1, rowHeight);
                g.setColor(borders[0]);
                g.drawRect(x, y, w - 2, rowHeight);
                if (sel) {
                    if (icons[i] != null) {
                        g.drawImage(icons[i], x + w / 2, y + rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (titles[i] != null) {
                        Highlight.drawText(g, titles[i], x + w / 2, y + 3, 2);
                    }
                }
                x += w;
            }
            g.setColor(borders[0]);
            int mid = y + rowHeight / 2;
            // Arrows at either end show that tabs are hidden on that side.
            if (firstIndex > 0) {
                g.fillTriangle(originX + 1, mid, originX + 4, mid - 3, originX + 4, mid + 3);
            }
            if (last < totalCount) {
                int r = originX + width - 2;
                g.fillTriangle(r, mid, r - 3, mid - 3, r - 3, mid + 3);
            }
        }
        g.setColor(borders[0]);
        g.drawLine(originX + 2, originY + headerHeight - 1, originX + width - 3, originY + headerHeight - 1);
        // Leave the colour black for whatever the caller draws next.
        g.setColor(0);
    }

    /** Same as {@link #paint}. */
    public final void draw(Graphics g) {
        paint(g);
    }

    // ---- static painters ----

    /** One cell of an item grid: a filled square with a border, one pixel inside (x, y, w, h). */
    public static void drawCell(Graphics g, int x, int y, int w, int h) {
        g.setColor(borders[6]);
        // The fill covers w - 2 and the border w - 3, so the cell sits one pixel inside its square
        // on every side.
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(borders[7]);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    /** A two pixel cursor frame of color around (x, y, w, h). */
    public static void drawCursor(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        // Two nested rectangles make the cursor two pixels thick.
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    /** The selection bar (Highlight.drawSelection). */
    public static void drawSelection(Graphics g, int x, int y, int w, int h) {
        Highlight.drawSelection(g, x, y, w, h);
    }

    /**
     * The item grid of GridScreen: cols by rows cells of cellSize in the grid panel centred on the
     * screen (4 pixels in from its left edge), scrolled up by scrollOffset; each non-zero cell shows
     * its item (Assets.drawSprite), and the cell at index selected gets the cursor.
     */
    public static void drawGrid(Graphics g, int cellSize, int cols, int rows, int scrollOffset, int selected, int[] cells) {
        // The grid panel is cols * cellSize + 10 wide and centred on the screen; the cells start 4
        // pixels in from its left edge.
        int left = Game.centerX - (cellSize * cols + 10) / 2 + 4;
        int topY = Game.centerY - cellSize * rows / 2;
        // Clip to the visible grid, then translate so cell 0 is at (0, 0) and scrolling moves the
        // rows up.
        g.setClip(left, topY, cellSize * cols, cellSize * rows);
        g.translate(left, topY - scrollOffset);
        int count = cells == null ? 0 : cells.length;
        // Cells are drawn for at least cols * rows, so a short or null cells array still shows
        // empty cells.
        int total = Math.max(count, cols * rows);
        // This is the first cell of the topmost row that is at least partly visible. Example:
        // cellSize 24, cols 5 and scrollOffset 30 give row 1, so first is 5.
        int first = scrollOffset / cellSize * cols;
        if (first < 0) {
            first = 0;
        }
        // Draw one extra row, because a partly scrolled view can show part of another row at the
        // bottom.
        int last = Math.min(total, first + cols * (rows + 1));
        for (int i = first; i < last; i++) {
            int x = i % cols * cellSize;
            int y = i / cols * cellSize;
            drawCell(g, x, y, cellSize, cellSize);
            // 0 marks an empty cell.
            if (i < count && cells[i] != 0) {
                Assets.drawSprite(g, cells[i], x + cellSize / 2, y + cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        if (selected >= 0 && selected < total) {
            // The cursor sits one pixel inside the selected cell.
            drawCursor(selected % cols * cellSize + 1, selected / cols * cellSize + 1, cellSize - 2, cellSize - 2, 0x22FF77, g);
        }
        // Undo the translate exactly. The clip is reset to the whole screen, not to the caller's
        // clip.
        g.translate(-left, scrollOffset - topY);
        g.setClip(0, 0, Game.width, Game.height);
    }

    /** A plain box of color. */
    public static void fillRect(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }
}
