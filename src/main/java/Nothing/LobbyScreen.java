package Nothing;

import Nothing.main.Game;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The lobby of a table game: the list of rooms of the game picked on GamePickerScreen (level 0), then the
 * tables of the room picked (level 1). A table is joined by selecting it (its password is asked
 * when it has one; JoinTableAction sends it), by typing its number (ParseTableNumberAction, then the
 * password, sent by SendInputAction), or a new one is opened (number -1). All three go out as
 * request 8 (room, table, password). Lists come back as reply 7, a refused join as reply 8; a
 * joined table arrives as reply 10 (PacketHandler), which opens the game's table screen.
 */
public final class LobbyScreen extends BaseScreen {
    private static LobbyScreen instance;

    /** 0 while the rooms are listed, 1 while the tables of a room are listed. */
    public static int level;
    /** The game picked on GamePickerScreen: 0 Tiến Lên, 1 Phỏm, 2 Caro, 3 Cờ Tướng. */
    public static int mode;

    /** The room whose tables are listed. */
    public byte roomId = -1;
    /** The room the typed table number goes to. */
    public byte joinRoomId;
    /** The typed table number; -1 opens a new table. */
    public int tableNumber;

    private Vector rooms = new Vector();
    private Vector tables = new Vector();
    private int selected;
    private int scroll;
    private String roomName = "";

    private Button selectButton;
    private Button menuButton;
    private Button backButton;

    public static LobbyScreen getInstance() {
        if (instance == null) {
            instance = new LobbyScreen();
        }
        return instance;
    }

    public LobbyScreen() {
        selectButton = new Button(Strings.selectLabel, new LobbyAction(this, LobbyAction.SELECT));
        menuButton = new Button(Strings.menuLabel, new LobbyAction(this, LobbyAction.MENU));
        backButton = new Button(Strings.backLabel, new LobbyBackAction(this));
    }

    /** Opens the lobby of a game: its room list. */
    public static void open(int game) {
        // The handler is installed before reload sends the first list request.
        PacketHandler.install();
        mode = game;
        level = 0;
        LobbyScreen s = getInstance();
        s.roomId = -1;
        s.rooms.removeAllElements();
        s.tables.removeAllElements();
        s.selected = 0;
        s.enter();
        s.reload();
    }

    /** Back at the table list of the room, after leaving a table. */
    public static void reset() {
        LobbyScreen s = getInstance();
        // A roomId of -1 means no room was picked, so the room list is shown again.
        level = s.roomId == -1 ? 0 : 1;
        s.selected = 0;
        s.enter();
        s.reload();
    }

    /** The back key: from the tables to the rooms, from the rooms to the game picker. */
    public static void goBack() {
        LobbyScreen s = getInstance();
        // This clears the waiting text of a list request still pending, so it does not stay on
        // screen after going back.
        Game.hideWaiting();
        if (level == 1) {
            level = 0;
            s.roomId = -1;
            s.selected = 0;
            s.reload();
        } else {
            GamePickerScreen.getInstance().enter();
        }
    }

    /** Asks the server for the list shown: the game's rooms, or the room's tables. */
    public final void reload() {
        Game.showWaiting(Strings.loadingText);
        if (level == 0) {
            // The game is sent as a negative number: mode 0 sends -1, and mode 3 sends -4.
            TableSender.getInstance().sendListRequest((byte) (-1 - mode));
        } else {
            TableSender.getInstance().sendListRequest(roomId);
        }
    }

    /** After the table number was typed: asks for the password, then SendInputAction sends 8. */
    public final void submit() {
        // The room is copied when the password is asked, so the request goes to the room that was
        // listed when the number was typed.
        joinRoomId = roomId;
        Game.inputDialog.show(Strings.passwordPrompt, new SendInputAction(this), 3);
    }

    /** Asks for a table number to join (a new table when -1 is typed). */
    public final void askNumber() {
        Game.inputDialog.show(Strings.numberPrompt, new ParseTableNumberAction(this), 1);
    }

    /** Opens a new table in the listed room, asking for its password (empty for none). */
    public final void createTable() {
        tableNumber = -1;
        submit();
    }

    /** Right key: refresh, join a table by its number, open a new table. */
    public final void showMenu() {
        Vector list = new Vector();
        list.addElement(new Button(Strings.refreshLabel, new ReloadLobbyAction(this)));
        // Joining by number and opening a table both need a room, so they are offered only while
        // tables are listed.
        if (level == 1) {
            list.addElement(new Button(Strings.joinByNumberLabel, new LobbyAction(this, LobbyAction.NUMBER)));
            list.addElement(new Button(Strings.createTableLabel, new LobbyAction(this, LobbyAction.CREATE)));
        }
        Game.menu.show(list, 0);
    }

    /** Centre key: opens the room, or joins the table under the cursor. */
    public final void openSelected() {
        if (level == 0) {
            // Cờ Tướng has no table screen: its rooms are listed, and no further.
            if (mode == 3) {
                Game.showMessage(Strings.noTableScreen);
                return;
            }
            // An empty or shorter list makes the centre key do nothing.
            if (selected < rooms.size()) {
                LobbyEntry room = (LobbyEntry) rooms.elementAt(selected);
                roomId = room.id;
                roomName = room.label;
                level = 1;
                selected = 0;
                // Tables of the previous room are cleared, so they are not shown while the new
                // list loads.
                tables.removeAllElements();
                reload();
            }
            return;
        }
        if (selected >= tables.size()) {
            return;
        }
        LobbyEntry table = (LobbyEntry) tables.elementAt(selected);
        // A locked table asks for its password first. An open one is joined at once with an empty
        // password.
        if (table.locked) {
            Game.inputDialog.show(Strings.passwordPrompt, new JoinTableAction(this, table), 3);
        } else {
            Game.showWaiting(Strings.loadingText);
            TableSender.getInstance().sendJoin(roomId, table.id, "");
        }
    }

