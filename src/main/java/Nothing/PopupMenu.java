package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import Nothing.main.Game;

/**
 * The icon menu of the city map (main menu, player menu, region and tile menus): a strip of
 * buttons in a panel above the soft-key bar, drawn over the screen it was opened from. It is a
 * screen of its own, so Game.currentScreen == PopupMenu.instance while it is open. Keys 4/6 move,
 * the centre soft key (fire) or a tap on an icon runs it, the right soft key closes. Choosing an
 * item closes the menu first, so the item may open another screen (WorldScreen drops a reply that
 * arrives while the menu is still current). A tap beside the panel closes it too, unless
 * {@code keepOpen} was set after {@link #show(Vector)} (the player menu stays up while the map
 * under it is touched).
 */
public final class PopupMenu extends BaseScreen {

    public static PopupMenu instance;

    /** A tap beside the panel leaves the menu open; show() clears it. */
    public boolean keepOpen = false;

    private Vector items = new Vector();

    private int selected = 0;

    private BaseScreen parent;

    private int cellSize;

    private int panelX;

    private int panelY;

    private int panelWidth;

    private int panelHeight;

    private int scrollX = 0;

    private final Button closeButton;

    public static PopupMenu getInstance() {
        // Created on first use, which is when the icon strip is loaded.
        if (instance == null) {
            instance = new PopupMenu();
        }
        return instance;
    }

    private PopupMenu() {
        // The UI pack is opened only to load the icon strip and released right after.
        ResourcePack.init(Strings.uiPath);
        ScrollList.menuIcons = SpriteSheet.load("mn", 24 * Config.scale, 24 * Config.scale);
        ResourcePack.dispose();
        closeButton = new Button(Strings.closeLabel, new Action() {
            public void run() {
                close();
            }
        });
    }

    /**
     * A menu item drawn as icon {@code icon} of the menu icon strip (ScrollList.menuIcons) centred on
     * its cell, or as its label when the strip is not loaded.
     */
    public static Button createItem(String label, Action action, int icon) {
        return new IconItem(label, action, icon);
    }

    public final void show(Vector list) {
        // A null or empty list leaves the current screen as it is.
        if (list == null || list.size() == 0) {
            return;
        }
        // Reopening from the menu itself keeps the original parent instead of making the menu its
        // own parent.
        if (Game.currentScreen != this) {
            parent = Game.currentScreen;
        }
        items = list;
        keepOpen = false;
        selected = 0;
        scrollX = 0;
        layout();
        centerCommand = wrap((Button) items.elementAt(0));
        rightCommand = closeButton;
        enter();
    }

    private void layout() {
        cellSize = 30 * Config.scale;
        int pad = Config.padding;
        // Cells plus padding on both sides and a 4-pixel border, capped at the screen width: 5
        // items at scale 1 with padding 4 give 150 + 8 + 4 = 162.
        panelWidth = items.size() * cellSize + (pad << 1) + 4;
        if (panelWidth > Game.width) {
            panelWidth = Game.width;
        }
        panelHeight = cellSize + (pad << 1) + 4;
        panelX = Game.centerX - panelWidth / 2;
        // The panel sits directly above the soft-key bar.
        panelY = Game.height - Game.barHeight - panelHeight;
    }

    /** The centre soft key shows the selected item's label and runs it through choose(). */
    private Button wrap(final Button item) {
        return new Button(item.label, new Action() {
            public void run() {
                choose(item);
            }
        });
    }

    private void choose(Button item) {
        // Closing first means a screen opened by the item is not replaced by the parent
        // afterwards.
        close();
        item.action.run();
    }

    /** Goes back to the screen the menu was opened over, as it was (without entering it again). */
    public final void close() {
        // Does nothing unless the menu is current and was opened over a screen.
        if (Game.currentScreen == this && parent != null) {
            Game.reset();
            // The parent is made current without entering it again, so its state stays as it was.
            Game.currentScreen = parent;
        }
    }

