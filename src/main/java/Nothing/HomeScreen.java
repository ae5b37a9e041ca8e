package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The home screen and its editor. Packet -65 (HomeHandler) enters a home: its map, the items
 * placed in it (MapItem on 24-pixel tiles, kept in HomeStore.items and drawn as the map's
 * decorations), its style values (HomeStyle.values) and the players there. In edit mode a tile
 * cursor moves with 2/4/6/8; select on an item offers move, turn and remove, on an empty tile a
 * walk there and the items to place. Every change goes to the server through HomeStore and shows
 * when the answer comes (-74 placed, -66 moved); a removal shows at once.
 *
 * The static get/set methods are how the editor's actions reach one field each.
 */
public final class HomeScreen extends BaseScreen {
    /**
     * Made on first use by getInstance; hide and liftItem check for null because the screen may
     * not exist yet.
     */
    public static HomeScreen instance;
    /** The most items one home holds; placing is offered only below it. */
    private static final int MAX_ITEMS = 40;
    /**
     * Pixels per tile, the same 24 HomeHandler uses when turning packet bytes into positions.
     */
    private static final int TILE = 24;

    // The home.
    int ownerId;
    byte mapId;
    byte level;
    /** Players visiting (PlayerAvatar with id and status), from -67. */
    Vector visitors = new Vector();
    /** The home's list (-43). */
    ListEntry[] entries = new ListEntry[0];
    /** Pictures sent with -73, by id; the one under mapId is drawn under the home. */
    private final Hashtable pictures = new Hashtable();

    // The editor.
    boolean editing;
    /** Tile under the edit cursor; -1 when there is none. */
    int cursorX = -1;
    int cursorY = -1;
    /** Tile the player was last sent to; -1 when none. */
    int targetX = -1;
    int targetY = -1;
    /** The item being moved: its tile (x, y) and item id (z); null when none. */
    Point selection;
    MapItem selectedItem;
    /** The item taken off its tile by a move, until the server's -66 puts it down again. */
    MapItem moving;
    /** Index in HomeStore.items of the item picked, -1 for none. */
    int targetSlot = -1;
    /** Index in Assets.itemDefs of the picked item's definition, or of the entry picked. */
    int selectedIndex = -1;
    /** A request is out and its answer not in yet. */
    boolean waiting;
    /** A move is picked and not sent yet. */
    boolean dirty;
    /** The cursor keys are locked while an entry's confirm is shown. */
    boolean blocked;
    /** 1 while more items may be placed, 0 once the home is full. */
    int state;
    /** What the player is waiting for, shown over the map. */
    String pendingLabel;
    /** The style values as the server last had them; HomeStyle.values holds the edited ones. */
    short[] savedOptions = new short[0];
    /** The style value picked for parts 0 to 3 on the style page, -1 for none. */
    private final int[] styleChoice = { -1, -1, -1, -1 };
    Button backButton;

    private final Button menuKey;
    private final Button selectKey;
    private final Button doneKey;
    private final Button leaveKey;

    /**
     * The four keys are built once and swapped in and out by endPick.
     */
    private HomeScreen() {
        menuKey = new Button(Strings.menu, new HomeKeyAction(this, HomeKeyAction.MENU));
        selectKey = new Button(Strings.select, new HomeKeyAction(this, HomeKeyAction.TILE));
        doneKey = new Button(Strings.closeLabel, new FinishEditingAction(this));
        leaveKey = new Button(Strings.exit, new LeaveHomeAction(this));
    }

    public static HomeScreen getInstance() {
        if (instance == null) {
            instance = new HomeScreen();
        }
        return instance;
    }

    /** Asks for the local player's own home. */
    public static void open() {
        // Tile (0, 0) is sent, as refresh does when no target is set.
        HomeStore.getInstance().enterMap(GameMidlet.player.id, 0, 0);
    }

    /** Leaves the home: the city map opens, to pick where to go (as the park's "map" item). */
    public static void hide() {
        // Guarded so leaving works even when no home was ever opened.
        if (instance != null) {
            instance.editing = false;
            instance.moving = null;
        }
        // A new vector, so the world stops sharing the home's item list set in enterMap.
        World.mapItems = new Vector();
        // The world's handler goes in before the city map loads, as HomeHandler does before
        // entering a home.
        WorldHandler.install();
        WorldScreen.getInstance().loadCityMap();
    }

