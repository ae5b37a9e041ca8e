/*
 * Shows a tabbed grid of buttons, five columns wide, on top of the screen it was entered from.
 * That parent screen keeps updating and painting its overlay underneath. setItems gives the tab
 * titles, one Button list per tab (a null list means the tab shows its default button) and the
 * default buttons. layoutItems sizes rows and scrolling for the current tab, and updateFocus makes
 * the selected button the center command. handleInput moves the selection by keys, taps and
 * tab-header presses, or changes a 0 to 99 quantity while quantity mode is on. paint draws the
 * cells, the cursor, the visible buttons, the tooltip lines and the quantity popup. Most state is
 * static and shared through the singleton.
 */
package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import Nothing.main.Game;

public final class ListMenuScreen extends BaseScreen {
	public static ListMenuScreen instance;

	/**
	 * Tab titles, indexed by selectedTab. There must be at least as many as there are item lists.
	 */
	private static String[] titles;

	/**
	 * The number of tabs (the length of itemLists), not the number of items in a tab.
	 */
	private static int itemCount;

	private static int originX;

	public static int originY;

	public static int listWidth;

	private static int listHeight;

	public static int cellSize;

	/**
	 * 5 when the current tab has a list. It is 1 for a tab without one, which makes left and right
	 * always switch tabs.
	 */
	private static int columns = 5;

	/**
	 * The number of grid rows for the current tab, rounded up for a partial row and never below
	 * visibleRows.
	 */
	private static int rowCount;

	/**
	 * 2 for short lists or when disabled, which leaves room under the grid for the tooltip lines.
	 * It is 5 otherwise.
	 */
	private static int visibleRows = 5;

	private static int lineHeight;

	public static int selectedIndex = 0;

	public static int selectedTab;

	public static boolean quantityMode = false;

	/**
	 * Kept in 0 to 99 by changeQuantity, wrapping at both ends.
	 */
	private static int quantity = 0;

	/**
	 * -cellSize/2 in two-row mode, which makes the grid viewport half a cell taller, because its
	 * height is visibleRows*cellSize - scrollOffset. It is 0 otherwise.
	 */
	private static int scrollOffset = 0;

	/**
	 * Tooltip lines for the selected item, filled by addTooltip and emptied by clearTooltips.
	 */
	private static Vector tooltips = new Vector();

	/**
	 * The screen beneath the list. update and paint call into it, so it must be set (by enter)
	 * before either runs.
	 */
	public static BaseScreen parent;

	private int scrollTarget;

	/**
	 * The tick of the last focus change. The floating tooltip is drawn only from the next tick on.
	 */
	private int focusTick = 0;

	public boolean disabled = false;

	/**
	 * Set by enter and updateFocus, cleared by clearTooltips.
	 */
	public static boolean dirty = false;

	private static int popupWidth = 0;

	/**
	 * Used as the height of the quantity panel, both in drawPopup and in handleInput's arrow hit
	 * areas.
	 */
	private static int popupY;

	private static String popupText = "";

	/**
	 * Frames left to draw the left arrow lit after a decrease. It is set to 5 and counted down in
	 * handleInput. rightHint works the same way for the right arrow.
	 */
	private int leftHint;

	private int rightHint;

	/**
	 * One Vector of Button per tab. A null entry makes the tab show its defaultItems button
	 * instead.
	 */
	public Vector[] itemLists;

	/**
	 * Set while the pointer is held over the tab header. The following release may then switch
	 * tabs.
	 */
	private boolean touchDown = false;

	private Vector defaultItems;

	/**
	 * An optional right soft-key button for each tab, set by setAction and recreated empty by
	 * setItems.
	 */
	private Button[] tabActions;

	/**
	 * Set by setActive: true hides the selection cursor.
	 */
	private boolean hideCursor = false;

	private int tooltipWidth = 80 * Config.scale;

