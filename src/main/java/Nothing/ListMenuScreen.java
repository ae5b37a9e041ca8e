package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import Nothing.main.Engine;

/**
 * Singleton tabbed grid of five columns; each tab's item Vector, or a single default button when
 * it is null.
 */
public final class ListMenuScreen extends BaseScreen {
	public static ListMenuScreen instance;

	private static String[] titles;

	private static int itemCount;

	private static int originX;

	public static int originY;

	public static int listWidth;

	private static int listHeight;

	public static int cellSize;

	private static int columns = 5;

	private static int rowCount;

	private static int visibleRows = 5;

	private static int lineHeight;

	public static int selectedIndex = 0;

	public static int selectedTab;

	public static boolean inMenu = false;

	private static int quantity = 0;

	private static int scrollOffset = 0;

	private static Vector tooltips = new Vector();

	public static BaseScreen parent;

	private int scrollTarget;

	private int lastTick2 = 0;

	public boolean disabled = false;

	public static boolean dirty = false;

	private static int popupWidth = 0;

	private static int popupY;

	private static String popupText = "";

	private int leftHint;

	private int rightHint;

	public Vector[] itemLists;

	private boolean touchDown = false;

	private Vector defaultItems;

	private Button[] tabActions;

	private boolean hideCursor = false;

	private int tooltipWidth = 80 * Config.density;

	public static ListMenuScreen getInstance() {
		if (instance == null) {
			instance = new ListMenuScreen();
			return instance;
		} else {
			return instance;
		}
	}

	public final void enter() {
		parent = Engine.currentScreen;
		// scrollTarget starts below the screen and is halved toward zero each update, sliding the
		// list in.
		scrollTarget = Engine.height + 50;
		lastTick2 = Engine.getTick();
		dirty = true;
		popupWidth = 86;
		// A non-zero level overrides the width, e.g. level 2 gives 86 + 80 = 166.
		if (Engine.level != 0) {
			popupWidth = 86 + (40 * Engine.level);
		}
		buildActions();
		super.enter();
	}

	public final void buildActions() {
		leftCommand = new Button(Strings.backLabel, new BackAction(this));

		focusButton = new Button(Strings.closeLabel, new ReturnToScreenAction(this));
	}

	public ListMenuScreen() {
		lineHeight = Config.lineHeight + 2;
		cellSize = 24 * Config.density;
		if (Engine.level == 1) {
			cellSize = 35;
		}
		// Five cells plus borders and gap, e.g. density 1 gives 24*5 + 11 + gap + 2.
		listWidth = cellSize * 5 + (5 + 6) + Config.gap + 2;
		listHeight = cellSize * 6 + 10 + Config.gap;
		updateLayout();
		buildActions();
		// Level and density shift the popup offset; at density 1 and level 0 it is 25 + 40 = 65.
		popupY = 25 * (2 - Config.density) + (20 * (Engine.level + 1) << 1) + 5 * 2 * (Config.density - 1);
	}

	public static void updateLayout() {
		originX = Engine.centerX - cellSize * 5 / 2;
		originY = (Engine.height - scale) / 2 - listHeight / 2;
	}

	public static int getQuantity() {
		return quantity;
	}

	public static void enterMenu() {
		inMenu = true;

		updatePopupText();
	}

	public static boolean isInMenu() {
		return inMenu;
	}

	public static void addTooltip(String text) {
		if (text != null) {
			tooltips.addElement(new Panel(text, Engine.font.stringWidth(text)));
		}
	}

	/**
	 * labels and items must be the same length and non-empty, since titles[0] and itemLists[0] are
	 * read at once.
	 */
	public final void setItems(String[] labels, Vector[] items, Vector logos) {
		selectedTab = 0;
		itemLists = items;
		tabActions = new Button[items.length];
		defaultItems = logos;

		titles = labels;
		itemCount = itemLists.length;
		inMenu = false;
		Drawing.getInstance().init(titles[selectedTab], listWidth, listHeight, itemCount);
		layoutItems();
	}