    /**
     * Packet -65: shows the home of owner on map mapId with its style values, level, items and
     * the players in it.
     */
    public final void enterMap(byte mapId, int owner, short[] values, byte level, Vector items, Vector players) {
        this.mapId = mapId;
        this.ownerId = owner;
        this.level = level;
        // HomeStyle.values takes the edits; savedOptions is a separate copy, so editing never
        // changes what the server last had.
        HomeStyle.values = values;
        savedOptions = copy(values);
        // HomeStore and World share this one vector, so items added or removed through HomeStore
        // are drawn without copying.
        HomeStore.getInstance().items = items;
        // The player starts on tile (2, 3), pixel (48, 72); the cursor and target set below match
        // it.
        GameMidlet.player.x = 2 * TILE;
        GameMidlet.player.y = 3 * TILE;
        // The region number is one above the map id; map 0 loads region 1.
        Game.mapView.loadRegion(mapId + 1);
        World.mapItems = items;
        for (int i = 0; i < players.size(); i++) {
            PlayerAvatar p = (PlayerAvatar) players.elementAt(i);
            p.moveTo(p.x, p.y);
            World.addPlayer(p);
        }
        // Every pick and lock is reset, so nothing from a previous home carries over.
        editing = false;
        selection = null;
        selectedItem = null;
        moving = null;
        waiting = false;
        blocked = false;
        cursorX = targetX = 2;
        cursorY = targetY = 3;
        // After the item list is replaced, so the place option follows the new count.
        updateState();
        // Called once editing is off, so the view keys (menu, leave) are shown.
        endPick(this);
        enter();
    }

    /** Asks the server for the home again. */
    public final void refresh() {
        // A target of -1 (none) is sent as tile 0.
        HomeStore.getInstance().enterMap(ownerId, targetX < 0 ? 0 : targetX, targetY < 0 ? 0 : targetY);
    }

    public static void refresh(HomeScreen m) {
        m.refresh();
    }

    /** The stock changed (an item was used): the home is asked for again. */
    public final void reloadItems() {
        refresh();
    }

    /** Packet -74: the server placed an item. */
    public final void addItem(MapItem item) {
        // The new item counts toward MAX_ITEMS, so placing may stop being offered.
        HomeStore.getInstance().items.addElement(item);
        waiting = false;
        pendingLabel = null;
        Game.hideWaiting();
        updateState();
    }

    /** Packet -66: the server moved an item to the tile given. */
    public final void updateItem(MapItem moved) {
        Vector items = HomeStore.getInstance().items;
        MapItem item = null;
        // The lifted item is checked first because liftItem took it out of items, where the search
        // below cannot find it.
        if (moving != null && moving.itemId == moved.itemId) {
            item = moving;
            moving = null;
        } else {
            // Stops at the first match; with duplicate ids only the first is moved.
            for (int i = 0; i < items.size() && item == null; i++) {
                MapItem m = (MapItem) items.elementAt(i);
                if (m.itemId == moved.itemId) {
                    item = m;
                }
            }
        }
        // An id not known here is added as a new item.
        if (item == null) {
            item = moved;
        } else {
            item.x = moved.x;
            item.y = moved.y;
        }
        // Keeps an item found in the list from being added twice, while the lifted one is put
        // back.
        if (!items.contains(item)) {
            items.addElement(item);
        }
        selectedItem = null;
        selection = null;
        waiting = false;
        Game.hideWaiting();
    }

    /** Packet -73: a picture for id (the home's own under mapId). */
    public final void addPicture(byte[] data, short id) {
        try {
            // Keys match by value, so paint finds it with new Integer(mapId); a later picture with
            // the same id replaces the earlier one.
            pictures.put(new Integer(id), Image.createImage(data, 0, data.length));
        } catch (IllegalArgumentException e) {
            // Data that is not an image is dropped, and the home is then drawn without that
            // picture.
            e.printStackTrace();
        }
    }

    /**
     * Packet -67: mode not 0 gives the whole visitor list; mode 0 gives one visitor's status, 0
     * meaning the visitor left.
     */
    public final void updateVisitors(byte mode, byte status, short id, Vector players) {
        if (mode != 0) {
            // The packet's list replaces the old one whole.
            visitors = players;
            return;
        }
        for (int i = 0; i < visitors.size(); i++) {
            PlayerAvatar p = (PlayerAvatar) visitors.elementAt(i);
            if (p.id == id) {
                if (status == 0) {
                    // Returning straight after removing keeps the loop index from skipping an
                    // element.
                    visitors.removeElementAt(i);
                } else {
                    p.status = status;
                }
                return;
            }
        }
        // An unknown visitor is added only when the status is not a leave.
        if (status != 0) {
            PlayerAvatar p = new PlayerAvatar();
            p.id = id;
            p.status = status;
            visitors.addElement(p);
        }
    }

    /** Packet -46: a notice from the server. */
    public final void showNotice(short id, String text) {
        Game.showMessage(text);
    }