	/** Scroll state of the item grid; its vertical offset is the static Layout.offsetY. */
	private static Layout grid = new Layout();

	public static ListMenuScreen getInstance() {
		if (instance == null) {
			instance = new ListMenuScreen();
			return instance;
		} else {
			return instance;
		}
	}

	public final void enter() {
		// Entered again while shown (a list opening another), it keeps the screen it covers.
		if (Game.currentScreen != this) parent = Game.currentScreen;
		scrollTarget = Game.height + 50;
		focusTick = Game.ticks;
		dirty = true;
		popupWidth = 86;
		// At a non-zero level, a fixed width that grows by 40 per level replaces the base 86.
		if (Game.level != 0) {
			popupWidth = 86 + (40 * Game.level);
		}
		buildActions();
		super.enter();
	}

	public final void buildActions() {
		// centerCommand set here is replaced by the selected button the next time updateFocus
		// runs.
		leftCommand = new Button(Strings.backLabel, new BackAction(this));

		centerCommand = new Button(Strings.closeLabel, new ActivateSelectedAction(this));
	}

	public ListMenuScreen() {
		// cellSize and listHeight are computed before updateLayout because it reads both.
		lineHeight = Config.lineHeight + 2;
		cellSize = 24 * Config.scale;
		if (Game.level == 1) {
			cellSize = 35;
		}
		// Five cells plus fixed margins. At Config.scale 1 and level 0, this is 24*5 + 11 + gap +
		// 2, which is 133 plus the gap.
		listWidth = cellSize * 5 + (5 + 6) + Config.gap + 2;
		listHeight = cellSize * 6 + 10 + Config.gap;
		updateLayout();
		buildActions();
		// 20*(level+1) << 1 groups as 40*(level+1). At scale 1 and level 0, this gives 25 + 40 + 0
		// = 65.
		popupY = 25 * (2 - Config.scale) + (20 * (Game.level + 1) << 1) + 5 * 2 * (Config.scale - 1);
	}

	public static void updateLayout() {
		// Centres the five columns. A centerX of 120 with 24-pixel cells gives 60.
		originX = Game.centerX - cellSize * 5 / 2;
		// scale here is BaseScreen.scale.
		originY = (Game.height - scale) / 2 - listHeight / 2;
	}

	public static int getQuantity() {
		return quantity;
	}

	/**
	 * The price text is recomputed at once so the popup matches the current quantity.
	 */
	public static void enterQuantityMode() {
		quantityMode = true;

		updatePopupText();
	}

	public static boolean isQuantityMode() {
		return quantityMode;
	}

	/**
	 * Null text is ignored. Each line keeps its measured width so that long lines can scroll.
	 */
	public static void addTooltip(String text) {
		if (text != null) {
			tooltips.addElement(new ScrollText(text, Game.font.stringWidth(text)));
		}
	}

	/**
	 * Resets to the first tab and leaves quantity mode. TabFrame is initialised before layoutItems
	 * because layoutItems reads its headerY.
	 */
	public final void setItems(String[] labels, Vector[] items, Vector logos) {
		selectedTab = 0;
		itemLists = items;
		tabActions = new Button[items.length];
		defaultItems = logos;

		titles = labels;
		itemCount = itemLists.length;
		quantityMode = false;
		TabFrame.getInstance().init(titles[selectedTab], listWidth, listHeight, itemCount);
		layoutItems();
	}

