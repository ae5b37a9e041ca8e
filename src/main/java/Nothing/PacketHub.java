package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

/**
 * The hub: NetworkConnection's listener. PacketReader hands it every packet after the key; it
 * decodes the account replies (log in, register, avatar; ids and layouts in Protocol) and passes
 * every other packet to the current sub-handler in `listener`, which the module handlers install
 * (PacketHandler, WorldHandler, HomeHandler, PacketDispatcher). Its statics decode the records
 * that several modules share.
 */
public final class PacketHub {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    public static PacketHub instance = new PacketHub();

    /** The module handler that gets every packet the hub does not decode itself. */
    public PacketListener listener;
    /** Run when connecting fails (ConnectTask, ConnectionTimeoutTask, an early drop). */
    public Action failAction = new ConnectFailAction();

    public static PacketHub getInstance() {
        return instance;
    }

    /**
     * Makes this hub the connection's listener and connects to host:port. Requests queued before
     * the key arrives go out right after it (QueueWorker).
     */
    public final void connect(String host, int port) {
        NetworkConnection connection = NetworkConnection.getInstance();
        connection.setListener(this);
        connection.connect(new StringBuffer("socket://").append(host).append(":").append(port).toString());
    }

    public final void handle(Packet packet) throws IOException {
        // Account replies are decoded here; any other type goes to listener, and is dropped while
        // no listener is installed.
        switch (packet.type) {
            case Protocol.LOGIN:
                onLogin(packet);
                return;
            case Protocol.REGISTER:
                onRegister(packet);
                return;
            case Protocol.AVATAR:
                onAvatar(packet);
                return;
            case Protocol.ITEMS:
                onItems(packet);
                return;
            case Protocol.SERVICE:
                onService(packet);
                return;
            case Protocol.MUSIC:
                onMusic(packet);
                return;
            default:
                if (listener != null) {
                    listener.handle(packet);
                }
        }
    }

    /** LOGIN reply: a refusal shows the server's message and hangs up; else the player follows. */
    private void onLogin(Packet packet) throws IOException {
        // Closes the login dialog and the waiting box before either outcome is shown.
        Game.closeDialog();
        Game.hideWaiting();
        byte result = packet.input.readByte();
        // A refusal carries only a message after the result byte.
        if (result == Protocol.FAILED) {
            // Hangs up before the message, so the refused session does not stay connected.
            NetworkConnection.getInstance().disconnect();
            Game.showMessage(packet.input.readUTF());
            return;
        }
        PlayerAvatar player = new PlayerAvatar();
        readPlayer(packet, player);
        // Stored as the session's player whether or not it has an avatar yet.
        GameMidlet.player = player;
        ++LoginScreen.sessionCount;
        LoginScreen.getInstance().saveLogin();
        // NO_AVATAR opens avatar building; any other accepted result has a WORLD record after the
        // player.
        if (result == Protocol.NO_AVATAR) {
            BuildMenuScreen.getInstance().enter();
        } else {
            enterWorld(packet);
        }
    }

    /** REGISTER reply: the server's message; a refused account also hangs up. */
    private void onRegister(Packet packet) throws IOException {
        byte result = packet.input.readByte();
        String message = packet.input.readUTF();
        // Any result other than OK hangs up; the message is shown either way.
        if (result != Protocol.OK) {
            NetworkConnection.getInstance().disconnect();
        }
        Game.showMessage(message);
    }

    /** AVATAR reply: the world once the avatar is stored, else the server's message. */
    private void onAvatar(Packet packet) throws IOException {
        Game.closeDialog();
        Game.hideWaiting();
        // The result byte comes first; a message follows only on failure, and a WORLD record only
        // on OK.
        if (packet.input.readByte() != Protocol.OK) {
            Game.showMessage(packet.input.readUTF());
            return;
        }
        enterWorld(packet);
    }

    /** ITEMS: the item catalogue, replacing Assets.items, the table shop's entries and the home's items. */
    private void onItems(Packet packet) throws IOException {
        // A short count, then per item: id, category, mode, status, name, two prices, shop id and
        // style. A negative count throws.
        ItemDef[] items = new ItemDef[packet.input.readShort()];
        for (int i = 0; i < items.length; i++) {
            ItemDef item = new ItemDef();
            item.id = packet.input.readShort();
            item.category = packet.input.readByte();
            item.mode = packet.input.readByte();
            item.status = packet.input.readByte();
            item.name = packet.input.readUTF();
            item.prices[0] = packet.input.readInt();
            item.prices[1] = packet.input.readInt();
            item.shopId = packet.input.readInt();
            item.styleValue = packet.input.readShort();
            // Goods (category 40, never worn) have no art here: their one frame is the placeholder
            // tile (Assets.addPlaceholderTile, below), so a prize (85) and the lists show them.
            // Clothes keep none: a player is drawn as the plain figure (PlayerAvatar.draw).
            if (item.category == 40) {
                item.frameIndices = new short[1];
            }
            items[i] = item;
        }
        // Replaced as a whole; refreshAssets runs before the two lists below are read.
        Assets.items = items;
        Assets.refreshAssets();
        // Then the table shop's entries, which WorldScreen.showTableShop lists by kind.
        Assets.tableEntries.removeAllElements();
        // A short count, then per entry: item id, kind, icon, one price and name.
        int entries = packet.input.readShort();
        for (int i = 0; i < entries; i++) {
            TableEntry entry = new TableEntry();
            entry.itemId = packet.input.readShort();
            entry.kind = packet.input.readByte();
            entry.iconIndex = packet.input.readShort();
            entry.prices[0] = packet.input.readInt();
            entry.name = packet.input.readUTF();
            Assets.tableEntries.addElement(entry);
        }
        // Then the items a home can hold (HomeScreen's menu), found by item id (itemId).
        Assets.itemDefs.removeAllElements();
        // A short count, then per home item: item id, kind, name and price.
        int furniture = packet.input.readShort();
        for (int i = 0; i < furniture; i++) {
            HomeItemDef def = new HomeItemDef();
            def.itemId = packet.input.readShort();
            def.kind = packet.input.readByte();
            def.name = packet.input.readUTF();
            def.price = packet.input.readInt();
            Assets.itemDefs.addElement(def);
        }
        // Runs last, once the items and both lists are in place.
        Assets.addPlaceholderTile();
    }

