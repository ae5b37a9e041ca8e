/*
 * Shows a shop panel over the screen it was opened from, inside a TabFrame. Outside region 25 it
 * lists server rows (TextTriple) with a coin icon; in region 25 it offers two fixed options. mode
 * is the selected row, phase switches between that list and a page with the player's name, level,
 * a stat and balance, and popupOpen swaps the list for a pair of input fields. show lays out the
 * panel and builds the commands, setItems supplies rows, and handleInput, update and paint run
 * every frame against this shared state.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopMenuScreen extends BaseScreen {
    public static ShopMenuScreen instance;
    /**
     * Rows from setItems; null until the server sends them, which update and updateList tolerate.
     */
    Vector items;
    /**
     * 1 in region 25 (two fixed options), 0 otherwise (server rows).
     */
    public int listMode = 0;
    /**
     * 0 shows the list, 1 the player info page; toggled by toggleMusic.
     */
    private int phase = 0;
    BaseScreen previous;
    private Button firstCommand;
    private Button secondCommand;
    Button coinCommand;
    boolean popupOpen = false;
    InputField yesButton;
    InputField noButton;
    Image coinImage;
    int originX;
    int originY;
    int width;
    int height;
    private int rowHeight;
    /**
     * Horizontal marquee offset of the selected row's text; scrollDir is its step of -1 or +1 per
     * update.
     */
    int scrollOffset;
    private int scrollDir;

    public static ShopMenuScreen getInstance() {
        if (instance == null) {
            instance = new ShopMenuScreen();
        }
        return instance;
    }

    public final void show(BaseScreen previous) {
        loadResources();
        phase = 0;
        mode = 0;
        this.previous = previous;
        popupOpen = false;
        createCommands();
        super.enter();
    }

    public final void loadResources() {
        // The coin image is loaded once and kept; the resource pack is opened only for that load.
        if (coinImage == null) {
            ResourcePack.init(Strings.resourcePath);
            coinImage = ResourcePack.loadImage("coin");
            ResourcePack.dispose();
        }
        Object unused = null;
        String text;
        if (Game.currentRegion == 25) {
            listMode = 1;
            text = Strings.panelTexts[1];
        } else {
            text = Strings.panelTexts[0];
            listMode = 0;
        }
        // Layout runs before TabFrame.show, which takes the computed width and height.
        layout();
        TabFrame.getInstance().show(text, width, height, 2);
        ShopMenuScreen self = this;
        // The input fields are repositioned only if they already exist, 50 pixels left of the
        // centre and 20 above or 25 below it.
        if (yesButton != null) {
            self.yesButton.x = Game.centerX - 70 + 20;
            self.yesButton.y = Game.centerY - 60 + 40;
            self.noButton.x = Game.centerX - 70 + 20;
            self.noButton.y = Game.centerY - 60 + 85;
        }
    }

    public final void setMode(int index, boolean flag) {
        // A second choice of the already-selected row (flag true) runs the centre command's
        // action, or the left one's when there is no centre command, before the base class records
        // the index.
        if (flag && mode == index) {
            if (centerCommand != null) {
                centerCommand.action.run();
            } else if (leftCommand != null) {
                leftCommand.action.run();
            }
        }
        super.setMode(index, flag);
    }

    public final void createCommands() {
        // The left and centre buttons share one PayAction; update shows only one of them at a
        // time, depending on the region.
        PayAction payAction = new PayAction(this);
        firstCommand = new Button(Strings.payLabel, payAction);
        leftCommand = firstCommand;
        secondCommand = new Button(Strings.cancelLabel, payAction);
        centerCommand = secondCommand;
        coinCommand = new Button(Strings.closeLabel, new CloseDialogAction(this));
        rightCommand = coinCommand;
    }

    public ShopMenuScreen() {
        new Point(0, 1);
        scrollOffset = 0;
        scrollDir = -1;
    }

    @Override
    public final void paint(Graphics graphics) {
        Game.drawBackground(graphics);
        if (previous != null) {
            previous.paintOverlay(graphics);
        }
        TabFrame.getInstance().paint(graphics);
        if (popupOpen) {
            Graphics graphics1 = graphics;
            ShopMenuScreen self = this;
            Game.drawBackground(graphics1);
            // Popup coordinates are relative to the panel origin; each field's caption sits one
            // font height plus 2 pixels above it.
            graphics1.translate(self.originX, self.originY);
            Game.drawBackground(graphics1);
            graphics1.setColor(0xFFFFFF);
            Game.font.drawString(graphics1, Strings.iconNames[2], self.yesButton.x - 10 * Config.scale, self.yesButton.y - Config.fontHeight - 2, 0);
            Game.font.drawString(graphics1, Strings.iconNames[3], self.noButton.x - 10 * Config.scale, self.noButton.y - Config.fontHeight - 2, 0);
            self.yesButton.paint(graphics1);
            self.noButton.paint(graphics1);
        } else {
            // Moves drawing below the tab header and clips to the panel's inner width so rows
            // cannot spill over the frame.
            graphics.translate(0, originY + TabFrame.headerHeight + Config.margin);
            graphics.setClip(originX + 5, 0, width - 10, TabFrame.getInstance().areaHeight - TabFrame.headerHeight - 2 * Config.margin);
            if (phase == 1) {
                // Splits the inner height into five slots and centres lines in the first four,
                // e.g. an inner height of 230 gives 46 and lines at 23, 69, 115 and 161.
                int rowSpacing = (height - TabFrame.headerHeight - (Config.margin << 1)) / 5;
                Game.font.drawString(graphics, new StringBuffer(String.valueOf(Strings.nameLabel)).append(((Entity) GameMidlet.player).name).toString(),
                        originX + width / 2, rowSpacing / 2, 2);
                Game.font.drawString(graphics, new StringBuffer(String.valueOf(Strings.levelLabel)).append(GameMidlet.player.level).toString(),
                        originX + width / 2, rowSpacing / 2 + rowSpacing, 2);
                Game.font.drawString(graphics, new StringBuffer(String.valueOf(GameMidlet.player.stats[2])).append(Strings.unitSuffix).toString(),
                        originX + width / 2, rowSpacing / 2 + (rowSpacing << 1), 2);
                // The balance line is left out when the player's second stat is -1.
                if (GameMidlet.player.stats[1] != -1) {
                    Game.font.drawString(graphics, WorldScreen.getBalanceText(), originX + width / 2, rowSpacing / 2 + rowSpacing * 3, 2);
                }
            } else {
                graphics.translate(0, -Layout.offsetY);
                if (listMode == 0) {
                    paintList(graphics);
                } else {
                    paintOptions(graphics);
                }
            }
        }
        super.paint(graphics);
    }

    /** The top-up rows (TextTriple: label, item id, action) from the server; keeps the selection in range. */
    public final void setItems(Vector rows) {
        items = rows;
        if (mode >= rows.size()) {
            mode = 0;
        }
        updateList();
    }

    final void updateList() {
        if (items == null) {
            return;
        }
        items.size();
        // Total height of all rows, e.g. 6 rows of 24 pixels give 144; region 25 always uses its
        // two option rows.
        int totalHeight = items.size() * rowHeight;
        int visibleItems = items.size();
        if (Game.currentRegion == 25) {
            totalHeight = rowHeight << 1;
            visibleItems = 2;
        }
        Game.scrollLayout.setup(originX, originY + TabFrame.headerHeight + Config.margin, width, rowHeight, width, totalHeight, width, height - (TabFrame.headerHeight + 2 * Config.margin + 10), visibleItems);
    }

    final void layout() {
        // Panel size follows Config.scale, but screen mode 1 uses a fixed 170 by 180.
        width = 140 * Config.scale;
        height = 120 * Config.scale + 20;
        rowHeight = BaseScreen.listRowHeight;
        if (rowHeight <= 0) {
            rowHeight = Config.rowHeight + 4; // BaseScreen.listRowHeight is not set before a list has been shown
        }
        if (Game.screenMode == 1) {
            width = 170;
            height = 180;
        }
        originX = Game.centerX - width / 2;
        originY = TabFrame.getInstance().topY;
        updateList();
    }

    private void paintOptions(Graphics graphics) {
        for (int i = 0; i < 2; i++) {
            if (!active && i == mode) {
                Highlight.draw(graphics, originX + 3 * Config.scale, i * rowHeight + 5, width - 6 * Config.scale, rowHeight);
            }
            // Only the selected option is shifted by the marquee offset; text is vertically
            // centred in its row, 5 pixels below the list top.
            Game.font.drawString(graphics, Strings.optionNames[i], originX + 10 + (mode == i ? scrollOffset : 0), i * rowHeight + 5 + rowHeight / 2 - Config.fontHeight / 2, 0);
        }
    }

    private void paintList(Graphics graphics) {
        int iconWidth = coinImage.getWidth() + 14;
        int size = items.size();
        for (int j = 0; j < size; j++) {
            // Icons are drawn before the narrower text clip is set, so they stay visible.
            graphics.drawImage(coinImage, originX + iconWidth / 2, j * rowHeight + rowHeight / 2, 3);
        }
        for (int j = 0; j < size; j++) {
            TextTriple entry = (TextTriple) items.elementAt(j);
            // The clip starts at Layout.offsetY because the graphics were shifted up by that
            // offset; it limits text to the column right of the icons.
            graphics.setClip(originX + iconWidth - 3, Layout.offsetY, width - iconWidth - 2, height - (TabFrame.headerHeight + 2 * Config.margin));
            if (j == mode && !active) {
                Highlight.draw(graphics, originX + iconWidth - 3, j * rowHeight + 5, width - iconWidth - 3 * Config.scale, rowHeight);
            }
            Game.font.drawString(graphics, entry.first, originX + iconWidth, j * rowHeight + 5 + rowHeight / 2 - Config.fontHeight / 2, 0);
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (!popupOpen) {
            if (Game.keys[4] || Game.keys[6]) {
                toggleMusic();
            }
            // A tap on the tab header toggles the page and consumes the press so it does not also
            // select a row.
            if (Game.pointerPressed && Game.isPointerIn(0, TabFrame.getInstance().topY, Game.width, TabFrame.headerHeight)) {
                Game.pointerPressed = false;
                toggleMusic();
                return;
            }
            // On the list page up and down move over the rows; a tap on a row selects it, and on the
            // selected row chooses it (setMode).
            int rows = listMode == 1 ? 2 : items == null ? 0 : items.size();
            int top = originY + TabFrame.headerHeight + Config.margin;
            // Row under the pointer, counting the list scroll and the 5-pixel top gap: top 60,
            // offset 0, rows of 24 and pointer y 100 give (100-60-5)/24 = 1.
            int row = (Game.pointerY - top + Layout.offsetY - 5) / rowHeight;
            if (phase == 0 && Game.isKeyPressed(2) && mode > 0) {
                setMode(mode - 1, false);
            } else if (phase == 0 && Game.isKeyPressed(8) && mode < rows - 1) {
                setMode(mode + 1, false);
            } else if (phase == 0 && Game.pointerPressed && Game.isPointerIn(originX, top, width, Game.height) && row >= 0 && row < rows) {
                Game.pointerPressed = false;
                setMode(row, true);
            }
        } else if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
            if (yesButton.isActive()) {
                yesButton.setActive(false);
                noButton.setActive(true);
                return;
            }
            yesButton.setActive(true);
            noButton.setActive(false);
        }
    }

    private void toggleMusic() {
        Object unused = null;
        String text;
        if (phase == 0) {
            phase = 1;
            leftCommand = null;
            text = Strings.panelTexts[2];
        } else {
            if (listMode == 1) {
                text = Strings.panelTexts[1];
            } else {
                text = Strings.panelTexts[0];
            }
            phase = 0;
        }
        TabFrame.getInstance().show(text, phase);
    }

    @Override
    public final void onKey(int key) {
        // Keys go to whichever popup field is active; outside the popup they are ignored here.
        if (popupOpen) {
            if (yesButton.isActive()) {
                yesButton.onKey(key);
                return;
            }
            if (noButton.isActive()) {
                noButton.onKey(key);
            }
        }
    }

    @Override
    public final void update() {
        if (previous != null) {
            previous.update();
        }
        if (popupOpen) {
            yesButton.update();
            noButton.update();
            if (yesButton.isActive()) {
                rightCommand = yesButton.command;
            } else if (noButton.isActive()) {
                rightCommand = noButton.command;
            }
        }
        // Nothing to scroll or pay for until the server has sent the rows.
        if (listMode == 0 && (items == null || mode >= items.size())) {
            return;
        }
        int counter = 0;
        int textWidth;
        if (listMode == 0) {
            TextTriple entry = (TextTriple) items.elementAt(mode);
            textWidth = Game.font.stringWidth(entry.first);
        } else {
            textWidth = Game.font.stringWidth(Strings.optionNames[mode]);
        }
        // scrolls the selected row's text back and forth when it is too wide
        if (textWidth > width - 20) {
            scrollOffset += scrollDir;
            // Reverses once the text's right end has come inside the panel: width 140 and text
            // width 180 turn at -70 and again just past 0.
            if (scrollOffset <= -(textWidth - (width - 30))) {
                scrollDir = 1;
            }
            if (scrollOffset > 0) {
                scrollDir = -1;
            }
        } else {
            scrollOffset = 0;
        }
        // Soft commands are reset only when no popup is open: the list page of region 25 shows the
        // centre button, other regions the left one, and the info page neither.
        if (!popupOpen) {
            if (phase == 0) {
                if (Game.currentRegion != 25) {
                    leftCommand = firstCommand;
                    centerCommand = null;
                    return;
                }
                leftCommand = null;
                centerCommand = secondCommand;
                return;
            }
            leftCommand = null;
            centerCommand = null;
        }
    }
}