	public final void layoutItems() {
		selectedIndex = 0;
		if (itemLists[selectedTab] != null) {
			// The choice of visible rows uses only full rows. For example, 12 items give 2 full
			// rows, so 2 visible rows, then rowCount rounds up to 3. 17 items give 3 full rows, so
			// 5 visible rows, and rowCount becomes 4 and then 5.
			rowCount = itemLists[selectedTab].size() / 5;
			if (rowCount < 3 || disabled) {
				visibleRows = 2;
			} else {
				visibleRows = 5;
			}
			if (itemLists[selectedTab].size() % 5 != 0) {
				rowCount++;
			}
			if (rowCount < visibleRows) {
				rowCount = visibleRows;
			}
		}
		int col = 1;
		// For a tab without a list, rowCount and visibleRows keep the previous tab's values.
		if (itemLists[selectedTab] == null) {
			columns = 1;
		} else {
			col = itemLists[selectedTab].size();
			columns = 5;
		}
		scrollOffset = -cellSize / 2;
		if (visibleRows > 2) {
			scrollOffset = 0;
		}
		// The grid's top edge is the header bottom plus Config.gap, the same edge that handleInput
		// and paint use.
		grid.setup(originX + 5, TabFrame.getInstance().headerY + TabFrame.headerHeight + Config.gap, cellSize, cellSize, cellSize * 5, cellSize
				* rowCount, cellSize * 5, visibleRows * cellSize - scrollOffset, col);
		updateFocus();
		TabFrame.getInstance().setTitle(titles[selectedTab], selectedTab);
	}

	public final void update() {
		// The parent keeps running underneath the list.
		parent.update();
		if (scrollTarget != 0) {
			scrollTarget += (-scrollTarget >> 1);
		}
		if (scrollTarget == -1) {
			scrollTarget = 0;
		}
		if (itemLists[selectedTab] != null) {
			int lim = itemLists[selectedTab].size();
			for (int i = 0; i < lim; i++) {
				((Button) itemLists[selectedTab].elementAt(i)).update();
			}
		}

		// The right soft key follows the tab, and is cleared when the tab has no action. This
		// needs setItems to have run first.
		if (tabActions[selectedTab] != null) {
			rightCommand = tabActions[selectedTab];
		} else {
			rightCommand = null;
		}
	}

	public final void setAction(Button button, int idx) {
		tabActions[idx] = button;
	}

