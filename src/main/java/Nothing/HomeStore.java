package Nothing;

import java.util.Vector;

/**
 * The home editor's store: the items placed in the home being shown (HomeScreen reads and draws
 * them) and every change to them, each sent to the server at once through RequestSender's builder.
 * The server answers a placement with -74, a move with -66, entering with -65 (HomeHandler).
 *
 * Requests (client to server; the reply comes back under the same id where there is one):
 * HOME_ENTER i owner, b tileX, b tileY; HOME_PLACE s item, b tileX, b tileY, b transform, b kind;
 * HOME_MOVE s item, b fromX, b fromY, b toX, b toY, b transform; HOME_REMOVE s item, b tileX,
 * b tileY; HOME_STYLE b part, b n, [s value]n; HOME_KICK i entry id; HOME_ANSWER i slot, b id,
 * utf text; HOME_ADD i item, i count.
 */
public final class HomeStore {
    /**
     * Request ids; HOME_ENTER, HOME_PLACE, HOME_MOVE and HOME_KICK are also the ids their replies
     * come back under.
     */
    public static final byte HOME_ENTER = -65;
    public static final byte HOME_PLACE = -74;
    public static final byte HOME_MOVE = -66;
    public static final byte HOME_REMOVE = -72;
    public static final byte HOME_STYLE = -70;
    public static final byte HOME_KICK = -67;
    public static final byte HOME_ANSWER = -75;
    public static final byte HOME_ADD = -71;

    private static HomeStore instance;

    /** Items placed in the home being shown (MapItem, positions in map pixels). */
    public Vector items = new Vector();

    /**
     * Created on first use, and every caller shares its one items list.
     */
    public static HomeStore getInstance() {
        if (instance == null) {
            instance = new HomeStore();
        }
        return instance;
    }

    /**
     * Starts a request on the shared builder. The caller writes the fields in the order listed
     * above and then must call close.
     */
    private static PacketBuilder open(byte id) {
        // Home replies come to HomeHandler, so it takes the packets from here on.
        HomeHandler.register();
        PacketBuilder out = RequestSender.getBuilder();
        out.open(id);
        return out;
    }

    /** Asks to enter the home of owner, standing on the given tile. */
    public final void enterMap(int owner, int tileX, int tileY) {
        PacketBuilder out = open(HOME_ENTER);
        out.writeInt(owner);
        out.writeByte(tileX);
        out.writeByte(tileY);
        out.close();
    }

    /** Places a new item; it is shown when the server's -74 confirms it. */
    public final void add(MapItem item) {
        PacketBuilder out = open(HOME_PLACE);
        out.writeShort(item.itemId);
        // Map pixels to tiles at 24 px per tile. Integer division drops the remainder, so x = 100
        // gives tile 4.
        out.writeByte(item.x / 24);
        out.writeByte(item.y / 24);
        out.writeByte(item.transform);
        out.writeByte(item.placement);
        out.close();
    }

    /** Adds count of an item to the home's stock (bought or given). */
    public final void add(int itemId, int count) {
        PacketBuilder out = open(HOME_ADD);
        out.writeInt(itemId);
        out.writeInt(count);
        out.close();
    }

    /**
     * Moves the item standing on tile (fromX, fromY) to tile (toX, toY) with the transform; the
     * server's -66 puts it there.
     */
    public final void moveItem(int itemId, int fromX, int fromY, int toX, int toY, int transform) {
        PacketBuilder out = open(HOME_MOVE);
        out.writeShort(itemId);
        out.writeByte(fromX);
        out.writeByte(fromY);
        out.writeByte(toX);
        out.writeByte(toY);
        out.writeByte(transform);
        out.close();
    }

    /** Takes an item out of the home at once and tells the server. */
    public final void removeItem(MapItem item) {
        // Unlike add and moveItem, this changes the local list at once instead of waiting for the
        // server's answer.
        items.removeElement(item);
        PacketBuilder out = open(HOME_REMOVE);
        out.writeShort(item.itemId);
        out.writeByte(item.x / 24);
        out.writeByte(item.y / 24);
        out.close();
    }

    /** Removes an entry (a visitor) from the home; the server answers with -67. */
    public final void kickVisitor(int id) {
        PacketBuilder out = open(HOME_KICK);
        out.writeInt(id);
        out.close();
    }

    /** Sends the home's style values (HomeStyle.values) as part part. */
    public final void saveStyle(short[] values, int part) {
        PacketBuilder out = open(HOME_STYLE);
        out.writeByte(part);
        // The count goes first, as one byte, so the reader knows how many shorts follow.
        out.writeByte(values.length);
        for (int i = 0; i < values.length; i++) {
            out.writeShort(values[i]);
        }
        out.close();
    }

    /** Answers the input dialog of -75 for the slot. */
    public final void submit(String text, int slot, int id) {
        PacketBuilder out = open(HOME_ANSWER);
        // Field order is slot, then id, then text; the server reads them in this order.
        out.writeInt(slot);
        out.writeByte(id);
        out.writeUTF(text);
        out.close();
    }
}
