package Nothing;

import Nothing.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One chat tab of ChatScreen: its caption and channel id (-1 the public channel, otherwise the
 * other player's id), the soft-key command shown with it, the tab icon, the unsent draft and the
 * lines received or sent, newest at the bottom.
 */
public class ChatChannel {
    /** Lines kept per channel; older ones are dropped. */
    private static final int MAX_LINES = 50;

    public String caption;
    public int id;
    public Button command;
    public Image avatar;
    public boolean showInput;
    public String draft = "";
    /** Set when a line arrives while another channel is shown. */
    public boolean alert;
    /** Extra space above the first line. */
    public int yOffset;
    /** Lines as received; wrapped again on refresh. */
    protected Vector messages = new Vector();
    private Vector wrapped = new Vector();
    /** Lines scrolled back from the newest (keys 2/8). */
    private int scroll;

    public ChatChannel(String caption, int id, Button command, Image avatar, boolean showInput) {
        this.caption = caption;
        this.id = id;
        this.command = command;
        this.avatar = avatar;
        this.showInput = showInput;
    }

    /** Appends a line ("name: text"); flags the tab when it is not the one shown. */
    public void addMessage(String line) {
        messages.addElement(line);
        // The 51st line drops the oldest, so at most 50 are kept.
        if (messages.size() > MAX_LINES) {
            messages.removeElementAt(0);
        }
        ChatScreen chat = ChatScreen.instance;
        // The tab is flagged when chat does not exist, is not on screen, or shows another channel.
        if (chat == null || Game.currentScreen != chat || chat.getChannel(chat.selected) != this) {
            alert = true;
        }
        // A new line jumps the view back to the newest.
        scroll = 0;
        // All kept lines are wrapped again on each arrival, up to 50 of them.
        refresh();
        if (chat != null && Game.currentScreen == chat) {
            chat.refreshTabs();
        }
    }

    /** Width available to the lines. */
    protected int textWidth() {
        // Padding and offset are taken from both sides.
        return Game.width - 2 * ChatScreen.offsetX - 2 * Config.padding;
    }

    /** Wraps every line again for the current width. */
    public void refresh() {
        wrapped.removeAllElements();
        for (int i = 0; i < messages.size(); i++) {
            String[] parts = Game.font.wrap((String) messages.elementAt(i), textWidth());
            for (int j = 0; j < parts.length; j++) {
                wrapped.addElement(parts[j]);
            }
        }
    }

    /** Called when the tab becomes the shown one. */
    public void activate() {
        alert = false;
        scroll = 0;
        refresh();
    }

    /** Keys 2 and 8 scroll back and forward through older lines. */
    public void tick() {
        // scroll stops at wrapped.size() - 1, so the oldest line stays visible. With no lines the
        // bound is -1 and scroll stays 0.
        if (Game.isKeyPressed(2) && scroll < wrapped.size() - 1) {
            scroll++;
        }
        if (Game.isKeyPressed(8) && scroll > 0) {
            scroll--;
        }
    }

    /** Lines from the top of the channel area down to the input box, the newest at the bottom. */
    public void paint(Graphics g) {
        int lineH = Game.font.getHeight() + 2;
        int top = yOffset;
        // The input box is in screen coordinates, so the current translation is subtracted.
        int bottom = ChatScreen.inputBox.y - g.getTranslateY() - Config.padding;
        if (!showInput) {
            bottom = Game.height - Game.barHeight - g.getTranslateY() - Config.padding;
        }
        // With 100 pixels and a 14-pixel line, 7 rows fit.
        int rows = (bottom - top) / lineH;
        if (rows <= 0) {
            return;
        }
        int last = wrapped.size() - 1 - scroll;
        int first = last - rows + 1;
        if (first < 0) {
            first = 0;
        }
        g.setColor(0x000000); // dark lines on the light chat panel
        int y = top;
        for (int i = first; i <= last; i++) {
            Game.font.drawString(g, (String) wrapped.elementAt(i), Config.padding, y, 0);
            y += lineH;
        }
    }
}
