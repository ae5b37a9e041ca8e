/*
 * Shows server groups as a scrolling list where one group at a time can be opened to reveal its
 * items. loadServerList parses a looked-up string into GameMidlet's label, host and port tables.
 * updateLayout then sizes the viewport and recomputes maxScroll from those tables. Each frame,
 * handleInput turns keys and pointer drags into selectedIndex, mode and a scroll target, update
 * eases or flings scrollPos toward it, and paint draws the rows shifted by scrollPos. The scroll
 * and viewport fields are static, so every instance shares them.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ServerListScreen extends BaseScreen {
    /**
     * Set on the first getInstance call and returned by later calls.
     */
    public static ServerListScreen instance;
    /**
     * Index of the highlighted group in GameMidlet.serverLabels; setCurrentIndex wraps it at both
     * ends.
     */
    public int selectedIndex;
    private Image arrowImage;
    /**
     * When true, the selected group's item rows are drawn under its header, and mode picks the
     * item (0 is the header).
     */
    boolean expanded;
    /**
     * scrollPos is where the list is drawn and scrollTarget where it is heading; scrollVelocity
     * keeps the sub-unit remainder of the easing step.
     */
    private static int scrollTarget, scrollPos, scrollVelocity, scrollDelta;
    private static int maxScroll;
    /**
     * Viewport of the list in screen coordinates, recomputed by updateLayout.
     */
    private static int viewHeight, viewX, viewY;
    /**
     * Position in GameMidlet.serverListKeys that loadServerList tries next.
     */
    private int keyIndex;
    /**
     * Measured in hundredths of a second, because currentTimeMillis is divided by 10.
     */
    private long dragStartTime;
    /**
     * Tenths of a unit per frame: inside the range, update adds flingSpeed / 10 to scrollPos.
     */
    private int flingSpeed;
    private boolean dragging;
    private int dragStartScroll;
    /**
     * Frames counted by handleInput, and the frame of the last fling sample (-1 after a release).
     */
    private long inputFrames, flingStartFrame;
    private int flingStartY;
    /**
     * Set once a drag moves 20 * scale units, so the release is not taken as a tap; it also hides
     * the selection bar.
     */
    private boolean tapBlocked;

    public static ServerListScreen getInstance() {
        if (instance == null)
            return instance = new ServerListScreen();
        return instance;
    }

    /**
     * The list is loaded only while no labels exist. createControllers is retried because it
     * returns early while Strings.playLabel is null.
     */
    public final void enter() {
        super.enter();
        if (GameMidlet.serverLabels == null)
            loadServerList();
        updateLayout();
        keyIndex = 0;
        if (centerCommand == null)
            createControllers();
    }

    public ServerListScreen() {
        expanded = false;
        keyIndex = 0;
        // The arrow drawn beside each open item comes from the resource pack, which is disposed
        // straight after loading.
        ResourcePack.init(Strings.packName);
        arrowImage = ResourcePack.loadImage("tp");
        ResourcePack.dispose();
        createControllers();
    }

    public final void createControllers() {
        if (Strings.playLabel == null)
            return;
        centerCommand = new Button(Strings.playLabel, new PlayServerAction(this));
        leftCommand = new Button(Strings.menuLabel, new ReloadServerListAction(this));
        rightCommand = new Button(Strings.closeLabel, new CloseServerListAction(this));
    }

    public final void loadServerList() {
        Game.showWaiting(Strings.loadingText);
        // Rows are listRowHeight tall; wider screens keep the list at 176 units, narrower ones shrink
        // it to the screen width.
        if (keyIndex >= GameMidlet.serverListKeys.length) {
            // Once every key has been tried, the waiting screen gives way to the no-server message
            // and the search restarts at key 0 on the next call.
            Game.showMessage(Strings.noServerText);
            keyIndex = 0;
            return;
        }
        String data;
        // A key with no data is skipped by recursing to the next key index; once every key is
        // passed, the first branch shows the message and resets to 0.
        if ((data = GameMidlet.lookupServerList(GameMidlet.serverListKeys[keyIndex])) == null) {
            ++keyIndex;
            loadServerList();
            return;
        }

        String[] groups;
        // Text before the first "*" is ignored, so n separators give n groups. Example:
        // "x*G\nS1:a.b:81;\nend" gives one group with labels G and S1, host a.b and port 81.
        GameMidlet.serverPorts = new int[(groups = Game.font.split(data, "*")).length - 1][];
        GameMidlet.serverHosts = new String[groups.length - 1][];
        GameMidlet.serverLabels = new String[groups.length - 1][];

        for (int i = 1; i < groups.length; ++i) {
            String[] lines = Game.font.split(groups[i], "\n");
            // Each group's first line is its header and its last line is dropped, so L lines give
            // L-1 labels (header plus items) but only L-2 hosts and ports. Fewer than two lines
            // makes a negative array size.
            GameMidlet.serverLabels[i - 1] = new String[lines.length - 1];
            GameMidlet.serverHosts[i - 1] = new String[lines.length - 2];
            GameMidlet.serverPorts[i - 1] = new int[lines.length - 2];
            GameMidlet.serverLabels[i - 1][0] = lines[0];

            // Item j goes to label slot j but to host and port slot j-1, because label slot 0 holds
            // the header.
            for (int j = 1; j < lines.length - 1; ++j) {
                // Every item line needs at least three ":" fields, or parts[1] or parts[2] throws;
                // a non-numeric port makes parseInt throw.
                String[] parts = Game.font.split(lines[j], ":");
                GameMidlet.serverLabels[i - 1][j] = parts[0];
                GameMidlet.serverHosts[i - 1][j - 1] = parts[1];
                // drop the trailing character before parsing the number
                parts[2] = parts[2].substring(0, parts[2].length() - 1);
                GameMidlet.serverPorts[i - 1][j - 1] = Integer.parseInt(parts[2]);
            }
        }

        // Once the tables are filled, the waiting screen is hidden and the layout is redone so
        // maxScroll matches the new row count.
        Assets.refreshAssets();
        Game.hideWaiting();
        Game.refresh();
        updateLayout();
    }

    public final void updateLayout() {
        int listWidth = 176;
        if (176 > Game.width) {
            listWidth = Game.width;
        }

        // The frame is listWidth scaled wide and six list rows tall.
        TabFrame.getInstance().init(Strings.headerText, listWidth * Config.scale, listRowHeight * 6, 1);
        viewX = TabFrame.getInstance().originX + 4;
        viewY = TabFrame.getInstance().originY + TabFrame.headerHeight + Config.marginTop;
        viewHeight = TabFrame.getInstance().height - (TabFrame.headerHeight + (Config.marginTop << 1));
        // Content height is one row per group plus the open group's label rows when expanded, minus
        // the visible height; negative values are clamped to 0 below.
        maxScroll = GameMidlet.serverLabels.length * listRowHeight + (expanded ? GameMidlet.serverLabels[selectedIndex].length * listRowHeight : 0) - viewHeight;
        // Any relayout, including collapsing a group, scrolls back to the top.
        scrollTarget = 0;
        scrollPos = 0;
        if (maxScroll < 0) {
            maxScroll = 0;
        }

    }

    public final void update() {
        // scrollPos is the drawn position and scrollTarget the position it eases toward; during
        // a fling both follow scrollPos.
        if (flingSpeed != 0) {
            // past either end: damp the fling harder
            if (scrollPos < 0 || scrollPos > maxScroll) {
                // Past either end, the fling loses a quarter of its speed per frame and moves at
                // half its normal rate. It stops once the speed falls to 19 or below, since
                // flingSpeed / 10 is then at most 1.
                flingSpeed -= flingSpeed / 4;
                scrollPos += flingSpeed / 20;
                if (flingSpeed / 10 <= 1) {
                    flingSpeed = 0;
                }
            }

            if (scrollPos < 0) {
                // Overscroll is capped at half the view height; hitting the cap ends the fling and
                // aims back at the nearest end.
                if (scrollPos < -viewHeight / 2) {
                    scrollPos = -viewHeight / 2;
                    scrollTarget = 0;
                    flingSpeed = 0;
                }
            } else if (scrollPos > maxScroll) {
                if (scrollPos > maxScroll + viewHeight / 2) {
                    scrollTarget = maxScroll;
                    scrollPos = maxScroll + viewHeight / 2;
                    flingSpeed = 0;
                }
            } else {
                scrollPos += flingSpeed / 10;
            }

            // Keeping the target on the position stops the easing step from pulling against the
            // fling.
            scrollTarget = scrollPos;
            // Friction takes a tenth per frame, e.g. 100, 90, 81. The fling ends when the speed
            // drops below 10.
            flingSpeed -= flingSpeed / 10;
            if (flingSpeed / 10 == 0) {
                flingSpeed = 0;
            }
        } else if (scrollPos < 0) {
            // With no fling, an overscrolled list eases back to the nearest end.
            scrollTarget = 0;
        } else if (scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }

        // ease scrollPos toward scrollTarget
        if (scrollPos != scrollTarget) {
            // Difference times 4 is added into a 1/16 fixed-point accumulator. Only the whole part
            // moves scrollPos; the low 4 bits carry over. Example: a gap of 10 adds 40, moving
            // 2 and keeping 8.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }

        Game.mapView.update();
    }

    /**
     * Wraps around: past the last group goes to 0, below 0 goes to the last group.
     */
    private void setCurrentIndex(int index) {
        selectedIndex = index;
        if (selectedIndex >= GameMidlet.serverLabels.length) {
            selectedIndex = 0;
        }

        if (selectedIndex < 0) {
            selectedIndex = GameMidlet.serverLabels.length - 1;
        }

    }

    public final void setMode(int newMode, boolean collapse) {
        mode = newMode;
        // Mode 0 is the group header, so moving onto it or past the last item closes the group
        // when collapse is set.
        if (mode >= GameMidlet.serverLabels[selectedIndex].length || mode <= 0) {
            mode = 0;
            if (collapse) {
                expanded = false;
                updateLayout();
            }
        }

    }

    public final void handleInput() {
        boolean moved = false;
        ++inputFrames;

        // Key 8 steps to the next group, or to the next item when a group is open; key 2 steps
        // back. Stepping off the items collapses the group.
        if (Game.isKeyPressed(8)) {
            moved = true;
            if (!expanded) {
                this.setCurrentIndex(selectedIndex + 1);
            } else {
                setMode(mode + 1, true);
            }
        } else if (Game.isKeyPressed(2)) {
            moved = true;
            if (!expanded) {
                setCurrentIndex(selectedIndex - 1);
            } else {
                setMode(mode - 1, true);
            }
        }

        // A press inside the viewport starts a drag and is consumed here.
        if (Game.pointerPressed && Game.isPointerIn(viewX, viewY, TabFrame.getInstance().width, viewHeight)) {
            Game.pointerPressed = false;
            dragStartScroll = scrollPos;
            dragging = true;
            dragStartTime = System.currentTimeMillis() / 10L;
        }

        if (dragging) {
            long elapsed = System.currentTimeMillis() / 10L - dragStartTime;
            int dragDistance = Game.pointerDeltaX();
            if (Game.pointerHeld) {
                // Every third tick the pointer is sampled as the fling start, so a release
                // measures only recent movement.
                if (Game.ticks % 3 == 0) {
                    flingStartY = Game.pointerY;
                    flingStartFrame = inputFrames;
                }

                flingSpeed = 0;
                // Row under the pointer in content coordinates; when expanded, mode is set
                // relative to the selected group, 0 (its header) off the group's items.
                int row = (scrollTarget + Game.pointerY - viewY) / listRowHeight;
                if (expanded) {
                    setMode(row - selectedIndex, false);
                } else if (row >= 0 && row < GameMidlet.serverLabels.length) {
                    selectedIndex = row;
                }

                // Moving 20 * scale units blocks the tap. A hold lasting 10 to 20 hundredths
                // without that much movement clears the block again.
                if (ImageUtil.abs(dragDistance) >= 20 * Config.scale) {
                    tapBlocked = true;
                } else if (elapsed > 10L && elapsed < 20L) {
                    tapBlocked = false;
                }

                // Beyond either end the list follows the drag at half rate. Example: start 0 and
                // distance -30 give -30, which is below 0, so the target becomes -15.
                if ((scrollTarget = dragStartScroll + dragDistance) < 0 || scrollTarget > maxScroll) {
                    scrollTarget = dragStartScroll + dragDistance / 2;
                }

                scrollPos = scrollTarget;
            }

            if (Game.pointerReleased && Game.isPointerIn(viewX, viewY, TabFrame.getInstance().width, viewHeight)) {
                int frames = (int) (inputFrames - flingStartFrame);
                int pointerDelta;
                // A fling needs more than 40 units since the last sample, fewer than 10 frames,
                // and a target strictly inside the range. Example: 60 units over 3 frames gives
                // 200, so scrollPos first moves 20 per update.
                if (ImageUtil.abs(pointerDelta = flingStartY - Game.pointerY) > 40 && frames < 10 && scrollTarget > 0 && scrollTarget < maxScroll) {
                    flingSpeed = pointerDelta / frames * 10;
                }

                flingStartFrame = -1L;
                if (Math.abs(dragDistance) < 20 * Config.scale) {
                    // A release within 10 hundredths of the press counts as a tap even after an
                    // earlier block.
                    if (elapsed <= 10L) {
                        tapBlocked = false;
                    }

                    if (!tapBlocked) {
                        int row = (scrollTarget + Game.pointerY - viewY) / listRowHeight;
                        if (expanded) {
                            int offset;
                            // Tapping an item row of the open group selects it and runs the play
                            // action.
                            if ((offset = row - selectedIndex) > 0 && offset < GameMidlet.serverLabels[selectedIndex].length) {
                                mode = offset;
                                centerCommand.action.run();
                            } else {
                                // Rows at or above the open group keep their index, so tapping the
                                // header or a group above collapses and selects that row directly.
                                if (offset <= 0) {
                                    expanded = false;
                                    mode = 0;
                                    selectedIndex = row;
                                    moved = true;
                                }

                                // Rows below the open items are shifted by the group's length - 1
                                // item rows. Example: group 1 has 4 labels, so row 6 maps to 6 - 4
                                // + 1 = 3.
                                if (row >= GameMidlet.serverLabels[selectedIndex].length + selectedIndex && row < GameMidlet.serverLabels[selectedIndex].length - 1 + GameMidlet.serverLabels.length) {
                                    expanded = false;
                                    mode = 0;
                                    selectedIndex = row - GameMidlet.serverLabels[selectedIndex].length + 1;
                                    moved = true;
                                }
                            }
                        } else if (row >= 0 && row < GameMidlet.serverLabels.length) {
                            selectedIndex = row;
                            centerCommand.action.run();
                        }
                    }
                }
            }
        }

        // A release anywhere ends the drag, even outside the viewport.
        if (Game.pointerReleased) {
            dragging = false;
        }

        // Key moves and collapsing taps re-center the selection; update then eases the list there.
        if (moved) {
            clampScroll();
        }

        super.handleInput();
    }

    final void clampScroll() {
        // Puts the selected row's middle at the view's middle. Example: row 5, row height 20 and
        // view 100 give 100 - 50 + 10 = 60. The result is then clamped to 0..maxScroll.
        if ((scrollTarget = (selectedIndex + (expanded ? mode : 0)) * listRowHeight - viewHeight / 2 + listRowHeight / 2) < 0) {
            scrollTarget = 0;
        }

        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }

    }

    public final void paint(Graphics graphics) {
        int group;
        int y = 0;
        Game.mapView.paintBackground(graphics);
        Game.mapView.paintOverlay(graphics);
        Game.paintHud(graphics);
        TabFrame.getInstance().draw(graphics);
        // Drawing is made relative to the viewport and clipped to the inner panel, then shifted up
        // by scrollPos so row r sits at r * listRowHeight.
        graphics.translate(viewX, viewY);
        graphics.setClip(0, 0, TabFrame.getInstance().width - 9, TabFrame.getInstance().height - (TabFrame.headerHeight + (Config.marginTop << 1)));
        graphics.translate(0, -scrollPos);
        if (!tapBlocked) {
            Highlight.drawSelection(graphics, 2 * Config.scale, selectedIndex * listRowHeight + (expanded ? mode * listRowHeight : 0), TabFrame.getInstance().width - 8 - 4 * Config.scale, listRowHeight);
        }

        // Centers the text height inside each list row.
        y += (listRowHeight - Config.rowHeight) / 2;

        for (group = 0; group < GameMidlet.serverLabels.length; ++group) {
            Game.font.drawString(graphics, GameMidlet.serverLabels[group][0], 24 * Config.scale, y, 0);
            TabFrame.uiSprites.drawFrame(
                    0
                    , 14 * Config.scale
                    , y + Config.rowHeight / 2
                    , 5
                    , 3,
                    graphics
            );
            y += listRowHeight;
            // The open group's items follow its header, indented and marked by the arrow, and push
            // later groups down, matching the row arithmetic in handleInput.
            if (expanded && selectedIndex == group) {
                for (int item = 1; item < GameMidlet.serverLabels[group].length; ++item) {
                    Game.font.drawString(graphics, GameMidlet.serverLabels[group][item], 36 * Config.scale, y, 0);
                    graphics.drawImage(arrowImage, 24 * Config.scale, y + Config.rowHeight / 2, 3);
                    y += listRowHeight;
                }
            }
        }

        super.paint(graphics);
    }
}
