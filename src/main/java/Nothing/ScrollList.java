/*
 * Shows a panel of Buttons near the screen bottom and runs the chosen one's action. The
 * four-argument show lays the items out as a horizontal strip centred on anchorX. show(items,
 * orientation) builds a vertical text list sized to the widest label and at most five rows tall,
 * and show(items, flags) adds item icons to its rows. Each frame handleInput slides the panel in,
 * eases scrollPos toward scrollTarget, moves the selection by keys, and turns pointer drags into
 * scrolling and taps into a choice run by activate(). paintOverlay draws whichever layout
 * horizontal selects, and the list itself is the Cancel action.
 */
package Nothing;

import Nothing.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A scrollable list menu — shows selectable buttons in a panel at the bottom
 * of the screen, either as a horizontal icon strip or as a vertical text list.
 * Uses drag physics for kinetic scrolling.
 */
public final class ScrollList extends Config implements Action {
    /**
     * Set by both shows; cleared by run() and activate().
     */
    public boolean visible = false;
    private Vector items;
    /**
     * Keys wrap it at both ends; pointer-derived values go through clampSelection.
     */
    private int selectedIndex;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    /**
     * Top of the first row. In the list it starts one row above the screen bottom and slides up to
     * panelY; in the strip it equals panelY.
     */
    public int rowY;
    /**
     * Row height, and in the strip the step between cells along x, which drawing and hit tests
     * both use.
     */
    private int itemHeight;

    public static SpriteSheet menuIcons;

    /**
     * True selects the horizontal strip (set by the four-argument show) and false the vertical list
     * (set by show(items, orientation)). It also picks X or Y pointer deltas.
     */
    public boolean horizontal = false;
    /**
     * Both are in pixels: scrollTarget is where the content should rest and scrollPos is where it
     * is drawn, easing toward the target when not dragged.
     */
    public int scrollTarget;
    public int scrollPos;
    public int scrollStart;
    public int scrollLimit;
    private int itemCount = 0;
    /**
     * Both shows reset it to null.
     */
    public static Action pendingAction;
    /**
     * Static, so the flags are shared by every list. Both kinds of show clear them.
     */
    private static short[] itemFlags;
    /**
     * Set from the last sample when the pointer is released, and zeroed every frame while it is
     * held.
     */
    public int flingSpeed;
    /**
     * panelWidth for the strip and panelHeight for the list.
     */
    public int maxExtent;
    /**
     * scrollPos at the moment of the press; drags are measured from it.
     */
    private int dragStart = 0;
    /**
     * Pointer Y sampled every third tick while held, together with sampleFrame; the release
     * measures a fling against this sample.
     */
    private int sampleY;
    private boolean pressed = false;
    /**
     * Press time in 10 ms units, so elapsed values of 10 and 20 mean 100 and 200 ms.
     */
    private long pressTime;
    /**
     * Counts handleInput calls; fling timing uses it.
     */
    private long frameCount;
    private long sampleFrame;
    /**
     * Shifts the whole overlay down; it starts at the screen height and halves toward 0.
     */
    public int slideOffset;
    public int maxScroll;

    public ScrollList() {
        initCommands();
    }

    public final void initCommands() {
        // Select runs SelectListEntryAction, and Cancel is this list, whose run() hides it.
        leftCommand = new Button(Strings.selectLabel, new SelectListEntryAction(this));
        rightCommand = new Button(Strings.cancelLabel, this);
    }

