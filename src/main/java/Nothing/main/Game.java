package Nothing.main;

import Nothing.Action;
import Nothing.Backdrop;
import Nothing.BaseScreen;
import Nothing.BitmapFont;
import Nothing.Button;
import Nothing.Camera;
import Nothing.Config;
import Nothing.MessageDialog;
import Nothing.Notifier;
import Nothing.Point;
import Nothing.Layout;
import Nothing.Rect;
import Nothing.ScrollList;
import Nothing.InputForm;
import Nothing.Strings;
import Nothing.World;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The one canvas: runs the frame loop (the current screen's input, update and paint), keeps the
 * key and pointer state the screens query each frame, and paints the menu, message dialog and
 * waiting notice over the current screen.
 */
public final class Game extends Canvas implements Runnable {
    public static Game canvas;

    public static BaseScreen currentScreen;

    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
    /** Height of the soft-key bar at the bottom. */
    public static int barHeight;

    /** Logical keys pressed this frame: 2 up, 4 left, 6 right, 8 down, 5 select, 0-9 digits. */
    public static boolean[] keys = new boolean[16];
    public static final int KEY_SOFT_LEFT = 10;
    public static final int KEY_SOFT_RIGHT = 11;

    public static boolean pointerPressed;
    public static boolean pointerHeld;
    public static boolean pointerReleased;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    public static boolean touchEnabled;

    /** Frames since start. */
    public static int ticks;

    public static BitmapFont font;
    public static BitmapFont altFont;
    public static BitmapFont boldFont;
    public static BitmapFont largeFont;
    public static BitmapFont smallFont;
    public static int fontMode;

    /** Where the version or host line is drawn: x, y and the font anchor in z. */
    public static Point statusPos = new Point();

    /** Left, centre and right soft-key areas of the bottom bar. */
    public static Rect[] softkeys = new Rect[3];

    /** The canvas's list menu (a vertical list, or a strip of icons). */
    public static ScrollList menu;

    /** The message or confirm dialog on top of the screen, null when none is open. */
    public static MessageDialog dialog;

    /** Text of the waiting notice while a request is pending, null when none. */
    public static String waitingText;

    /** The game picker's text input mode, and its large-icon and small layout choices. */
    public static int inputMode;
    public static boolean largeIcons;
    public static int layoutMode;
    public static int level;

    /** Region id of the map being shown (24 and 53 farm, 25 market, 10 table); -1 before the first. */
    public static int currentRegion = -1;

    /** The floating texts and images over the map: each an Object[] {text or Image, x, y, age, colour}. */
    public static Vector messages = new Vector();

    /** The shared text-input dialog (show(title, action, mode), then inputField.getText()). */
    public static MessageDialog inputDialog;

    /** The new-message alert shown over screens while BaseScreen.alertCount > 0. */
    public static Notifier notifier;

    /** The map view behind the world, login and server-list screens. */
    public static World mapView;

    /** The table screens' background. */
    public static Backdrop backdrop;

    /** The small form (password change) shown over the screen (visible while it is open). */
    public static InputForm inputForm;

    public static Vector overlays = new Vector();

    /** The game picker's logo. */
    public static Image logo;

    /** The scroll layout of the shop list and the city grid. */
    public static Layout scrollLayout = new Layout();

    /** The saved login password, dropped after a password change. */
    public static String lastAutoSave;

    /** The open shop's lists (ShopCache); ClearTask drops it with ShopCache.instance. */
    public static Nothing.ShopCache cache;

    public static Button backButton;
    public static Button cancelButton;
    public static int dragX;
    public static int viewMode;
    public static int screenMode;
    public static int mode;
    public static int topBarHeight;
    public static int extraHeight;
    public static int marginLeft;
    public static int marginTop;
    public static int rightEdge;
    public static int topY;
    public static int bottomEdge;
    public static int bottomMargin;
    public static int offsetScale;
    public static boolean autoSpacing;
    public static boolean headerTapped;
    public static boolean softKeyLabels;
    public static boolean scrollDirty;

    private static Vector pendingKeys = new Vector();
    private static boolean[] pendingPressed = new boolean[16];
    private static boolean pendingPointerPress;
    private static boolean pendingPointerRelease;
    private static boolean running;
    /**
     * Idle time counts from class load until the first key press or pointer press.
     */
    private static long lastInput = System.currentTimeMillis();

    public Game() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        touchEnabled = hasPointerEvents();
        // Scale 2 needs both sides at least 320; then barHeight is 48 and topBarHeight 40.
        if (width >= 320 && height >= 320) {
            Config.scale = 2;
        }
        largeIcons = width >= 320;
        layoutMode = width > 200 ? 1 : 0;
        Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        font = new BitmapFont(f);
        altFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        boldFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        largeFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        smallFont = font;
        // All line and row heights come from the small font; list rows add 6 pixels.
        Config.fontHeight = f.getHeight();
        Config.lineHeight = (byte) f.getHeight();
        Config.rowHeight = f.getHeight();
        Config.charHeight = f.getHeight();
        BaseScreen.listRowHeight = f.getHeight() + 6;
        barHeight = 24 * Config.scale;
        for (int i = 0; i < 3; i++) {
            // The soft keys split the bar into thirds; at width 240 they start at x 0, 80 and 160.
            softkeys[i] = new Rect(barHeight, i * width / 3, height - barHeight, width / 3);
        }
        statusPos.x = width - 2;
        statusPos.y = 2;
        statusPos.z = 1;
        topBarHeight = 20 * Config.scale;
        extraHeight = barHeight;
        rightEdge = width - 4;
        topY = topBarHeight + 4;
        bottomEdge = height - barHeight;
        bottomMargin = 30 * Config.scale;
        offsetScale = Config.scale - 1;
        menu = new ScrollList();
        mapView = new World();
        inputDialog = new MessageDialog();
        notifier = Notifier.getInstance();
        backdrop = Backdrop.create();
        inputForm = InputForm.getInstance();
        backButton = new Button(Strings.backLabel, menu);
        cancelButton = new Button(Strings.cancelLabel, menu);
        dialog = null;
        // The shadow under walkers and transports: a dark half-transparent ellipse.
        int[] shadow = new int[16 * 6];
        for (int i = 0; i < shadow.length; i++) {
            int dx = i % 16 - 8;
            int dy = i / 16 - 3;
            shadow[i] = dx * dx * 9 + dy * dy * 64 < 576 ? 0x50000000 : 0;
        }
        BaseScreen.shadowImage = Image.createRGBImage(shadow, 16, 6, true);
        try {
            // If loading fails, logo stays null.
            logo = Image.createImage("/on/1.on");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        try {
            // Record 1 holds fontMode in byte 0 and inputMode in byte 1, as save writes it. With
            // no record both stay 0.
            RecordStore rs = RecordStore.openRecordStore("avcfg", true);
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                fontMode = b[0];
                inputMode = b[1];
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stores the text and input choices, read back on the next start. */
    public static void save() {
        try {
            RecordStore rs = RecordStore.openRecordStore("avcfg", true);
            // Both values are stored as single bytes, so they must stay within -128..127.
            byte[] b = new byte[] { (byte) fontMode, (byte) inputMode };
            // The first record added to an empty store gets id 1, which later saves overwrite.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, b, 0, 2);
            } else {
                rs.addRecord(b, 0, 2);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True once the first frame has run. */
    public static boolean isReady() {
        return ticks > 0;
    }

    /** Back to the bare screen: no menu, dialog or waiting notice. */
    public static void resetScreen() {
        closeDialog();
        hideWaiting();
    }

    public static void resetScroll() {
        scrollDirty = false;
    }

    /** Closes the text-input dialog. */
    public static void clearInputs() {
        // Only the shared input dialog is closed; any other open dialog stays.
        if (dialog == inputDialog) {
            dialog = null;
        }
    }

    /** The waiting notice with no text. */
    public static void showWaiting() {
        showWaiting("...");
    }

    /** Clears the screen to the tiled background, under a popup. */
    public static void drawBackground(Graphics g) {
        g.setColor(0x1e3c5a);
        // Filling from minus the translation covers the whole screen whatever translation is set.
        g.fillRect(-g.getTranslateX(), -g.getTranslateY(), width, height);
        BaseScreen.drawTiles(g);
    }

    /** A waiting notice for a farm request. */
    public static void showStatus(String text) {
        showWaiting(text);
    }

    /** A message whose close runs the action. */
    public static void showMessage(String text, Action onClose) {
        showDialog(text, onClose);
    }

    /** A message whose close runs the action. */
    public static void showDialog(String text, Action onClose) {
        MessageDialog d = new MessageDialog();
        d.show(text, null, 0);
        d.cancelButton.action = onClose;
    }

    /** A titled list of Buttons. */
    public static void showDialog(String title, Vector items) {
        showMenu(title, items);
    }

    /**
     * A price dialog: pay the first amount, pay the second, or cancel (the third action, which
     * may be null).
     */
    public static void showPurchaseDialog(int first, int second, Action payFirst, Action paySecond, Action cancel) {
        Vector items = new Vector();
        // An amount of zero or less leaves that option out; cancel is always there.
        if (first > 0) {
            items.addElement(new Button(formatMoney(first) + Strings.goldUnit, payFirst));
        }
        if (second > 0) {
            items.addElement(new Button(formatMoney(second) + Strings.coinUnit, paySecond));
        }
        // With no cancel action, the menu itself is the button's action, as for backButton.
        items.addElement(new Button(Strings.cancelLabel, cancel != null ? cancel : menu));
        showMenu(Strings.priceLabel, items);
    }

    /** A rising text at map point x, y (kind 1 is the larger notice font). */
    public static void showFloatingText(String text, int x, int y, int kind, int colour) {
        // Layout: {text, int[] {x, y, age, kind, colour}}.
        messages.addElement(new Object[] { text, new int[] { x, y, 0, kind, colour } });
    }

    public static void addFloatingText(String text, int x, int y, int kind, int colour) {
        showFloatingText(text, x, y, kind, colour);
    }

    /** A rising amount with its icon. */
    public static void showFloatingIcon(int amount, int x, int y, Image icon, int colour) {
        // Positive amounts get a "+"; negatives carry their own "-" and zero shows as "0".
        showFloatingText((amount > 0 ? "+" : "") + amount, x, y, 0, colour);
        addFloater(0, x - 10, y, icon, colour);
    }

    /** A rising image at map point x, y. */
    public static void addFloater(int kind, int x, int y, Image image, int colour) {
        if (image != null) {
            messages.addElement(new Object[] { image, new int[] { x, y, 0, kind, colour } });
        }
    }

    /** A change of score at screen point x, y. */
    public static void showDelta(int delta, int x, int y) {
        // Negative changes are red; zero and positive are green.
        showFloatingText((delta > 0 ? "+" : "") + delta, x, y, 0, delta < 0 ? 0xff0000 : 0x00a000);
    }

    /**
     * Draws the floating texts and images, each rising for 30 frames from its point, offset by
     * the camera's scroll.
     */
    public static void paintMessages(Graphics g) {
        int sx = Camera.getInstance().scrollX;
        int sy = Camera.getInstance().scrollY;
        // Walking backward paints the newest first, so older entries end up on top.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Object[] m = (Object[]) messages.elementAt(i);
            int[] v = (int[]) m[1];
            // Map units times scale, less the camera scroll, and raised one pixel per frame of
            // age. At scale 2, x 50 with scrollX 30 gives 70.
            int x = v[0] * Config.scale - sx;
            int y = v[1] * Config.scale - sy - v[2];
            if (m[0] instanceof Image) {
                g.drawImage((Image) m[0], x, y, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                // Colour -1 means the default yellow.
                g.setColor(v[4] == -1 ? 0xffff00 : v[4]);
                (v[3] == 1 ? largeFont : font).drawString(g, (String) m[0], x, y, 2);
            }
        }
    }

    /** Ages the floating texts; called each frame. */
    private static void ageMessages() {
        // Walking backward keeps removals from skipping an entry.
        for (int i = messages.size() - 1; i >= 0; i--) {
            int[] v = (int[]) ((Object[]) messages.elementAt(i))[1];
            // An entry is removed when its age reaches 31, so it shows for 30 frames.
            if (++v[2] > 30) {
                messages.removeElementAt(i);
            }
        }
    }

    /** Starts the frame loop. */
    public void start() {
        running = true;
        new Thread(this).start();
    }

    public static void shutdown() {
        running = false;
        // The loop sees running false at its next check and ends.
        GameMidlet.midlet.notifyDestroyed();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            // Any throwable from one frame is printed and the loop goes on, so one failing screen
            // does not stop the game.
            try {
                tick();
                repaint();
                serviceRepaints();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Each frame aims at 60 ms. A frame that overruns still sleeps 5 ms so the event
            // thread gets time; a 45 ms frame sleeps 15 ms, a 70 ms frame sleeps 5.
            long wait = 60 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame: takes the input that arrived since the last one, then runs the screen. */
    static void tick() {
        ticks++;
        // The pending flags are copied and cleared under the same lock the event handlers take. A
        // press that arrives mid-frame then shows in the next frame, and each press is seen for
        // exactly one frame.
        synchronized (pendingKeys) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] = pendingPressed[i];
                pendingPressed[i] = false;
            }
            pointerPressed = pendingPointerPress;
            pointerReleased = pendingPointerRelease;
            pendingPointerPress = false;
            pendingPointerRelease = false;
        }
        BaseScreen screen = currentScreen;
        // Raw key codes go to the dialog's input field if a dialog is open, else to the screen
        // unless the menu is open. Codes nobody takes are dropped, and the queue is emptied even
        // with no screen.
        while (pendingKeys.size() > 0) {
            int code = ((Integer) pendingKeys.elementAt(0)).intValue();
            pendingKeys.removeElementAt(0);
            if (dialog != null) {
                dialog.inputField.onKey(code);
            } else if (screen != null && !menu.visible) {
                screen.onKey(code);
            }
        }
        // With no screen, floating texts do not age and no input is handled this frame.
        if (screen == null) {
            return;
        }
        ageMessages();
        // Only the top layer gets input (dialog, then menu, then screen), but the screen still
        // updates every frame.
        if (dialog != null) {
            dialog.handleInput();
        } else if (menu.visible) {
            menu.handleInput();
        } else {
            screen.handleInput();
        }
        screen.update();
    }

    protected void paint(Graphics g) {
        BaseScreen screen = currentScreen;
        g.setClip(0, 0, width, height);
        if (screen == null) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, width, height);
            return;
        }
        screen.paint(g);
        // Layers paint as menu, then waiting notice, then dialog on top. Each is preceded by reset
        // because the screen's paint may leave a translation or clip.
        if (menu.visible) {
            reset(g);
            menu.paintOverlay(g);
        }
        reset(g);
        if (waitingText != null) {
            // The panel is the text width plus 10 on each side and two font lines high, centred on
            // the screen centre.
            int w = font.stringWidth(waitingText) + 20;
            Nothing.Highlight.drawPanel(g, centerX - w / 2, centerY - Config.fontHeight, w, Config.fontHeight * 2, 0);
            g.setColor(0);
            font.drawString(g, waitingText, centerX, centerY - Config.fontHeight / 2, 2);
        }
        if (dialog != null) {
            reset(g);
            dialog.paint(g);
        }
    }

    private static void reset(Graphics g) {
        // Translating by minus the current translation puts the origin back at 0,0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, height);
    }

    /**
     * The bar under a menu or dialog: it replaces the screen's soft keys while one is open, and
     * the menu or dialog draws its own keys on it.
     */
    public static void paintHud(Graphics g) {
        // The caller's translation is put back afterwards; the clip is left at the full screen.
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        reset(g);
        g.setColor(0x202020);
        g.fillRect(0, height - barHeight, width, barHeight);
        g.translate(tx, ty);
    }

    /** Clears every key and pointer flag, as a new screen starts with no input pending. */
    public static void reset() {
        // Clears both this frame's flags and the pending ones so no input carries into the new
        // screen.
        synchronized (pendingKeys) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] = false;
                pendingPressed[i] = false;
            }
            pendingKeys.removeAllElements();
            pointerPressed = pointerReleased = pointerHeld = false;
            pendingPointerPress = pendingPointerRelease = false;
        }
    }

    public static void resetKeys() {
        reset();
    }

    public static void resetInput() {
        reset();
    }

    public static boolean isKeyPressed(int key) {
        return keys[key];
    }

    /** True when the pointer lies in the rectangle. */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static int pointerDeltaX() {
        return pointerX - pressX;
    }

    public static int pointerDeltaY() {
        return pointerY - pressY;
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /** Milliseconds since the last key or pointer event. */
    public static long idleTime() {
        return System.currentTimeMillis() - lastInput;
    }

    private static int logicalKey(int keyCode) {
        // The digit codes are contiguous, so a digit key maps to index 0 to 9.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        // -6 and -7 are the codes many handsets send for the left and right soft keys.
        if (keyCode == -6) {
            return KEY_SOFT_LEFT;
        }
        if (keyCode == -7) {
            return KEY_SOFT_RIGHT;
        }
        int action = 0;
        try {
            // An unknown key code makes getGameAction throw; such a key gets no logical index,
            // only its raw code queued.
            action = canvas.getGameAction(keyCode);
        } catch (Exception e) {
            return -1;
        }
        // Directions and fire map onto the keypad digits 2, 4, 6, 8 and 5, so arrows and number
        // keys read alike.
        switch (action) {
        case UP:
            return 2;
        case LEFT:
            return 4;
        case RIGHT:
            return 6;
        case DOWN:
            return 8;
        case FIRE:
            return 5;
        default:
            return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        lastInput = System.currentTimeMillis();
        int key = logicalKey(keyCode);
        synchronized (pendingKeys) {
            if (key >= 0) {
                pendingPressed[key] = true;
            }
            // The raw code is queued even when it maps to no logical key, for text input.
            pendingKeys.addElement(new Integer(keyCode));
        }
    }

    protected void keyRepeated(int keyCode) {
        int key = logicalKey(keyCode);
        // Only directions auto-repeat; holding select or a digit fires once.
        if (key == 2 || key == 4 || key == 6 || key == 8) {
            keyPressed(keyCode);
        }
    }

    protected void pointerPressed(int x, int y) {
        lastInput = System.currentTimeMillis();
        synchronized (pendingKeys) {
            // The press point is kept so pointerDeltaX and pointerDeltaY give the drag distance.
            pointerX = pressX = x;
            pointerY = pressY = y;
            pointerHeld = true;
            pendingPointerPress = true;
        }
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y) {
        synchronized (pendingKeys) {
            pointerX = x;
            pointerY = y;
            pointerHeld = false;
            pendingPointerRelease = true;
        }
    }

    /** Makes the canvas the shown displayable again (after a form or text box). */
    public void showScreen(int mode) {
        // Full-screen mode is used only for mode 0.
        setFullScreenMode(mode == 0);
        Display.getDisplay(GameMidlet.midlet).setCurrent(this);
    }

    /** Shows a message with a close button. */
    public static void showMessage(String text) {
        openDialog(text, null, 0);
    }

    /** Shows a message whose confirm button runs the action. */
    public static void showConfirm(String text, Action action) {
        openDialog(text, action, 0);
    }

    private static void openDialog(String text, Action action, int buttons) {
        // Opening a dialog drops any waiting notice.
        waitingText = null;
        MessageDialog d = new MessageDialog();
        d.show(text, action, buttons);
    }

    public static void closeDialog() {
        // Closing a dialog also hides the menu.
        dialog = null;
        menu.visible = false;
    }

    public static void dismissMenu() {
        menu.visible = false;
    }

    /** Shows a list of Buttons in the canvas menu, under the title as its heading. */
    public static void showMenu(String title, Vector items) {
        menu.show(items, 2);
        menu.caption = title;
    }

    /** A notice shown until the answer arrives. */
    public static void showWaiting(String text) {
        waitingText = text;
    }

    public static void hideWaiting() {
        waitingText = null;
    }

    public static void refresh() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /** Money with thousands separated by dots, e.g. 12500 gives "12.500". */
    public static String formatMoney(int amount) {
        String digits = String.valueOf(Math.abs(amount));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            // A dot goes before a digit when the digits left are a multiple of three: 1234567
            // gives "1.234.567". The sign is added after grouping, so it is never counted.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return amount < 0 ? "-" + sb.toString() : sb.toString();
    }

    /** A price in two currencies, e.g. "100 / 2"; a zero part is left out when skipZero. */
    public static String formatCoins(int first, int second, boolean skipZero) {
        // Only one part is dropped: with skipZero and both parts zero the result is "0".
        if (skipZero && second == 0) {
            return formatMoney(first);
        }
        if (skipZero && first == 0) {
            return formatMoney(second);
        }
        return formatMoney(first) + " / " + formatMoney(second);
    }
}
