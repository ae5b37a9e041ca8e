package Nothing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import Nothing.main.Game;

/**
 * The asset catalogue and the stored data. The catalogue tables (item definitions, tiles, icons,
 * sprite entries, sheets, frames, animations, item data and shop table entries) are filled by the
 * loaders that receive them and are read here by id; refreshAssets() must run after a loader has
 * replaced {@link #items}. Stored data is one RMS record per store (see Storage.save).
 */
public final class Assets {
    /** Item definitions, in any order, may hold nulls; looked up by ItemDef.id. */
    public static ItemDef[] items = new ItemDef[0];
    /** Image regions by index (ItemDef.frameIndices, HomeItemDef.tileIndex, ItemTemplate.tileIndex). */
    public static Tile[] tiles = new Tile[0];
    /** Small icons by index (TableEntry.iconIndex). */
    public static Tile[] icons = new Tile[0];
    /** Animations of the definitions, by ItemDef.typeIndex. */
    public static SpriteEntry[] entries = new SpriteEntry[0];
    /** Sheet images by sheet id (Tile.sheet, SpriteItem.spriteId). */
    public static SpriteData[] sheets = new SpriteData[0];
    /** Effect animations by id (AnimatedSprite). */
    public static SpriteData[] animations = new SpriteData[0];
    /** Whole-image frames by index (FarmTool, MapItem). */
    public static FrameData[] frames = new FrameData[0];
    /** Map item data (HomeItemDef) by index. */
    public static Vector itemDefs = new Vector();
    /** Shop/route table (TableEntry), filtered by kind. */
    public static Vector tableEntries = new Vector();

    /** items by id; rebuilt by refreshAssets. */
    private static ItemDef[] byId = new ItemDef[0];
    /** Returned for a missing frame: no image, currentFrame -1, size 0. */
    private static final FrameData NO_FRAME = new FrameData();
    /** Returned for an item without an animation: frame 0, still. */
    private static final SpriteEntry NO_ENTRY = new SpriteEntry();

    private Assets() {
    }

    // ---- stored data (RMS) ----

    /**
     * The single record of record store rms as a stream, or null when the store or its record
     * does not exist.
     */
    public static DataInputStream openStream(String rms) {
        RecordStore store = null;
        try {
            // False: a missing store is not created; it throws a RecordStoreException, which gives
            // null.
            store = RecordStore.openRecordStore(rms, false);
            int id = Storage.firstRecordId(store);
            // A negative id means the store holds no record.
            if (id < 0) {
                return null;
            }
            byte[] data = store.getRecord(id);
            if (data == null) {
                return null;
            }
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (RecordStoreException e) {
            return null;
        } finally {
            // The store is closed on every path, including the early returns; the stream reads the
            // bytes getRecord copied out.
            Storage.close(store);
        }
    }

    /** Drops all stored data: every record store of the MIDlet suite is deleted. */
    public static void reset() {
        String[] names = RecordStore.listRecordStores();
        // listRecordStores gives null when the suite has no stores.
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            try {
                RecordStore.deleteRecordStore(names[i]);
            } catch (RecordStoreException e) {
                // A failed delete is printed and the remaining stores are still deleted.
                e.printStackTrace();
            }
        }
    }

    // ---- catalogue upkeep ----

    /** Empties the catalogue so that the loaders fill it anew and its images can be collected. */
    public static void clear() {
        items = new ItemDef[0];
        tiles = new Tile[0];
        icons = new Tile[0];
        entries = new SpriteEntry[0];
        sheets = new SpriteData[0];
        animations = new SpriteData[0];
        frames = new FrameData[0];
        itemDefs.removeAllElements();
        tableEntries.removeAllElements();
        // The index is emptied with items so getItem cannot return a definition from the old
        // catalogue.
        byId = new ItemDef[0];
    }