	public final void layoutItems() {
		selectedIndex = 0;
		if (itemLists[selectedTab] != null) {
			// Rows are rounded up, e.g. 12 items give 3 rows, and never fewer than visibleRows.
			rowCount = itemLists[selectedTab].size() / 5;
			// Fewer than three full rows, or a disabled list, shows only two rows so tooltip text
			// fits underneath.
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
		if (itemLists[selectedTab] == null) {
			columns = 1;
		} else {
			col = itemLists[selectedTab].size();
			columns = 5;
		}
		// With two visible rows the viewport grows by half a cell.
		scrollOffset = -cellSize / 2;
		if (visibleRows > 2) {
			scrollOffset = 0;
		}
		Engine.itemGrid.layout(originX + 5, Drawing.getInstance().headerY + Drawing.headerHeight + Config.gap, cellSize, cellSize, cellSize * 5, cellSize
				* rowCount, cellSize * 5, visibleRows * cellSize - scrollOffset, col);
		updateFocus();
		Drawing.getInstance().setTitle(titles[selectedTab], selectedTab);
	}

	public final void update() {
		parent.update();
		if (scrollTarget != 0) {
			// Halving with an arithmetic shift stalls at -1 for negative values, so -1 is snapped
			// to 0 below.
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
		// In quantity mode left/right keys and the arrow hit areas change the amount; the hint
		// counters fade the arrow highlight over five frames.
		if (inMenu) {
			if (Engine.isKeyPressed(4)) {
				changeQuantity(-1);

				leftHint = 5;
			} else if (Engine.isKeyPressed(6)) {
				changeQuantity(1);

				rightHint = 5;
			}
			if (Engine.isInside(0, 0, Engine.width, Engine.height - Engine.barHeight)) {
				Engine.touchActive = false;
			}
			if (Engine.pointerReleased) {
				// position of the quantity popup, kept inside the screen
				selX = selectedIndex % columns * cellSize;
				selY = (selectedIndex / columns + 1) * cellSize;
				// Clamps the popup so it stays within the left and right screen edges.
				if (selX + cellSize / 2 - popupWidth / 2 + originX + 5 < 0) {
					selX = -cellSize / 2 + popupWidth / 2 - originX - 5;
				} else if (selX + cellSize / 2 - popupWidth / 2 + popupWidth > Engine.width) {
					selX = Engine.width - popupWidth - cellSize / 2 + popupWidth / 2;
				}
				selX += originX;
				selY += originY + Drawing.headerHeight + Config.gap;
				int selWidth = (popupY - (Config.gap << 1)) / 4;
				selY += Config.gap + 8;
				// hit areas of the decrease and increase arrows
				selX += cellSize / 2 - 35 * (Engine.level + 1) / 2 - 2 - 10 - 10 * Config.density;
				selY += selWidth / 2 + selWidth - 15 * Config.density;
				if (Engine.isInside(selX, selY, 20 + 20 * Config.density, 30 * Config.density)) {
					changeQuantity(-1);

					leftHint = 5;
				} else if (Engine.isInside(selX + 35 * (Engine.level + 1), selY, 20 + 20 * Config.density, 30 * Config.density)) {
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
			if (Engine.isKeyPressed(2)) {
				if (itemLists[selectedTab] != null && itemLists[selectedTab].size() > 0) {
					if (selectedIndex / columns > 0) {
						selectedIndex -= columns;
					}
				}
				Engine.itemGrid.setCursor(selectedIndex);
				updateFocus();
			} else if (Engine.isKeyPressed(4)) {
				// Moving left off the first column or right off the fifth switches to the
				// neighbouring tab.
				if (selectedIndex % columns == 0 || columns == 1) {
					moveTab(-1);
				} else {
					selectedIndex--;
				}
				updateFocus();
			} else if (Engine.isKeyPressed(6)) {
				if (selectedIndex % columns == 4 || columns == 1) {
					moveTab(1);
				} else {
					selectedIndex++;
				}
				updateFocus();
			} else if (Engine.isKeyPressed(8)) {
				if (columns == 5) {
					// Down moves only while a further row exists; a null tab has one column and
					// never scrolls.
					if (selectedIndex / 5 + 1 < rowCount) {
						selectedIndex += columns;
					}
				}
				Engine.itemGrid.setCursor(selectedIndex);
				updateFocus();
			}
			if (Engine.touchActive) {
				if (Engine.isInside(0, Drawing.getInstance().headerY, Engine.width, Drawing.headerHeight)) {
					touchDown = true;
				}
			}
			if (Engine.pointerReleased) {
				if (touchDown) {
					touchDown = false;
					// a tap left or right of the current tab title switches tabs
					int selW;
					int selX2 = (selW = Engine.font.stringWidth(titles[selectedTab]) + 10);
					selX2 = Engine.pointerX - (originX + 5 + selectedTab * Drawing.getInstance().itemSpacing + selW / 2);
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
		quantity += change;
		// Quantity wraps within 0..99: below 0 it becomes 99, above 99 it becomes 0.
		if (quantity < 0) {
			quantity = 99;
		}
		if (quantity > 99) {
			quantity = 0;
		}
		updateFocus();
		updatePopupText();
	}

	public final void setMode(int mode, boolean select) {
		if (inMenu) {
			return;
		}
		// A second select on the already chosen cell, not from a pointer release, runs the focused
		// button's action.
		if (!Engine.pointerReleased && selectedIndex == mode && focusButton != null && select) {
			focusButton.action.run();
		}

		selectedIndex = mode;
		updateFocus();
	}

	private static void updatePopupText() {
		// Tab 1 prices come from map object positions and the others from tree step costs;
		// selectedIndex must index those tables.
		if (selectedTab == 1) {
			ImageFrame imageFrame = (ImageFrame) FarmData.mapObjects.elementAt(selectedIndex);
			popupText = Engine.formatCoins(imageFrame.posX * quantity, imageFrame.posY * quantity, true);
		} else {
			popupText = Engine.formatCoins(FarmData.treeInfos[selectedIndex].steps[0] * quantity, FarmData.treeInfos[selectedIndex].steps[1]
					* quantity, true);
		}
		popupWidth = Engine.font.stringWidth(popupText) + 16 + 30 * Engine.level;
		if (popupWidth < 86 * Config.density) {
			popupWidth = 86 * Config.density;
		}
		// A non-zero level overrides the text-based width so it matches the width set in enter.
		if (Engine.level != 0) {
			popupWidth = 86 + (40 * Engine.level);
		}
	}

	public final void moveTab(int delta) {
		selectedTab += delta;
		// Tabs wrap in both directions through itemCount.
		if (selectedTab == itemCount) {
			selectedTab = 0;
		}
		if (selectedTab < 0) {
			selectedTab = itemCount - 1;
		}
		layoutItems();
	}

	public final void updateFocus() {
		// Focus falls back to the tab's default button when the index is past the items; a null
		// default leaves the old focus.
		if (itemLists[selectedTab] != null && selectedIndex < itemLists[selectedTab].size()) {
			focusButton = (Button) itemLists[selectedTab].elementAt(selectedIndex);
		} else if (defaultItems != null && selectedTab < defaultItems.size()) {
			Button button = null;
			if ((button = (Button) defaultItems.elementAt(selectedTab)) != null) {
				focusButton = button;
			}
		} else {
			focusButton = null;
		}

		dirty = true;
		lastTick2 = Engine.getTick();
	}

	public final void setActive(boolean v) {
		hideCursor = v;
	}

	public final void paint(Graphics g) {
		parent.paintOverlay(g);
		Engine.paintHud(g);

		Drawing.getInstance().paint(g);

		g.setColor(0);

		g.translate(originX, Drawing.getInstance().headerY + Drawing.headerHeight + Config.gap);
		if (itemLists[selectedTab] != null) {
			g.setClip(0, 0, columns * cellSize, visibleRows * cellSize - scrollOffset);
			g.translate(0, -Layout.scroll);
			for (int i = 0; i < rowCount * 5; i++) {
				Drawing.drawCell(g, cellSize * (i % 5), cellSize * (i / 5), cellSize, cellSize);
			}
			if (!hideCursor) {
				Drawing.drawCursor(3 + selectedIndex % columns * cellSize, selectedIndex / columns * cellSize + 3, cellSize - 5, cellSize - 5,
						2293623, g);
			}

			int lim = itemLists[selectedTab].size();

			int scrollY = Layout.scroll;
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
				button.draw(g, x, y);
			}
			g.translate(0, scrollY - scrollOffset);

			g.setClip(0, 0, listWidth - (5 + 4), listHeight);
			if (visibleRows == 2) {
				Graphics g2 = g;
				if (tooltips != null && selectedIndex < itemLists[selectedTab].size()) {
					int loop = 0;
					while (loop < tooltips.size()) {
						int offset = 0;
						Panel panel = (Panel) tooltips.elementAt(loop);
						if (panel.width > listWidth + 5) {
							panel.scrollText(listWidth + 5);
							if (panel.offset >= 0) {
								offset = panel.offset;
							}
						}
						Engine.textFont
								.drawText(g2, panel.text, 2 - offset, visibleRows * cellSize + loop * lineHeight, 0);

						loop++;
					}
				}
			} else {
				Graphics g3 = g;
				ListMenuScreen invMenu = this;
				// The tooltip appears only one tick or more after the last focus change.
				if (Engine.getTick() - invMenu.lastTick2 >= 1) {
					if (!inMenu) {
						if (tooltips != null && selectedIndex < invMenu.itemLists[selectedTab].size()) {
							// tooltip box below the selected cell, moved above it or inside the screen when needed
							int x = selectedIndex % columns * cellSize - invMenu.tooltipWidth / 2 + cellSize / 2;
							int y = (selectedIndex / columns + 1) * cellSize - Layout.scroll + 5;
							int tooltipHeight = tooltips.size() * Config.lineHeight + (Config.gap << 1) + 8;
							// Flips the tooltip above the cell when it would pass the bottom, then
							// clamps it to the top and sides.
							if (y + tooltipHeight + originY + 12 > Engine.height) {
								y -= tooltipHeight + cellSize + 5 + 5;
							}
							if (y + originY < 0) {
								y = -originY;
							}
							if (x + originX + 5 + invMenu.tooltipWidth > Engine.width) {
								x = Engine.width - (originX + 5 + invMenu.tooltipWidth);
							} else if (x + originX < 0) {
								x = -originX;
							}
							g3.setClip(x, y, invMenu.tooltipWidth, tooltipHeight * Config.density);
							Highlight.drawFrame(g3, x, y, invMenu.tooltipWidth, tooltipHeight, Drawing.borders[2], Drawing.borders[3], 1);
							int tooltipTextX = x + Config.gap;
							int tooltipTextY = y + (Config.gap - Config.lineHeight / 2);
							for (int loop = 0; loop < tooltips.size(); loop++) {
								int offset = 0;
								Panel panel = (Panel) tooltips.elementAt(loop);
								if (panel.width > invMenu.tooltipWidth + 5) {
									panel.scrollText(invMenu.tooltipWidth);
									if (panel.offset >= 0) {
										offset = panel.offset;
									}
								}
								Engine.textFont.drawText(g3, panel.text, tooltipTextX - offset, tooltipTextY + 5 + loop * lineHeight, 0);
							}
						}
					}
				}
			}
			if (inMenu) {
				Engine.hud.drawPopup(g, selectedIndex, columns, cellSize, popupWidth, originX, popupY, selectedTab, quantity, popupText, leftHint, rightHint);
			}
		} else {
			g.setClip(0, 0, listWidth - 5 - 10, listHeight);
			((Button) defaultItems.elementAt(selectedTab)).draw(g, 0, 0);
		}

		super.paint(g);
		Engine.paintHud(g);
	}

	/**
	 * Empties the tooltips and, in quantity mode, recomputes the price text.
	 */
	public static void clearTooltips() {
		dirty = false;
		tooltips.removeAllElements();
		if (inMenu) {
			updatePopupText();
		}
	}

	/**
	 * Runs the selected item's action only when the index is within the current tab.
	 */
	static void activateSelected(ListMenuScreen screen) {
		if (selectedIndex < screen.itemLists[selectedTab].size()) {
			((Button) screen.itemLists[selectedTab].elementAt(selectedIndex)).action.run();

			screen.updateFocus();
		}
	}

}