    public final void show(Vector items, int anchorX, int cellWidth, int cellHeight) {
        // An empty vector leaves the previous state and visibility unchanged.
        if (items.size() == 0) {
            return;
        }

        itemCount = items.size();
        slideOffset = Game.height;
        horizontal = true;
        visible = true;
        // Example: 5 cells of width 30 and padding 4 give 150 + 8 + 4 = 162, capped at the screen
        // width.
        panelWidth = itemCount * cellWidth + (padding << 1) + 4;

        if (panelWidth > Game.width) {
            panelWidth = Game.width;
        }

        // Centred on anchorX and pushed right only when it would start left of 0.
        panelX = anchorX - panelWidth / 2;
        panelHeight = cellHeight + (padding << 1) + 4;

        if (panelX < 0) {
            panelX = 0;
        }

        // The strip sits directly above the soft-key bar.
        panelY = Game.height - Game.barHeight - panelHeight;
        rowY = panelY;
        itemHeight = cellHeight;
        this.items = items;
        // A previous selection is kept if it is still in range.
        clampSelection();
        // Content length minus the inner width. Example: 8 cells of 30 in a panel 162 wide give
        // 240 - 150 = 90.
        maxScroll = itemCount * itemHeight - (panelWidth - (padding << 1) - 4);

        if (maxScroll < 0) {
            maxScroll = 0;
        }

        maxExtent = panelWidth;
        pendingAction = null;
        itemFlags = null;
    }

    /**
     * Any out-of-range index, high or low, goes to 0. Example: 4 items and index 6 give 0.
     */
    private void clampSelection() {
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        if (selectedIndex >= itemCount) {
            selectedIndex = 0;
        }
    }

    /**
     * Flags index rows; -1, or a row past the array's end, draws no icon.
     */
    public final void show(Vector items, short[] flags) {
        show(items, 0);
        // Must follow show(items, 0), which clears itemFlags. The panel also widens by one row height to
        // fit the icon.
        itemFlags = flags;

        if (flags != null) {
            panelWidth += itemHeight;
        }
    }

    /**
     * Orientation 0 aligns the panel left, 1 right, and any other value centres it.
     */
    public final void show(Vector items, int orientation) {
        if (items.size() == 0) {
            return;
        }

        // Row height comes from BaseScreen.listRowHeight rather than from the font.
        itemHeight = BaseScreen.listRowHeight;
        caption = null; // the heading over the vertical list (Game.showMenu): each list shown drops it
        itemFlags = null;
        slideOffset = Game.height;
        this.items = items;
        itemCount = this.items.size();
        panelHeight = 0;
        panelWidth = 0;

        for (int i = 0; i < itemCount; i++) {
            Button item = (Button) this.items.elementAt(i);
            int w;

            // Each label gets 20 px of room. Example: a widest label of 50 on a 240 screen gives
            // 70, which is raised to the minimum of 80.
            if ((w = Game.font.stringWidth(item.label) + 20) > panelWidth) {
                panelWidth = w;
            }

            panelHeight += itemHeight;
        }

        if (panelWidth < Game.width / 3) {
            panelWidth = Game.width / 3;
        }

        if (panelWidth > Game.width - 4) {
            panelWidth = Game.width - 4;
        }

        panelHeight += 4;

        if (orientation == 0) {
            // The left margin is 2 px, or 4 when Game.layoutMode is non-zero.
            panelX = 2 * (Game.layoutMode != 0 ? 2 : 1);
        } else if (orientation == 1) {
            panelX = Game.width - panelWidth - 2;
        } else {
            panelX = (Game.width >> 1) - (panelWidth >> 1);
        }

        // More than five items cap the visible height at five rows; the rest scrolls.
        if (itemCount > 5) {
            panelHeight = BaseScreen.listRowHeight * 5 + 4;
        }

        panelY = Game.height - panelHeight - padding - Game.barHeight;

        // On screens shorter than 200 px the panel sits 10 px lower.
        if (Game.height < 200) {
            panelY += 10;
        }

        // Starts one row above the bottom edge; handleInput then slides it up to panelY.
        rowY = Game.height - itemHeight;
        visible = true;
        horizontal = false;
        // Unlike the strip, a list always opens on its first entry and unscrolled.
        selectedIndex = 0;
        // Rows beyond five. Example: 8 rows of 20 give 60.
        maxScroll = (itemCount - 5) * itemHeight;

        if (maxScroll < 0) {
            maxScroll = 0;
        }

        scrollTarget = 0;
        scrollPos = 0;

        if (Game.scrollDirty) {
            Game.resetScroll();
        }

        pendingAction = null;
        maxExtent = panelHeight;
    }