	public final void handleInput() {
		int selX;
		int selY;
		if (quantityMode) {
			if (Game.isKeyPressed(4)) {
				changeQuantity(-1);

				leftHint = 5;
			} else if (Game.isKeyPressed(6)) {
				changeQuantity(1);

				rightHint = 5;
			}
			// A pointer over the content area clears pointerHeld, so the grid does not react to
			// holds while the popup is open.
			if (Game.isPointerIn(0, 0, Game.width, Game.height - Game.barHeight)) {
				Game.pointerHeld = false;
			}
			if (Game.pointerReleased) {
				// position of the quantity popup, kept inside the screen
				selX = selectedIndex % columns * cellSize;
				selY = (selectedIndex / columns + 1) * cellSize;
				if (selX + cellSize / 2 - popupWidth / 2 + originX + 5 < 0) {
					selX = -cellSize / 2 + popupWidth / 2 - originX - 5;
				} else if (selX + cellSize / 2 - popupWidth / 2 + popupWidth > Game.width) {
					selX = Game.width - popupWidth - cellSize / 2 + popupWidth / 2;
				}
				selX += originX;
				selY += originY + TabFrame.headerHeight + Config.gap;
				// One quarter of the panel's inner height, the same row that drawPopup uses.
				int selWidth = (popupY - (Config.gap << 1)) / 4;
				selY += Config.gap + 8;
				// hit areas of the decrease and increase arrows
				selX += cellSize / 2 - 35 * (Game.level + 1) / 2 - 2 - 10 - 10 * Config.scale;
				selY += selWidth / 2 + selWidth - 15 * Config.scale;
				// Both hit boxes are 20+20*Config.scale wide and 30*Config.scale high, vertically
				// centred on the arrow row. The right box is 35*(level+1) further right.
				if (Game.isPointerIn(selX, selY, 20 + 20 * Config.scale, 30 * Config.scale)) {
					changeQuantity(-1);

					leftHint = 5;
				} else if (Game.isPointerIn(selX + 35 * (Game.level + 1), selY, 20 + 20 * Config.scale, 30 * Config.scale)) {
					changeQuantity(1);

					rightHint = 5;
				}
			}
			if (leftHint > 0) {
				leftHint--;
			}
			if (rightHint > 0) {
				rightHint--;
			}
		} else {
			// Only the vertical moves pass the new index to grid.setFocus. Left and right stay
			// within a row or change tab, and a tab change re-sets the grid through layoutItems.
			if (Game.isKeyPressed(2)) {
				if (itemLists[selectedTab] != null && itemLists[selectedTab].size() > 0) {
					if (selectedIndex / columns > 0) {
						selectedIndex -= columns;
					}
				}
				grid.setFocus(selectedIndex);
				updateFocus();
			} else if (Game.isKeyPressed(4)) {
				// From the first column, or when the tab has a single column, left moves to the
				// previous tab instead of the previous cell.
				if (selectedIndex % columns == 0 || columns == 1) {
					moveTab(-1);
				} else {
					selectedIndex--;
				}
				updateFocus();
			} else if (Game.isKeyPressed(6)) {
				if (selectedIndex % columns == 4 || columns == 1) {
					moveTab(1);
				} else {
					selectedIndex++;
				}
				updateFocus();
			} else if (Game.isKeyPressed(8)) {
				// Down needs another row in rowCount, which counts padding rows, so it can land
				// past the last item.
				if (columns == 5) {
					if (selectedIndex / 5 + 1 < rowCount) {
						selectedIndex += columns;
					}
				}
				grid.setFocus(selectedIndex);
				updateFocus();
			}
			if (Game.pointerPressed && itemLists[selectedTab] != null) {
				// A press on a cell selects it; a press on the selected cell runs it (setMode).
				int gridTop = TabFrame.getInstance().headerY + TabFrame.headerHeight + Config.gap;
				if (Game.isPointerIn(originX, gridTop, columns * cellSize, visibleRows * cellSize - scrollOffset)) {
					// The row is counted from the scrolled top. For example, with 24-pixel cells,
					// gridTop 50, originX 60 and offsetY 24, a press at (110, 60) gives row
					// (60-50+24)/24 = 1 and column 50/24 = 2, so cell 7.
					int cell = (Game.pointerY - gridTop + Layout.offsetY) / cellSize * columns + (Game.pointerX - originX) / cellSize;
					if (cell >= 0 && cell < itemLists[selectedTab].size()) {
						setMode(cell, true);
					}
				}
			}
			if (Game.pointerHeld) {
				if (Game.isPointerIn(0, TabFrame.getInstance().headerY, Game.width, TabFrame.headerHeight)) {
					touchDown = true;
				}
			}
			if (Game.pointerReleased) {
				if (touchDown) {
					touchDown = false;
					// a tap left or right of the current tab title switches tabs
					int selW;
					// selW is the title width plus 10. selX2 is the tap's distance from the centre
					// of the current tab title. For example, with a 30-pixel title, tab 1,
					// itemSpacing 50 and originX 60, the centre is at 135, so a tap at 100 gives
					// -35, which is below -20 and selects the previous tab.
					int selX2 = (selW = Game.font.stringWidth(titles[selectedTab]) + 10);
					selX2 = Game.pointerX - (originX + 5 + selectedTab * TabFrame.getInstance().itemSpacing + selW / 2);
					if (selX2 < -selW / 2) {
						moveTab(-1);
					} else if (selX2 > selW / 2) {
						moveTab(1);
					}

				}
			}
		}
		super.handleInput();
	}

	private void changeQuantity(int change) {
		// Wraps instead of clamping: 0 minus 1 becomes 99, and 99 plus 1 becomes 0.
		quantity += change;
		if (quantity < 0) {
			quantity = 99;
		}
		if (quantity > 99) {
			quantity = 0;
		}
		updateFocus();
		updatePopupText();
	}