    private void select(int index) {
        // Selection wraps at both ends: left from the first item goes to the last.
        if (index < 0) {
            index = items.size() - 1;
        }
        if (index >= items.size()) {
            index = 0;
        }
        selected = index;
        centerCommand = wrap((Button) items.elementAt(selected));
        // Keeps the selected cell inside the visible part of the strip.
        int inner = panelWidth - (Config.padding << 1) - 4;
        if (selected * cellSize < scrollX) {
            scrollX = selected * cellSize;
        } else if ((selected + 1) * cellSize > scrollX + inner) {
            // With 30-pixel cells and inner 100, selecting item 4 scrolls to 150 - 100 = 50.
            scrollX = (selected + 1) * cellSize - inner;
        }
    }

    public final void update() {
        if (parent != null) {
            // The parent keeps updating while the menu is open.
            parent.update();
        }
        for (int i = 0; i < items.size(); i++) {
            ((Button) items.elementAt(i)).update();
        }
    }

    public final void handleInput() {
        if (Game.isKeyPressed(4)) {
            select(selected - 1);
        } else if (Game.isKeyPressed(6)) {
            select(selected + 1);
        }
        if (Game.pointerReleased && Game.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            // Cell under the tap, counted from the strip's inner left edge plus the scroll: 40
            // pixels in at scrollX 50 gives (40 + 50) / 30 = 3.
            int index = (Game.pointerX - panelX - Config.padding - 2 + scrollX) / cellSize;
            if (index >= 0 && index < items.size()) {
                // The release is consumed so later input handling does not act on it again.
                Game.pointerReleased = false;
                select(index);
                choose((Button) items.elementAt(index));
                return;
            }
        } else if (Game.pointerReleased && !keepOpen && Game.pointerY < Game.height - Game.barHeight) {
            // A tap outside the panel but above the bar closes the menu; taps on the bar go on to
            // the soft keys through super.handleInput.
            Game.pointerReleased = false;
            close();
            return;
        }
        super.handleInput();
    }

    public final void paint(Graphics g) {
        if (parent != null) {
            // The parent is drawn first so the panel lies over it.
            parent.paintOverlay(g);
        }
        Game.paintHud(g);
        Highlight.drawPanel(g, panelX, panelY, panelWidth, panelHeight);
        int left = panelX + Config.padding + 2;
        int top = panelY + Config.padding + 2;
        g.translate(left, top);
        // Clipped to the inner strip, then shifted by the scroll, so cells outside the visible
        // part are cut.
        g.setClip(0, 0, panelWidth - (Config.padding << 1) - 4, cellSize);
        g.translate(-scrollX, 0);
        TabFrame.drawSelection(g, selected * cellSize, 0, cellSize, cellSize);
        for (int i = 0; i < items.size(); i++) {
            ((Button) items.elementAt(i)).paint(g, i * cellSize + cellSize / 2, cellSize / 2);
        }
        // Undoes both translations: left minus the scroll in x, top in y.
        g.translate(scrollX - left, -top);
        // The clip covers the whole screen including the bar again.
        g.setClip(0, 0, Game.width, Game.height + Game.barHeight);
        // The selected item's label sits above the panel.
        String label = ((Button) items.elementAt(selected)).label;
        if (label != null) {
            Game.font.drawString(g, label, Game.centerX, panelY - Config.lineHeight - 2, 2);
        }
        super.paint(g);
    }

    /** Popup item drawn as one icon of the menu icon strip. */
    static final class IconItem extends Button {

        private final int icon;

        IconItem(String label, Action action, int icon) {
            super(label, action);
            this.icon = icon;
        }

        public final void paint(Graphics g, int x, int y) {
            // Without the icon strip the label is drawn instead, so the item can still be read.
            if (ScrollList.menuIcons != null) {
                ScrollList.menuIcons.drawFrame(icon, x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
            } else {
                Game.font.drawString(g, label, x, y - Config.lineHeight / 2, 2);
            }
        }
    }
}
