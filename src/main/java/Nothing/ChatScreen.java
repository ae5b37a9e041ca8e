/*
 * Keeps chat channels as tabs in the shared TabFrame, with one shared InputField below them;
 * selected is the index of the channel on show. show() stores the screen painted underneath
 * (overlay) and lays out the tabs. It then copies the selected channel's caption, soft key, draft
 * and input flag into the screen before entering it. receive() finds or creates a channel by id
 * and appends the line; sendMessage() sends the typed text through RequestSender. Switching by
 * D-pad or by tapping a tab saves the draft, moves selected and reloads the channel. getInstance()
 * creates the instance on first use, and inputBox is static, so every caller shares one box.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Top-level chat screen — manages a horizontal channel tab bar with an
 * optional input text field below.  Switching between channels via D-pad
 * left/right.
 */
public final class ChatScreen extends BaseScreen {
    /**
     * ChatChannel objects in tab order; the constructor adds publicChannel first and addChannel
     * appends later ones.
     */
    private Vector channels = new Vector();
    /**
     * Set by show(); paint() and update() call it every frame.
     */
    public BaseScreen overlay;
    public ChatChannel publicChannel;
    /**
     * Index into channels; switchChannel wraps it at both ends and removeChannel pulls it back to
     * the last index.
     */
    public int selected;
    public static InputField inputBox;
    public static ChatScreen instance;
    public static int offsetX;
    /**
     * Starts at Config.margin but layoutChannels resets it to 10, matching TabFrame.originY.
     */
    private static int offsetY;
    private boolean showInput = true;

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }

        return instance;
    }

    /**
     * Opens on the last channel (size - 1), which is the most recently added tab.
     */
    public final void show(BaseScreen overlayScreen) {
        overlay = overlayScreen;
        // Clears the unread counter that receive() raises while the chat is hidden.
        alertCount = 0;
        getInstance().selected = getInstance().channels.size() - 1;
        layoutChannels();
        // Tabs that got lines while the chat was closed show their alert.
        refreshTabs();
        TabFrame.getInstance().selectedIndex = selected;
        // Runs before enter(), so if this screen is not yet current, loadSelected skips the icon
        // and title and the next lines set them here.
        getInstance().loadSelected();
        showInput = getChannel(selected).showInput;
        updateInputBox();
        TabFrame.getInstance().setChannelIcon(getChannel(selected).avatar, selected);
        showTitle();
        enter();
    }

    /** Without a picture the selected tab shows the channel's name (a friend's tab his name). */
    private void showTitle() {
        if (getChannel(selected).avatar == null) {
            TabFrame.getInstance().setTitle(getChannel(selected).caption, selected);
        }
    }

    private void layoutChannels() {
        // The tab area is the screen minus the side margins and the bar, and 20 px shorter while
        // the game menu bar is drawn. Example: width 240, offsetX 5, height 320, barHeight 20 give
        // 230 by 290, or 230 by 270 in the menu.
        TabFrame.getInstance().setChannelLayout(getChannel(selected).avatar,
                Game.width - (offsetX << 1),
                Game.height - Game.barHeight - 10 + (GamePickerScreen.inMenu ? -20 : 0), channels.size());

        TabFrame.getInstance().originY = 10;
        offsetY = 10;
    }

    public final void initCommands() {
        leftCommand = new Button(Strings.backLabel, new CloseChatAction(this));
        // Create the default channel tab
        publicChannel = new ChatChannel(Strings.newChannelLabel, -1,
                new Button(Strings.closeLabel, new CloseChatAction(this)), null, true);
    }

    public ChatScreen() {
        offsetY = offsetX = Config.margin;

        // Text input field
        inputBox = new InputField();
        inputBox.x = offsetX + 5;
        // The screen is not current yet, so only the box's position and width are taken from
        // TabFrame.
        updateInputBox();
        inputBox.setVisible(true);
        // The box takes the typed keys whenever the chat is shown.
        inputBox.setActive(true);
        inputBox.layout();

        // initCommands creates publicChannel, so it must run before the channel is offset and
        // added.
        initCommands();
        publicChannel.yOffset += 20;
        channels.addElement(publicChannel);
        selected = 0;
        loadSelected();
    }

    public final void updateInputBox() {
        // Relayout the tabs when shown, then place the input box against the tab area
        if (Game.currentScreen == this) {
            layoutChannels();
            getChannel(selected).refresh();
        }
        // The box sits 6 px above the bottom of the tab area. Example: topMargin 10, extraHeight
        // 280 and box height 20 give y = 264.
        inputBox.y = (TabFrame.getInstance().topMargin + TabFrame.getInstance().extraHeight) - inputBox.height - 6;
        inputBox.width = (Game.width - (TabFrame.getInstance().originX << 1)) - 10;
    }

    /**
     * Opening a channel clears its alert and copies its caption, right soft key, saved draft and
     * input flag into the screen.
     */
    private void loadSelected() {
        getChannel(selected).alert = false;
        caption = getChannel(selected).caption;
        rightCommand = getChannel(selected).command;
        inputBox.setText(getChannel(selected).draft);
        showInput = getChannel(selected).showInput;
        getChannel(selected).refresh();

        if (Game.currentScreen == this) {
            TabFrame.getInstance().setChannelIcon(getChannel(selected).avatar, selected);
            showTitle();
        }
    }

    protected final void sendMessage() {
        // An empty box sends nothing and changes nothing.
        if (inputBox.getText().equals("")) {
            return;
        }

        ChatChannel ch = getChannel(selected);
        String msg = inputBox.getText();
        RequestSender.getInstance().send(ch.id, msg);
        inputBox.setText("");
        // A public line comes back from the server to everyone in the region, the sender too
        // (WorldScreen.onChat), so only a private line is echoed here.
        if (ch.id == -1) {
            return;
        }
        // The echo uses the same "name: text" form as receive().
        ch.addMessage(new StringBuffer(String.valueOf(((Entity) GameMidlet.player).name)).append(": ").append(msg).toString());
    }

    /**
     * Linear scan by id; returns the first match, or null when no channel has that id.
     */
    final ChatChannel findChannel(int channelId) {
        for (int i = 0; i < channels.size(); i++) {
            if (((ChatChannel) channels.elementAt(i)).id == channelId) {
                return (ChatChannel) channels.elementAt(i);
            }
        }

        return null;
    }

    public final ChatChannel getChannel(int index) {
        return (ChatChannel) channels.elementAt(index);
    }

    /**
     * The channel body is drawn below the tab row by translating. The input box is drawn after
     * resetting the translation to the origin, because its x and y are screen coordinates.
     */
    public final void paint(Graphics g) {
        overlay.paintOverlay(g);
        Game.paintHud(g);
        TabFrame.getInstance().paint(g);
        g.translate(offsetX, offsetY + TabFrame.rowHeight + Config.padding);
        getChannel(selected).paint(g);

        if (showInput) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            inputBox.paint(g);
        }

        if (GamePickerScreen.inMenu) {
            GamePickerScreen.drawMenuBar(g);
        }

        super.paint(g);
    }

    /**
     * The draft is saved before the index moves, so text typed in one tab survives a switch.
     * Example: 3 channels, selected 2, direction +1 gives 3, which wraps to 0.
     */
    private void switchChannel(int direction) {
        getChannel(selected).draft = inputBox.getText();
        selected += direction;

        if (selected < 0) {
            selected = channels.size() - 1;
        }

        if (selected >= channels.size()) {
            selected = 0;
        }

        loadSelected();
        getChannel(selected).activate();
    }

    /**
     * The fire key both sends the line and then goes on to the input box and the base handler,
     * like every other key while the box is shown.
     */
    public final void onKey(int key) {
        if (key == -3) {
            switchChannel(-1);
        }

        if (key == -4) {
            switchChannel(1);
        }

        // The fire key sends the typed line to the shown channel.
        if (key == -5 && showInput) {
            sendMessage();
        }

        if (showInput) {
            inputBox.onKey(key);
        }

        super.onKey(key);
    }

    public final void handleInput() {
        super.handleInput();

        if (Game.pointerPressed) {
            TabFrame drawing = TabFrame.getInstance();
            int delta;

            // Find a tapped tab before or after the selected one
            search: {
                if (Game.pointerPressed) {
                    // Tabs left of the selected one are hit-tested in their visible slot. Example:
                    // originX 5, slotWidth 40, slot 2 give a tab at x = 88.
                    for (int i = drawing.selectedIndex - 1; i >= drawing.firstIndex; i--) {
                        int slot = i - drawing.firstIndex;

                        if (Game.isPointerIn(drawing.originX + 3 + slot * drawing.slotWidth,
                                drawing.topMargin + 3, drawing.slotWidth, TabFrame.rowHeight)) {
                            delta = i - drawing.selectedIndex;

                            break search;
                        }
                    }

                    int maxIdx;

                    // The scan stops at the last visible tab, or at totalCount + firstIndex when every tab
                    // fits.
                    if ((maxIdx = drawing.firstIndex + drawing.visibleCount) >= drawing.totalCount) {
                        maxIdx = drawing.totalCount + drawing.firstIndex;
                    }

                    for (int i = drawing.selectedIndex + 1; i < maxIdx; i++) {
                        int slot = i - drawing.firstIndex;

                        // Tabs right of the selected one sit slotStride - slotWidth further right.
                        // Example: stride 60, width 40 shift them by 20.
                        if (Game.isPointerIn(drawing.originX + 3 + slot * drawing.slotWidth
                                + (drawing.slotStride - drawing.slotWidth),
                                drawing.topMargin + 3, drawing.slotWidth, TabFrame.rowHeight)) {
                            delta = i - drawing.selectedIndex;

                            break search;
                        }
                    }
                }

                delta = 0;
            }

            // The tap is consumed only when it landed on another tab; a tap on the selected tab or
            // elsewhere is left in place.
            if (delta != 0) {
                switchChannel(delta);
                Game.pointerPressed = false;
            }
        }

        getChannel(selected).tick();
    }

    public final void update() {
        if (showInput) {
            inputBox.update();
        }

        overlay.update();
    }

    /**
     * Example: with 3 channels and selected 2, removing the last one leaves size 2, so selected
     * becomes 1.
     */
    public final void removeChannel(ChatChannel channel) {
        channels.removeElement(channel);

        if (selected >= channels.size()) {
            selected = channels.size() - 1;
        }

        TabFrame.getInstance().selectedIndex = selected;
        TabFrame.getInstance().setCount(channels.size());
        refreshTabs();
        loadSelected();
    }

    public final void openChannel(int channelId, final String name) {
        ChatChannel channel;

        // A new channel starts with the channelPrefix line plus the name. An existing channel is
        // only re-selected.
        if ((channel = findChannel(channelId)) == null) {
            channel = new ChatChannel(name, channelId,
                    new Button(Strings.closeLabel, new CloseChannelAction(this)),
                    inputBox.defaultIcon, true);

            addChannel(channel);
            channel.addMessage(new StringBuffer(String.valueOf(Strings.channelPrefix)).append(name).toString());
        }

        // Finds the channel's index by identity, so the tab is selected whether it is new or
        // already open.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.elementAt(i) == channel) {
                selected = i;
            }
        }

        loadSelected();
    }

    public final void addChannel(ChatChannel channel) {
        channels.addElement(channel);

        // While hidden, only the Vector grows; show() passes channels.size() to the layout, so the
        // tab count catches up then.
        if (Game.currentScreen == this) {
            TabFrame.getInstance().setCount(channels.size());
            refreshTabs();
        }
    }

    /**
     * A line from another player: private lines (channelId = sender id) go to that player's tab,
     * which is opened (without being shown) when missing; -1 goes to the public tab. While the
     * chat screen is not shown the alert counter rises, so the map opens the chat.
     */
    public final void receive(int channelId, String senderName, String text) {
        ChatChannel channel = findChannel(channelId);
        if (channel == null) {
            channel = new ChatChannel(senderName, channelId,
                    new Button(Strings.closeLabel, new CloseChannelAction(this)),
                    inputBox.defaultIcon, true);
            addChannel(channel);
        }
        // Uses the same "name: text" form as the echo in sendMessage.
        channel.addMessage(new StringBuffer(String.valueOf(senderName)).append(": ").append(text).toString());
        if (Game.currentScreen != this) {
            alertCount++;
        }
    }

    /**
     * Alerted channels get slot state 4 and all others state 0; it runs across every tab, so stale
     * marks are overwritten.
     */
    final void refreshTabs() {
        for (int i = 0; i < channels.size(); i++) {
            if (getChannel(i).alert) {
                TabFrame.getInstance().setSlotState(4, i);
            } else {
                TabFrame.getInstance().setSlotState(0, i);
            }
        }
    }
}