	public final void setMode(int cell, boolean select) {
		if (quantityMode) {
			return;
		}
		// Only a press (not yet released) on the already selected cell runs it. centerCommand is
		// that cell's button here because updateFocus set it on the earlier selection.
		if (!Game.pointerReleased && selectedIndex == cell && centerCommand != null && select) {
			centerCommand.action.run();
		}

		selectedIndex = cell;
		updateFocus();
	}

	private static void updatePopupText() {
		// Tab 1 prices come from FarmWorld.sellFrameAt. Every other tab uses FarmData.treeInfos at
		// the selected index. Both price pairs are multiplied by quantity.
		if (selectedTab == 1) {
			FarmTool imageFrame = FarmWorld.sellFrameAt(selectedIndex);
			popupText = Game.formatCoins(imageFrame.goldPrice * quantity, imageFrame.coinPrice * quantity, true);
		} else {
			popupText = Game.formatCoins(FarmData.treeInfos[selectedIndex].prices[0] * quantity, FarmData.treeInfos[selectedIndex].prices[1]
					* quantity, true);
		}
		// At level 0 the width is the text width plus 16, raised to at least 86*Config.scale. For
		// example, 50-pixel text at scale 1 gives 66, raised to 86. At any other level the fixed
		// 86 + 40*level replaces it.
		popupWidth = Game.font.stringWidth(popupText) + 16 + 30 * Game.level;
		if (popupWidth < 86 * Config.scale) {
			popupWidth = 86 * Config.scale;
		}
		if (Game.level != 0) {
			popupWidth = 86 + (40 * Game.level);
		}
	}

	public final void moveTab(int delta) {
		selectedTab += delta;
		// Tabs wrap. With 3 tabs, moving right from tab 2 gives 0, and moving left from 0 gives 2.
		// layoutItems then resets the selection to the first cell.
		if (selectedTab == itemCount) {
			selectedTab = 0;
		}
		if (selectedTab < 0) {
			selectedTab = itemCount - 1;
		}
		layoutItems();
	}

	public final void updateFocus() {
		// An index past the list falls back to the tab's default button when there is one. If that
		// entry is null, the previous centerCommand stays.
		if (itemLists[selectedTab] != null && selectedIndex < itemLists[selectedTab].size()) {
			centerCommand = (Button) itemLists[selectedTab].elementAt(selectedIndex);
		} else if (defaultItems != null && selectedTab < defaultItems.size()) {
			Button button = null;
			if ((button = (Button) defaultItems.elementAt(selectedTab)) != null) {
				centerCommand = button;
			}
		} else {
			centerCommand = null;
		}

		dirty = true;
		// Restarts the one-tick delay before the floating tooltip appears.
		focusTick = Game.ticks;
	}

	public final void setActive(boolean v) {
		// Unlike the base class, this only decides whether the cursor is hidden.
		hideCursor = v;
	}