    /**
     * Lobby replies. 7: b kind; kind 0 rooms: b n, n x (b id, utf name, b tables, i stake); kind 1
     * tables: b room, b n, n x (b id, b players, b seats, bool playing, bool locked, i stake).
     * 8: bool ok, utf reason (a refused join).
     */
    public final void onPacket(Packet pk) throws java.io.IOException {
        DataInputStream in = pk.input;
        // Any reply ends the wait, including a refusal.
        Game.hideWaiting();
        if (pk.type == 8) {
            boolean ok = in.readBoolean();
            String reason = in.readUTF();
            // A successful join shows nothing here, because the table itself arrives as reply 10.
            if (!ok) {
                Game.showMessage(reason);
            }
            return;
        }
        byte kind = in.readByte();
        if (kind == 0) {
            rooms.removeAllElements();
            // The count is a signed byte. A count above 127 reads as negative, the loop does not
            // run, and the list ends up empty.
            int n = in.readByte();
            for (int i = 0; i < n; i++) {
                LobbyEntry room = new LobbyEntry();
                room.id = in.readByte();
                room.label = in.readUTF();
                room.subtype = in.readByte();
                room.stake = in.readInt();
                rooms.addElement(room);
            }
            // The room list is replaced at either level, but the cursor is reset only while that
            // list is the one shown.
            if (level == 0 && selected >= rooms.size()) {
                selected = 0;
            }
        } else {
            // The table list is replaced whichever room the reply names. The cursor is reset only
            // for the listed room.
            byte room = in.readByte();
            tables.removeAllElements();
            int n = in.readByte();
            for (int i = 0; i < n; i++) {
                LobbyEntry table = new LobbyEntry();
                table.id = in.readByte();
                table.subtype = in.readByte();
                table.level = in.readByte();
                table.active = in.readBoolean();
                table.locked = in.readBoolean();
                table.stake = in.readInt();
                // The id is shown as the label after "#" in paint.
                table.label = String.valueOf(table.id);
                tables.addElement(table);
            }
            // The cursor is kept where it was unless it now falls past the end of the list.
            if (room == roomId && level == 1 && selected >= tables.size()) {
                selected = 0;
            }
        }
    }

    public final void enter() {
        super.enter();
        leftCommand = backButton;
        centerCommand = selectButton;
        rightCommand = menuButton;
    }

    /** Keeps the row under the cursor inside the visible part of the list. */
    public final void update() {
        // Example: height 320, bar 40 and font 16 give a list top of 42 and a row height of 24, so
        // 238/24 = 9 rows are visible.
        int visible = (Game.height - Game.barHeight - listTop()) / rowHeight();
        if (selected < scroll) {
            scroll = selected;
        } else if (visible > 0 && selected >= scroll + visible) {
            scroll = selected - visible + 1;
        }
    }

    public final void handleInput() {
        super.handleInput();
        int n = level == 0 ? rooms.size() : tables.size();
        if (Game.isKeyPressed(2) && selected > 0) {
            selected--;
        } else if (Game.isKeyPressed(8) && selected < n - 1) {
            selected++;
        } else if (Game.pointerReleased && Game.pointerY < Game.height - Game.barHeight) {
            int row = (Game.pointerY - listTop()) / rowHeight() + scroll;
            if (row >= 0 && row < n) {
                // Clearing the flag keeps the same release from being handled again.
                Game.pointerReleased = false;
                // A tap on the highlighted row opens it; a tap on another row only moves the
                // cursor there.
                if (row == selected) {
                    openSelected();
                }
                selected = row;
            }
        }
    }

    private static int rowHeight() {
        // Each row is one font line plus 8 pixels of padding.
        return Game.font.getHeight() + 8;
    }

    private static int listTop() {
        // The list top leaves two font lines and 10 pixels for the title.
        return Game.font.getHeight() * 2 + 10;
    }

    public final void paint(Graphics g) {
        g.setColor(0x103020);
        g.fillRect(0, 0, Game.width, Game.height);
        String title = level == 0 ? GamePickerScreen.menuLabels[mode] : GamePickerScreen.menuLabels[mode] + " - " + roomName;
        g.setColor(0xFFFFFF);
        Game.font.drawString(g, title, Game.centerX, 4, 2);
        Vector list = level == 0 ? rooms : tables;
        int y = listTop();
        // Drawing stops once less than half a row is left above the bar.
        for (int i = scroll; i < list.size() && y < Game.height - Game.barHeight - rowHeight() / 2; i++) {
            LobbyEntry d = (LobbyEntry) list.elementAt(i);
            if (i == selected) {
                g.setColor(0x2F7050);
                g.fillRect(2, y, Game.width - 4, rowHeight() - 2);
            }
            g.setColor(0xFFFFFF);
            String text;
            if (level == 0) {
                text = d.label + " (" + d.subtype + ")";
            } else {
                // Example: "#5  2/4 * [P]" is table 5 with 2 players and 4 seats, playing and
                // locked.
                text = "#" + d.label + "  " + d.subtype + "/" + d.level + (d.active ? " *" : "") + (d.locked ? " [P]" : "");
            }
            Game.font.drawString(g, text, 8, y + 4, 0);
            Game.font.drawString(g, Game.formatMoney(d.stake), Game.width - 8, y + 4, 1);
            y += rowHeight();
        }
        // The empty-list text is held back while a request is pending, so it does not flash during
        // loading.
        if (list.size() == 0 && Game.waitingText == null) {
            Game.font.drawString(g, Strings.emptyList, Game.centerX, listTop() + 4, 2);
        }
        super.paint(g);
    }
}