    /** Packet -43: the home's list, shown as a menu; picking an entry shows it. */
    public final void setEntries(ListEntry[] entries) {
        this.entries = entries;
        Vector buttons = new Vector();
        for (int i = 0; i < entries.length; i++) {
            // Each button keeps its index; showInfo checks it against the entries current at
            // confirm time.
            buttons.addElement(new Button(entries[i].name, new HomeEntryAction(this, i, entries[i].name)));
        }
        Game.showMenu(Strings.home, buttons);
    }

    /** The view menu: edit, save, ask again, leave, then the visitors (picking one sends it away). */
    final void openMenu() {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Strings.homeEdit, new EditHomeAction(this)));
        buttons.addElement(new Button(Strings.saveLabel, new SaveHomeStyleAction(this)));
        buttons.addElement(new Button(Strings.refresh, new ReloadHomeAction(this)));
        buttons.addElement(new Button(Strings.exit, new LeaveHomeAction(this)));
        // Only the owner gets the visitors listed to send away.
        if (ownerId == GameMidlet.player.id) {
            for (int i = 0; i < visitors.size(); i++) {
                PlayerAvatar p = (PlayerAvatar) visitors.elementAt(i);
                String name = p.name;
                // A visitor with no name is listed by id.
                if (name == null || name.length() == 0) {
                    name = String.valueOf(p.id);
                }
                buttons.addElement(new Button(name, new KickVisitorAction(p)));
            }
        }
        Game.showMenu(Strings.home, buttons);
    }

    /** The cursor tile's menu: move, turn, remove for an item; walk and place for a free tile. */
    final void openTileMenu() {
        Vector buttons = new Vector();
        // No item is skipped here: any item on the cursor tile counts.
        int index = itemAt(cursorX, cursorY, null);
        if (index >= 0) {
            MapItem item = (MapItem) HomeStore.getInstance().items.elementAt(index);
            buttons.addElement(new Button(Strings.homeMove, new MoveItemAction(this, index, item)));
            buttons.addElement(new Button(Strings.homeTurn, new TurnHomeItemAction(this, item)));
            buttons.addElement(new Button(Strings.deleteLabel, new DiscardAction(item)));
        } else {
            buttons.addElement(new Button(Strings.homeWalk, new CursorSelectAction(this, -1)));
            // Placing is offered only while below MAX_ITEMS (state 1).
            if (state == 1) {
                for (int i = 0; i < Assets.itemDefs.size(); i++) {
                    HomeItemDef def = (HomeItemDef) Assets.itemDefs.elementAt(i);
                    if (def.kind == 2) {
                        buttons.addElement(new Button(def.name, new PlaceBuildingAction(this, def, def.name)));
                    } else {
                        buttons.addElement(new Button(def.name, new PlaceItemAction(this, def, def.name)));
                    }
                }
            }
        }
        Game.showMenu(Strings.home, buttons);
    }

    /** Index in HomeStore.items of the item on tile (x, y) other than skip, or -1. */
    final int itemAt(int x, int y, MapItem skip) {
        Vector items = HomeStore.getInstance().items;
        for (int i = 0; i < items.size(); i++) {
            MapItem m = (MapItem) items.elementAt(i);
            // Pixel to tile by integer division: x 130 is tile 5.
            if (m != skip && m.x / TILE == x && m.y / TILE == y) {
                return i;
            }
        }
        return -1;
    }

    private void updateState() {
        // With 39 items state is 1; at 40 it becomes 0.
        state = HomeStore.getInstance().items.size() < MAX_ITEMS ? 1 : 0;
    }

    private static short[] copy(short[] values) {
        short[] c = new short[values.length];
        // A copy, so later edits of HomeStyle.values leave the saved values as they were.
        System.arraycopy(values, 0, c, 0, values.length);
        return c;
    }

    /** Per frame: the map moves on; while editing the camera keeps the cursor in view. */
    public final void update() {
        Game.mapView.update();
        // A cursor of -1 means none, so the map's own animation runs instead.
        if (editing && cursorX >= 0) {
            // Tile to screen pixels: tile 3 at scale 2 is 3 * 24 * 2 = 144.
            Camera.getInstance().dragTo(cursorX * TILE * Config.scale, cursorY * TILE * Config.scale);
            Camera.getInstance().smoothScroll();
        } else {
            Game.mapView.animate();
        }
    }

    /** While editing, 2/4/6/8 move the cursor one tile inside the map. */
    public final void handleInput() {
        // The cursor stays put while a confirm is up or a menu is open.
        if (editing && !blocked && !Game.menu.visible) {
            int dx = 0;
            int dy = 0;
            // One direction per frame; up wins over down, left and right.
            if (Game.isKeyPressed(2)) {
                dy = -1;
            } else if (Game.isKeyPressed(8)) {
                dy = 1;
            } else if (Game.isKeyPressed(4)) {
                dx = -1;
            } else if (Game.isKeyPressed(6)) {
                dx = 1;
            }
            if (dx != 0 || dy != 0) {
                // The four direction keys are cleared after a move, so the same press does not
                // move the cursor again next frame.
                Game.keys[2] = Game.keys[4] = Game.keys[6] = Game.keys[8] = false;
                // Clamped to the map: on a 10-tile-wide map x stays in 0 to 9.
                cursorX = Math.max(0, Math.min(World.mapWidth - 1, cursorX + dx));
                cursorY = Math.max(0, Math.min(World.mapHeight - 1, cursorY + dy));
            }
        }
        super.handleInput();
    }

    public final void paint(Graphics g) {
        // Null until the -73 picture for this map arrives; the map is then drawn without it.
        Image back = (Image) pictures.get(new Integer(mapId));
        Game.mapView.paint(g);
        if (back != null) {
            Camera cam = Camera.getInstance();
            // Drawn over the map but under the overlay, moved with the camera's scroll.
            g.drawImage(back, -cam.scrollX, -cam.scrollY, 0);
        }
        Game.mapView.paintOverlay(g);
        if (editing && cursorX >= 0) {
            Camera cam = Camera.getInstance();
            // One tile on screen, 48 pixels at scale 2.
            int cell = TILE * Config.scale;
            if (selection != null) {
                g.setColor(0x82DBF6);
                g.drawRect(selection.x * cell - cam.scrollX, selection.y * cell - cam.scrollY, cell - 1, cell - 1);
            }
            // Red only while a move is picked and another item stands on the cursor tile; the
            // moved item itself is skipped.
            g.setColor(itemAt(cursorX, cursorY, selectedItem) >= 0 && selection != null ? 0xEE3B3B : 0x15B833);
            g.drawRect(cursorX * cell - cam.scrollX, cursorY * cell - cam.scrollY, cell - 1, cell - 1);
            // A second rectangle one pixel inside gives the cursor a two-pixel border.
            g.drawRect(cursorX * cell - cam.scrollX + 1, cursorY * cell - cam.scrollY + 1, cell - 3, cell - 3);
        }
        if (pendingLabel != null) {
            Game.font.drawString(g, pendingLabel, Game.centerX, 4, 2);
        }
        super.paint(g);
    }

    // ---- the actions' access ----

    /** Edit mode on (keys: select, done) or off (FinishEditingAction then puts the view keys back). */
    static void setEditing(HomeScreen m, boolean on) {
        m.editing = on;
        if (on) {
            if (m.cursorX < 0) {
                // With no cursor yet it starts on the player's tile: pixel 72 is tile 3.
                m.cursorX = GameMidlet.player.x / TILE;
                m.cursorY = GameMidlet.player.y / TILE;
            }
            endPick(m);
        } else {
            m.selection = null;
            m.selectedItem = null;
        }
    }

    /** Starts editing (the view menu's "edit"). */
    static void startEditing(HomeScreen m) {
        setEditing(m, true);
    }

    /** Ends a pick: nothing selected, and the keys of the mode back (edit: select, done). */
    static void endPick(HomeScreen m) {
        m.selection = null;
        m.selectedItem = null;
        m.targetSlot = -1;
        m.blocked = false;
        if (m.editing) {
            m.leftCommand = null;
            m.centerCommand = m.selectKey;
            m.rightCommand = m.doneKey;
        } else {
            m.leftCommand = m.menuKey;
            m.centerCommand = null;
            m.rightCommand = m.leaveKey;
        }
    }

    /** The style values now saved become the ones the server has. */
    static void applyChanges(HomeScreen m) {
        // Copied before the picked choices go in; save copies again afterwards, so after saving it
        // holds what was sent.
        m.savedOptions = copy(HomeStyle.values);
        for (int i = 0; i < m.styleChoice.length; i++) {
            // A choice of -1 and parts past the end of the values are skipped.
            if (m.styleChoice[i] >= 0 && i < HomeStyle.values.length) {
                HomeStyle.values[i] = (short) m.styleChoice[i];
            }
        }
    }

    /** Sends the style values now. */
    static void save(HomeScreen m) {
        applyChanges(m);
        HomeStore.getInstance().saveStyle(HomeStyle.values, 0);
        m.savedOptions = copy(HomeStyle.values);
    }

    static void setFirstIndex(HomeScreen m, int v) {
        m.styleChoice[0] = v;
    }

    static void setSecondIndex(HomeScreen m, int v) {
        m.styleChoice[1] = v;
    }

    static void setThirdIndex(HomeScreen m, int v) {
        m.styleChoice[2] = v;
    }

    static void setFourthIndex(HomeScreen m, int v) {
        m.styleChoice[3] = v;
    }

    /** A request named name is out: it is shown until the answer comes. */
    static void startRequest(HomeScreen m, String name) {
        m.waiting = true;
        setPendingLabel(m, name);
    }

    static void setPendingLabel(HomeScreen m, String label) {
        m.pendingLabel = label;
    }

    /**
     * The check before a move (ConfirmMoveAction): true, with the message shown, when the item can
     * NOT stand on the cursor tile because another item is there.
     */
    static boolean isCursorTaken(HomeScreen m, ItemDef def) {
        // The item being moved is skipped, so its own tile never counts as taken.
        if (m.itemAt(m.cursorX, m.cursorY, m.selectedItem) >= 0) {
            Game.showMessage(Strings.homeOccupied);
            return true;
        }
        return false;
    }

    // The edit cursor's tile, under the names the actions use.
    static int getCursorX(HomeScreen m) {
        return m.cursorX;
    }

    static int getCursorY(HomeScreen m) {
        return m.cursorY;
    }

    static int getX(HomeScreen m) {
        return m.cursorX;
    }

    static int getY(HomeScreen m) {
        return m.cursorY;
    }

    static int tileX(HomeScreen m) {
        return m.cursorX;
    }

    static int tileY(HomeScreen m) {
        return m.cursorY;
    }

    static int getTileX(HomeScreen m) {
        return m.cursorX;
    }

    static int getTileY(HomeScreen m) {
        return m.cursorY;
    }

    static void setX(HomeScreen m, int v) {
        m.cursorX = v;
    }

    static void setY(HomeScreen m, int v) {
        m.cursorY = v;
    }

    static int getTargetX(HomeScreen m) {
        return m.targetX;
    }

    static int getTargetY(HomeScreen m) {
        return m.targetY;
    }

    static void setTargetX(HomeScreen m, int v) {
        m.targetX = v;
    }

    static void setTargetY(HomeScreen m, int v) {
        m.targetY = v;
    }

    /** Drops the item picked for a move (HomeEntryAction, before it sends the player to the target tile). */
    static void clearTarget(HomeScreen m) {
        m.selection = null;
        m.selectedItem = null;
    }

    static Point getSelection(HomeScreen m) {
        return m.selection;
    }

    static void setSelection(HomeScreen m, Point p) {
        m.selection = p;
    }

    static void setSelectedItem(HomeScreen m, MapItem item) {
        m.selectedItem = item;
    }

    static void setTargetSlot(HomeScreen m, int v) {
        m.targetSlot = v;
    }

    static void selectSlot(HomeScreen m, int v) {
        m.targetSlot = v;
    }

    static void setSelectedIndex(HomeScreen m, int v) {
        m.selectedIndex = v;
    }

    static void setWaiting(HomeScreen m, boolean v) {
        m.waiting = v;
    }

    static void setDirty(HomeScreen m, boolean v) {
        m.dirty = v;
    }

    static void setBlocked(HomeScreen m, boolean v) {
        m.blocked = v;
    }

    static void setState(HomeScreen m, int v) {
        m.state = v;
    }

    /** Items now in the home. */
    static int getItemCount(HomeScreen m) {
        return HomeStore.getInstance().items.size();
    }

    static int getMaxItems() {
        return MAX_ITEMS;
    }

    /** The item leaves its tile; the server's -66 puts it on the new one. */
    static void liftItem(MapItem item) {
        // Removed now so it is no longer drawn; kept in moving so updateItem puts this same object
        // back.
        HomeStore.getInstance().items.removeElement(item);
        if (instance != null) {
            instance.moving = item;
        }
    }

    /** Ordinary items (placed with kind 1) count their moves; buildings do not. */
    static boolean countsMoves(MapItem item) {
        return item.placement != 2;
    }

    /** Entry index of the home's list was confirmed: its name and numbers are shown. */
    static void showInfo(HomeScreen m, int index, String name) {
        m.selectedIndex = index;
        m.waiting = false;
        // endPick also clears blocked, freeing the cursor keys HomeEntryAction locked.
        endPick(m);
        // An index from an older, longer list shows nothing.
        if (index >= 0 && index < m.entries.length) {
            ListEntry e = m.entries[index];
            Game.showMessage(name + ": " + e.value + " / " + e.extra);
        }
    }
}