	public final void paint(Graphics g) {
		// The parent's overlay and the HUD go under the list frame.
		parent.paintOverlay(g);
		Game.paintHud(g);

		TabFrame.getInstance().paint(g);

		g.setColor(0);

		g.translate(originX, TabFrame.getInstance().headerY + TabFrame.headerHeight + Config.gap);
		if (itemLists[selectedTab] != null) {
			// Clips to the grid viewport, then shifts up by the scroll offset, so content
			// coordinates below are unscrolled.
			g.setClip(0, 0, columns * cellSize, visibleRows * cellSize - scrollOffset);
			g.translate(0, -Layout.offsetY);
			for (int i = 0; i < rowCount * 5; i++) {
				TabFrame.drawCell(g, cellSize * (i % 5), cellSize * (i / 5), cellSize, cellSize);
			}
			if (!hideCursor) {
				TabFrame.drawCursor(3 + selectedIndex % columns * cellSize, selectedIndex / columns * cellSize + 3, cellSize - 5, cellSize - 5,
						2293623, g);
			}

			int lim = itemLists[selectedTab].size();

			int scrollY = Layout.offsetY;
			// only the rows that can be visible are drawn
			int startIdx = scrollY / cellSize * 5;
			if (startIdx < 0) {
				startIdx = 0;
			}
			int endIdx = scrollY / cellSize * 5 + (5 * (visibleRows + 1));

			if (endIdx > itemLists[selectedTab].size()) {
				endIdx = itemLists[selectedTab].size();
			}
			for (int j = startIdx; j < endIdx && j < lim; j++) {
				Button button = (Button) itemLists[selectedTab].elementAt(j);
				int x = (j % 5) * (cellSize);
				int y = (j / 5) * (cellSize);
				button.paint(g, x, y);
			}
			// Undoes the scroll. In two-row mode it also moves down by the half cell the viewport
			// grew, so y = visibleRows*cellSize lands just under the grid.
			g.translate(0, scrollY - scrollOffset);

			g.setClip(0, 0, listWidth - (5 + 4), listHeight);
			if (visibleRows == 2) {
				if (tooltips != null && selectedIndex < itemLists[selectedTab].size()) {
					int loop = 0;
					while (loop < tooltips.size()) {
						int offset = 0;
						ScrollText panel = (ScrollText) tooltips.elementAt(loop);
						// Lines wider than the list scroll sideways through ScrollText.
						if (panel.width > listWidth + 5) {
							panel.scroll(listWidth + 5);
							if (panel.offset >= 0) {
								offset = panel.offset;
							}
						}
						Game.font
								.drawString(g, panel.text, 2 - offset, visibleRows * cellSize + loop * lineHeight, 0);

						loop++;
					}
				}
			} else {
				if (Game.ticks - this.focusTick >= 1) {
					if (!quantityMode) {
						if (tooltips != null && selectedIndex < this.itemLists[selectedTab].size()) {
							// tooltip box below the selected cell, moved above it or inside the screen when needed
							int x = selectedIndex % columns * cellSize - this.tooltipWidth / 2 + cellSize / 2;
							// Layout.offsetY is subtracted by hand because the scroll translation
							// was undone above.
							int y = (selectedIndex / columns + 1) * cellSize - Layout.offsetY + 5;
							// Line count times Config.lineHeight, plus two gaps and 8. For
							// example, 2 lines of 12 with a gap of 4 give 40.
							int tooltipHeight = tooltips.size() * Config.lineHeight + (Config.gap << 1) + 8;
							// A box that would run off the bottom is moved above the selected
							// cell. It is then clamped to the top, right and left screen edges.
							if (y + tooltipHeight + originY + 12 > Game.height) {
								y -= tooltipHeight + cellSize + 5 + 5;
							}
							if (y + originY < 0) {
								y = -originY;
							}
							if (x + originX + 5 + this.tooltipWidth > Game.width) {
								x = Game.width - (originX + 5 + this.tooltipWidth);
							} else if (x + originX < 0) {
								x = -originX;
							}
							g.setClip(x, y, this.tooltipWidth, tooltipHeight * Config.scale);
							Highlight.drawFrame(g, x, y, this.tooltipWidth, tooltipHeight, TabFrame.borders[2], TabFrame.borders[3], 1);
							int tooltipTextX = x + Config.gap;
							int tooltipTextY = y + (Config.gap - Config.lineHeight / 2);
							for (int loop = 0; loop < tooltips.size(); loop++) {
								int offset = 0;
								ScrollText panel = (ScrollText) tooltips.elementAt(loop);
								if (panel.width > this.tooltipWidth + 5) {
									panel.scroll(this.tooltipWidth);
									if (panel.offset >= 0) {
										offset = panel.offset;
									}
								}
								Game.font.drawString(g, panel.text, tooltipTextX - offset, tooltipTextY + 5 + loop * lineHeight, 0);
							}
						}
					}
				}
			}
			if (quantityMode) {
				drawPopup(g, selectedIndex, columns, cellSize, popupWidth, originX, popupY, selectedTab, quantity, popupText, leftHint, rightHint);
			}
		} else {
			// A tab without a list paints its default button at the grid origin.
			g.setClip(0, 0, listWidth - 5 - 10, listHeight);
			((Button) defaultItems.elementAt(selectedTab)).paint(g, 0, 0);
		}

		super.paint(g);
		Game.paintHud(g);
		// paintHud fills the soft-key bar: the soft keys go over it again.
		super.paint(g);
	}