    /** Rebuilds the id index of {@link #items} and restarts every animation. */
    public static void refreshAssets() {
        // Stays -1 when items is empty or all null, which gives a zero-length index. Ids 3 and 7
        // give an index of 8 slots.
        int max = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].id > max) {
                max = items[i].id;
            }
        }
        ItemDef[] index = new ItemDef[max + 1];
        for (int i = 0; i < items.length; i++) {
            // Negative ids are left out. With duplicate ids the first in items wins, the same one
            // the search in getItem finds.
            if (items[i] != null && items[i].id >= 0 && index[items[i].id] == null) {
                index[items[i].id] = items[i];
            }
        }
        byId = index;
        // Every animation starts again at its first frame.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] != null) {
                entries[i].animFrame = 0;
            }
        }
    }

    // ---- item definitions ----

    /** The item definition with this id, or null. */
    public static ItemDef getItem(int id) {
        // The indexed definition is used only while it still carries this id; otherwise items is
        // searched in order.
        if (id >= 0 && id < byId.length && byId[id] != null && byId[id].id == id) {
            return byId[id];
        }
        // Not indexed yet (a loader filled items without refreshAssets): search.
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].id == id) {
                return items[i];
            }
        }
        return null;
    }

    /** Same as {@link #getItem(int)}. */
    public static ItemDef find(int id) {
        return getItem(id);
    }

    /** Same as {@link #getItem(int)}. */
    public static ItemDef findItem(int id) {
        return getItem(id);
    }

    /** Same as {@link #getItem(int)}. */
    public static ItemDef getItemDef(int id) {
        return getItem(id);
    }

    /** Same as {@link #getItem(int)}. */
    public static ItemDef getSprite(int id) {
        return getItem(id);
    }

    /** Clothing categories (10, 20, 30, 50) are worn, not used. */
    public static boolean isWearable(int category) {
        return category == 10 || category == 20 || category == 30 || category == 50;
    }

    /** Same as {@link #isWearable(int)}: a worn item cannot be used on oneself. */
    public static boolean isRestricted(int category) {
        return isWearable(category);
    }

    /** The record (ItemRecord) in records whose code is id, or null. */
    public static ItemRecord findRecordById(Vector records, int id) {
        for (int i = 0; i < records.size(); i++) {
            ItemRecord rec = (ItemRecord) records.elementAt(i);
            if (rec.code == id) {
                return rec;
            }
        }
        return null;
    }

    /** The first record (ItemRecord) in records whose item is of this category, or null. */
    public static ItemRecord findRecord(int category, Vector records) {
        for (int i = 0; i < records.size(); i++) {
            ItemRecord rec = (ItemRecord) records.elementAt(i);
            // Records whose item is unknown are skipped.
            ItemDef def = getItem(rec.code);
            if (def != null && def.category == category) {
                return rec;
            }
        }
        return null;
    }

    /** The definition of the first record in records whose item is of this category, or null. */
    public static ItemDef findItemDef(Vector records, int category) {
        ItemRecord rec = findRecord(category, records);
        return rec == null ? null : getItem(rec.code);
    }

    /** The animation entry of item id; a still entry when the item or its entry is missing. */
    public static SpriteEntry lookupEntry(short id) {
        ItemDef def = getItem(id);
        // An out-of-range typeIndex or an empty slot gives the shared still entry.
        if (def != null && def.typeIndex >= 0 && def.typeIndex < entries.length && entries[def.typeIndex] != null) {
            return entries[def.typeIndex];
        }
        return NO_ENTRY;
    }

    // ---- other tables ----

    /** The sheet with this id, or null. */
    public static SpriteData get(int id) {
        // An out-of-range id gives null rather than an exception.
        return id >= 0 && id < sheets.length ? sheets[id] : null;
    }

    /** Same as {@link #get(int)}. */
    public static SpriteData getSheet(int id) {
        return get(id);
    }

    /** Same as {@link #get(int)}. */
    public static SpriteData getAsset(int id) {
        return get(id);
    }

    /** The effect animation with this id, or null. */
    public static SpriteData findAnimation(int id) {
        return id >= 0 && id < animations.length ? animations[id] : null;
    }

    /** The frame with this index; an empty frame (no image, currentFrame -1) when missing. */
    public static FrameData getFrameData(int id) {
        if (id >= 0 && id < frames.length && frames[id] != null) {
            return frames[id];
        }
        return NO_FRAME;
    }

    /** The map item data (HomeItemDef) of the item with this id (its itemId), or null. */
    public static HomeItemDef getItemData(int id) {
        for (int i = 0; i < itemDefs.size(); i++) {
            if (((HomeItemDef) itemDefs.elementAt(i)).itemId == id) {
                return (HomeItemDef) itemDefs.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Makes tile 0 a blank grey square one map tile big, on a sheet of its own: the placeholder
     * art of the map items (HomeItemDef.tileIndex 0), when no tile table has been loaded.
     */
    public static void addPlaceholderTile() {
        // Does nothing once any tile table exists, so loaded tiles are never replaced.
        if (tiles.length > 0) {
            return;
        }
        SpriteData sheet = new SpriteData();
        // The image is in scaled pixels, while the tile size below is in unscaled units. At scale
        // 2 the image is 48 by 48.
        sheet.image = Image.createImage(24 * Config.scale, 24 * Config.scale);
        Graphics g = sheet.image.getGraphics();
        g.setColor(0x808080);
        g.fillRect(0, 0, sheet.image.getWidth(), sheet.image.getHeight());
        Tile tile = new Tile();
        // The new sheet's id is the slot it is appended to.
        tile.sheet = (short) sheets.length;
        tile.width = tile.height = 24;
        // Sheets grow by one, and the existing sheets keep their ids.
        SpriteData[] grown = new SpriteData[sheets.length + 1];
        System.arraycopy(sheets, 0, grown, 0, sheets.length);
        grown[sheets.length] = sheet;
        sheets = grown;
        tiles = new Tile[] { tile };
    }

    // ---- painters ----

    /** Draws image at (x, y) with the anchor; nothing when there is no image. */
    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    /**
     * Draws item id at (x, y) with the anchor, in the current frame of its animation (one frame
     * every two ticks); nothing when the item is unknown.
     */
    public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
        ItemDef def = getItem(id);
        if (def == null) {
            return;
        }
        SpriteEntry entry = lookupEntry((short) id);
        if (entry.size > 1) {
            // Only animated entries advance. At ticks 10 and size 4 this is (10 >> 1) % 4 = 1.
            entry.animFrame = (Game.ticks >> 1) % entry.size;
        }
        def.draw(g, x, y, entry.frameIndex + entry.animFrame, anchor);
    }

    /**
     * Draws the region (srcX, srcY, w, h), in unscaled units, of sheet id with its top-left corner
     * at (x, y), mirrored when facing is Entity.LEFT.
     */
    public static void drawSprite(Graphics g, int id, int srcX, int srcY, int w, int h, int x, int y, int facing) {
        SpriteData sheet = get(id);
        if (sheet == null || sheet.image == null) {
            return;
        }
        int s = Config.scale;
        // Only the source region is scaled; x and y are already screen pixels. At scale 2, region
        // (8, 0, 16, 16) reads (16, 0, 32, 32).
        g.drawRegion(sheet.image, srcX * s, srcY * s, w * s, h * s,
                facing == Entity.LEFT ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws icon id at (x, y) with the anchor; nothing when there is no such icon. */
    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        if (id >= 0 && id < icons.length && icons[id] != null) {
            icons[id].draw(g, x, y, anchor);
        }
    }
}