    /** The Cancel soft key: hides the list. */
    public final void run() {
        visible = false;
    }

    /**
     * The list is hidden before the action runs, so an action that shows a list again leaves it
     * visible.
     */
    final void activate() {
        horizontal = false;
        visible = false;
        ((Button) items.elementAt(selectedIndex)).action.run();
    }

    public final void handleInput() {
        boolean moved = false;
        ++frameCount;
        // The vertical list slides up from the bottom edge to its panel position, and the strip
        // from below the screen (slideOffset) to its place.
        if (!horizontal && rowY > panelY) {
            // Moves half the gap, rounded up, each frame. Example: 300 toward 200 goes to 250,
            // then 225, and a gap of 1 closes exactly.
            rowY -= (rowY - panelY + 1) / 2;
        }
        if (slideOffset > 0) {
            // Same halving: 320 goes to 160, then 80, and 1 goes to 0.
            slideOffset -= (slideOffset + 1) / 2;
        }
        // Without a finger on it, the list eases toward its scroll target.
        if (!pressed && scrollPos != scrollTarget) {
            // Half the gap plus one step toward the target, so it never stalls. Example: 0 toward
            // 55 goes to 28, then 42, and a gap of 1 or -1 closes in one step.
            scrollPos += (scrollTarget - scrollPos) / 2 + (scrollTarget > scrollPos ? 1 : -1);
        }
        // Select chooses the highlighted entry, as the left soft key does.
        if (Game.isKeyPressed(5)) {
            // The key is cleared so nothing else handles it this frame.
            Game.keys[5] = false;
            activate();
            return;
        }

        // Keys 2 and 4 step back and 8 and 6 step forward, wrapping at both ends. Clearing
        // kineticActive lets the highlight be drawn again.
        if (Game.isKeyPressed(2) || Game.isKeyPressed(4)) {
            moved = true;
            --selectedIndex;

            if (selectedIndex < 0) {
                selectedIndex = itemCount - 1;
            }

            kineticActive = false;
        } else if (Game.isKeyPressed(8) || Game.isKeyPressed(6)) {
            moved = true;
            ++selectedIndex;

            if (selectedIndex > itemCount - 1) {
                selectedIndex = 0;
            }

            kineticActive = false;
        }

        // The hit area matches the frame drawn around the vertical list (2 px left, 7 px above, 15
        // px taller).
        if (Game.pointerPressed && Game.isPointerIn(panelX - 2, rowY - 7, panelWidth + 4, panelHeight
                        + 15)) {
            Game.pointerPressed = false;
            dragStart = scrollPos;
            pressed = true;
            pressTime = System.currentTimeMillis() / 10L;
        }

        if (pressed) {
            long elapsed;
            // Uses the drag along the list's own axis: X for the strip, Y for the list.
            int delta = Game.pointerDeltaY();

            if (horizontal) {
                delta = Game.pointerDeltaX();
            }

            elapsed = System.currentTimeMillis() / 10L - pressTime;
            int rowTop;

            if (Game.pointerHeld) {
                if (Game.ticks % 3 == 0) {
                    sampleY = Game.pointerY;
                    sampleFrame = frameCount;
                }

                flingSpeed = 0;

                // Under the drag threshold the selection follows the finger. Example: scrollTarget
                // 40, pointerY 290, rowY 230 and row 20 give (40 + 60) / 20 = 5.
                if (Math.abs(delta) < 20 * Config.dragUnit) {
                    int index = 0;

                    rowTop = rowY;
                    index = (scrollTarget + Game.pointerY - rowTop) / itemHeight;

                    if (horizontal) {
                        int panelLeft = panelX;
                        index = (scrollTarget + Game.pointerX - panelLeft) / itemHeight;
                    }

                    selectedIndex = index;
                    clampSelection();
                }

                // A long drag hides the highlight; holding between 100 and 200 ms without one
                // shows it again.
                if (ImageUtil.absValue(delta) >= 20 * Config.dragUnit) {
                    kineticActive = true;
                } else if (elapsed > 10L && elapsed < 20L) {
                    kineticActive = false;
                }

                // Past either end only a third of the drag applies. Example: dragStart 0 and delta
                // -30 give -30, so the target becomes -10.
                scrollTarget = dragStart + delta;

                if (scrollTarget < 0 || scrollTarget > maxScroll) {
                    scrollTarget = dragStart + delta / 3;
                }

                // While held, the content tracks the finger with no easing.
                scrollPos = scrollTarget;
            }

            if (Game.pointerReleased && Game.isPointerIn(panelX - 2, rowY - 7, panelWidth + 4, panelHeight + 15)) {
                int distance;
                int elapsedFrames = (int)(frameCount - sampleFrame);

                // A fling needs over 40 px since the last sample, fewer than 10 frames, and a
                // target strictly inside the range. Example: 60 px over 3 frames gives 20 * 10 =
                // 200.
                if (ImageUtil.absValue(distance = sampleY - Game.pointerY) > 40
                        && elapsedFrames < 10 && scrollTarget > 0
                        && scrollTarget < maxScroll) {
                    flingSpeed = distance / elapsedFrames * 10;
                }

                sampleFrame = -1L;

                // A short drag counts as a tap. A release within 100 ms always counts; otherwise
                // it counts only if the drag never became kinetic. A tap picks the row under the
                // pointer and runs it.
                if (Math.abs(delta) < 20 * Config.dragUnit) {
                    if (elapsed <= 10L) {
                        kineticActive = false;
                    }

                    if (!kineticActive) {
                        rowTop = rowY;
                        selectedIndex = (scrollTarget + Game.pointerY - rowTop) / itemHeight;
                        if (horizontal) {
                            selectedIndex = (scrollTarget + Game.pointerX - panelX) / itemHeight;
                        }
                        clampSelection();
                        activate();
                    }
                }
            }
        }

        // Any release ends the press, even outside the panel.
        if (Game.pointerReleased) {
            pressed = false;
        }

        if (moved) {
            // Centres the selection along the strip's width or the list's height and clamps it to
            // [0, maxScroll]. Example: index 4, row 30, width 160 give 120 - 80 + 15 = 55.
            scrollTarget = selectedIndex * itemHeight - (horizontal ? panelWidth : panelHeight) / 2 + itemHeight / 2;

            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            } else if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }

        super.handleInput();
    }

    public final void paintOverlay(Graphics g) {
        g.translate(0, slideOffset);

        if (horizontal) {
            Graphics g2 = g;
            ScrollList list = this;

            Game.paintHud(g2);
            Highlight.drawPanel(g2, list.panelX, list.panelY, list.panelWidth,
                    list.panelHeight);
            // Moves to the strip's inner corner, clips to the inner area, then shifts left by
            // scrollPos so cell i sits at i * itemHeight.
            g2.translate(list.panelX + Config.padding + 2,
                    list.panelY + Config.padding + 2);
            g2.setClip(
                    0,
                    0,
                    list.panelWidth - (Config.padding << 1) - 4,
                    list.panelHeight - (Config.padding << 1) - 4);
            g2.translate(-list.scrollPos, 0);

            int firstVisible;

            // Only cells that can be seen are drawn. Example: scrollPos 55, cell 30, width 162
            // give first 1 and last 1 + 5 + 2 = 8, capped at itemCount.
            if ((firstVisible = list.scrollPos / list.itemHeight) < 0) {
                firstVisible = 0;
            }

            int lastVisible;

            if ((lastVisible = firstVisible + list.panelWidth / list.itemHeight + 2) > list.itemCount) {
                lastVisible = list.itemCount;
            }

            // While scrolling kinetically the selection highlight is not drawn.
            if (!list.kineticActive) {
                TabFrame.drawSelection(g2, list.selectedIndex * list.itemHeight, 0, list.itemHeight,
                        list.itemHeight);
            }

            for (int i = firstVisible; i < lastVisible; i++) {
                Button button = (Button) list.items.elementAt(i);
                // Each button is painted at its cell's centre.
                button.paint(
                        g2,
                        i * list.itemHeight + list.itemHeight / 2,
                        list.itemHeight / 2);
            }

            if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
                Button item = (Button) list.items.elementAt(list.selectedIndex);
                // The clip is widened so the selected label can be drawn above the strip.
                g2.setClip(list.scrollPos - 50, -100, list.scrollPos + Game.width + 100, list.panelHeight + 200);

                int tx = list.selectedIndex * list.itemHeight + list.itemHeight / 2;

                // When the strip is wider than the screen, the label is kept inside the view.
                // Example: scrollPos 0, cell centre 15 and half-width 40 move it to 40.
                if (list.itemCount * list.itemHeight + (Config.padding << 1) + 10 > Game.width) {
                    int hw = Game.font.stringWidth(item.label)
                            / 2;

                    if (tx - hw < list.scrollPos) {
                        tx = list.scrollPos + hw;
                    } else if (tx + hw > Game.width + list.scrollPos
                            - 15) {
                        tx = Game.width + list.scrollPos - hw - 15;
                    }
                }

                Game.font.drawString(g2, item.label, tx, -Config.fontHeight
                        - Config.padding - 6, 2);
            }

            // The HUD is painted again after the strip, on top of it.
            Game.paintHud(g2);
        } else {
            Graphics g2 = g;
            ScrollList lst = this;

            if (lst.itemCount != 0) {
                // The translation is reset, slideOffset included, so the vertical list moves in by
                // rowY instead.
                g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
                Game.paintHud(g2);
                Highlight.drawPanel(g2, lst.panelX - 2, lst.rowY - 7, lst.panelWidth + 4,
                        lst.panelHeight + 15);
                // The heading, wrapped to the list's width, in a panel of its own right above it.
                if (lst.caption != null) {
                    String[] lines = Game.font.wrap(lst.caption, lst.panelWidth - 6);
                    int top = lst.rowY - 9 - lines.length * Config.rowHeight - 8;
                    Highlight.drawPanel(g2, lst.panelX - 2, top, lst.panelWidth + 4, lines.length * Config.rowHeight + 8);
                    g2.setColor(0);
                    for (int i = 0; i < lines.length; i++) {
                        Game.font.drawString(g2, lines[i], lst.panelX + lst.panelWidth / 2, top + 4 + i * Config.rowHeight, 2);
                    }
                }
                g2.setClip(lst.panelX, lst.rowY, lst.panelWidth, lst.panelHeight);
                g2.translate(lst.panelX + 3, lst.rowY + 1);
                g2.translate(0, -lst.scrollPos);

                // Offset that centres the text vertically in each row.
                int yo = (lst.itemHeight - Config.charHeight) / 2;

                for (int row = 0; row < lst.itemCount; row++) {
                    g2.setColor(0);

                    if (!lst.kineticActive && row == lst.selectedIndex) {
                        Highlight.fillRect(
                                g2,
                                0,
                                row * lst.itemHeight,
                                lst.panelWidth - 6,
                                lst.itemHeight);
                    }

                    int txOff = 0;

                    // A found item's icon is drawn at the row's left, and the label moves right by
                    // the icon's width.
                    if (itemFlags != null && row < itemFlags.length) {
                        if (itemFlags[row] != -1) {
                            ItemDef invItem;

                            if ((invItem = Assets.getItem(itemFlags[row])) != null) {
                                txOff = invItem.iconWidth();
                                int drawY = row * lst.itemHeight + yo + 1;

                                invItem.draw(g2, 3, drawY, 0);
                            }
                        }
                    }

                    Highlight.drawLabel(
                            g2,
                            ((Button) lst.items.elementAt(row)).label,
                            txOff + 5,
                            row * lst.itemHeight + yo,
                            0);
                }
            }
        }

        super.paint(g);
    }
}