    /** SERVICE reply: the hotline number (kept on the login screen), or a message to show. */
    private void onService(Packet packet) throws IOException {
        byte kind = packet.input.readByte();
        String text = packet.input.readUTF();
        // Kind 5 carries the hotline number, which is also shown as a message.
        if (kind == 5) {
            LoginScreen.getInstance().setHotline(text);
        }
        Game.showMessage(text);
    }

    /** MUSIC reply: the track's MIDI bytes to store and play, or none, so it is offered by name. */
    private void onMusic(Packet packet) throws IOException {
        byte track = packet.input.readByte();
        String name = packet.input.readUTF();
        // An int length, then that many bytes; readFully throws EOFException if the payload is
        // shorter.
        byte[] data = new byte[packet.input.readInt()];
        packet.input.readFully(data);
        // A zero length means no MIDI was sent, so the track is played by name.
        if (data.length == 0) {
            MusicPlayer.instance.playTrack(name, track);
        } else {
            MusicPlayer.instance.queueMidi(data, track);
        }
    }

    /** WORLD record: the region to open, where the player stands and who else is there. */
    private static void enterWorld(Packet packet) throws IOException {
        // Layout: b region, b sub, s x, s y, then the list of other players.
        byte region = packet.input.readByte();
        byte sub = packet.input.readByte();
        short x = packet.input.readShort();
        short y = packet.input.readShort();
        Vector others = readList(packet);
        // A game picked on the game picker before logging in (OpenSelectedAction) opens once the
        // world is there.
        int game = WorldScreen.pendingTarget;
        // The city's and park's replies from here on go to WorldHandler (and CityHandler).
        WorldHandler.install();
        WorldScreen.getInstance().enterRegion(region, sub, x, y, others);
        if (game >= 0 && game <= 3) {
            GamePickerScreen.openGame(game);
            LobbyScreen.open(game);
        }
    }

    /** PLAYER record (the layout WorldHandler.readPlayerInfo reads) into the given player. */
    static void readPlayer(Packet packet, PlayerAvatar player) throws IOException {
        ((Entity) player).id = packet.input.readInt();
        // Layout: i id, utf name, b item count, s per item, s x, s y, b level, b hp, s sprite.
        player.setName(packet.input.readUTF());
        // A signed byte; a count above 127 reads as negative and adds no items.
        byte count = packet.input.readByte();
        for (int i = 0; i < count; i++) {
            player.addItem(new ItemRecord(packet.input.readShort()));
        }
        player.x = packet.input.readShort();
        player.y = packet.input.readShort();
        player.level = packet.input.readByte();
        // The byte read is subtracted from 100. Example: 30 becomes 70.
        player.hpPercent = (byte) (100 - packet.input.readByte());
        player.spriteId = packet.input.readShort();
    }

    /** b n, then n PLAYER records: the players of a map. */
    public static Vector readList(Packet packet) throws IOException {
        // A signed byte count; a negative count returns an empty list.
        byte count = packet.input.readByte();
        Vector players = new Vector();
        for (int i = 0; i < count; i++) {
            PlayerAvatar player = new PlayerAvatar();
            readPlayer(packet, player);
            players.addElement(player);
        }
        return players;
    }

    /**
     * A player's move, sent back for the walk request (54 on the park map, 76 on the farm and at
     * home): i player id, s x, s y, b mode.
     */
    public static void handleRequest(Packet packet) throws IOException {
        int playerId = packet.input.readInt();
        short x = packet.input.readShort();
        short y = packet.input.readShort();
        byte mode = packet.input.readByte();
        WorldScreen.addWalkStep(playerId, x, y, mode);
    }

    /**
     * A chat line, sent back for CitySender.sendChat (55 on the park map, 77 on the farm and at
     * home): i player id, utf text.
     */
    public static void handleResponse(Packet packet) throws IOException {
        int playerId = packet.input.readInt();
        String text = packet.input.readUTF();
        WorldScreen.onChat(playerId, text);
    }
}