	public static void clearTooltips() {
		dirty = false;
		// Also refreshes the popup price text while in quantity mode.
		tooltips.removeAllElements();
		if (quantityMode) {
			updatePopupText();
		}
	}

	static void activateSelected(ListMenuScreen screen) {
		// A tab without a list shows its default button, which select runs instead.
		if (screen.itemLists[selectedTab] == null) {
			if (screen.defaultItems != null && selectedTab < screen.defaultItems.size()
					&& screen.defaultItems.elementAt(selectedTab) != null) {
				((Button) screen.defaultItems.elementAt(selectedTab)).action.run();
			}
			return;
		}
		// An index past the list end does nothing. Otherwise the button runs, and focus is
		// refreshed afterwards so centerCommand matches the list as the action left it.
		if (selectedIndex < screen.itemLists[selectedTab].size()) {
			((Button) screen.itemLists[selectedTab].elementAt(selectedIndex)).action.run();

			screen.updateFocus();
		}
	}


	/**
	 * The quantity picker under the selected cell: a panel {@code width} wide and {@code height}
	 * high with the quantity between a left and a right arrow, each lit while its hint counts
	 * down after a change, and the price text under them. It is placed as handleInput places the
	 * arrows' hit areas, in screen coordinates. The price text was made for the tab by
	 * updatePopupText, so {@code tab} changes nothing here.
	 */
	private static void drawPopup(Graphics g, int index, int columns, int cellSize, int width, int originX, int height, int tab,
			int quantity, String text, int leftHint, int rightHint) {
		// Removes whatever translation paint applied, so everything below is in screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Game.width, Game.height);
		int x = index % columns * cellSize;
		int y = (index / columns + 1) * cellSize;
		if (x + cellSize / 2 - width / 2 + originX + 5 < 0) {
			x = -cellSize / 2 + width / 2 - originX - 5;
		} else if (x + cellSize / 2 - width / 2 + width > Game.width) {
			x = Game.width - width - cellSize / 2 + width / 2;
		}
		x += originX;
		y += originY + TabFrame.headerHeight + Config.gap;
		int cx = x + cellSize / 2;
		Highlight.drawPanel(g, cx - width / 2 + 5, y, width, height, 0);
		// The panel's inner height split into quarters. The arrows sit one and a half rows below
		// the top inset, and the price text sits one row lower.
		int row = (height - (Config.gap << 1)) / 4;
		int cy = y + Config.gap + 8 + row / 2 + row;
		// Half the spacing between the arrows, which grows with the level.
		int half = 35 * (Game.level + 1) / 2;
		int arrow = 6 * Config.scale;
		g.setColor(leftHint > 0 ? 0xFFFF00 : 0xFFFFFF);
		g.fillTriangle(cx - half - 2 - arrow, cy, cx - half - 2 + arrow, cy - arrow, cx - half - 2 + arrow, cy + arrow);
		g.setColor(rightHint > 0 ? 0xFFFF00 : 0xFFFFFF);
		g.fillTriangle(cx + half - 2 + arrow, cy, cx + half - 2 - arrow, cy - arrow, cx + half - 2 - arrow, cy + arrow);
		Game.font.drawString(g, String.valueOf(quantity), cx - 2, cy - Game.font.getHeight() / 2, 2);
		Game.font.drawString(g, text, cx - 2, cy + row, 2);
	}
}
