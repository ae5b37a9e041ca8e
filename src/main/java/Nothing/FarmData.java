package Nothing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The farm catalogue, sent by the server and kept in RMS ("farmdata") between sessions:
 * the picture sheets (bigImages), the regions cut from them (imageInfos), the seeds (treeInfos,
 * SeedInfo; a seed's id is its index), the animals (animals, EntityData) and the tools and feed
 * (tools, FarmTool).
 *
 * Download (farm replies, PacketDispatcher): 51 tells the version of every part (each sheet by its
 * id); checkVersions asks for each part whose version differs from the stored one (request 54 per
 * sheet, 55 the regions, 56 seeds, animals and tools) and counts them in pendingCount. When the
 * last part has arrived the catalogue is saved and the farm state (request 60) is asked for again,
 * which then goes on into the farm.
 *
 * Part formats (big-endian, DataInputStream):
 * sheet (reply 54): s index, s sheet count, u16 length, PNG bytes.
 * regions (reply 55): s n, n x (s sheet, s srcX, s srcY, s width, s height).
 * seeds, animals, tools (reply 56): b nSeeds, nSeeds x (s id, utf name, s growth minutes,
 *   s minutes until withered, s price gold, s price coins, s sell price, s yield, b nFrames,
 *   nFrames x s region: 0-5 growth stages, 6 withered, 7 icon);
 *   b nAnimals, nAnimals x (b id, b class (EntityData.animalClass), utf name, utf text, i growth minutes,
 *   i price gold, i price coins, s product sell price, s shop picture (Assets), s product picture
 *   (Assets, -1 none), s product icon region (-1 none), 3 x s stage picture (Assets), 3 x 12 b frames);
 *   b nTools, nTools x (s id, utf name, s picture (Assets frame), s price gold, s price coins,
 *   bool sold in the shop, b use (useKind: 4 used on an animal, 5 thrown feed, 7 plot care),
 *   b target (targetClass: 0 plot supply, 1-4 animal class, 100 every animal but fish, 101 all)).
 */
public final class FarmData {
    /**
     * Indexed by sheet id; a slot is null while its sheet is missing or empty.
     */
    public static Image[] bigImages = new Image[0];
    /**
     * Indexed by region number, the number that seed frames and productRegion use.
     */
    public static Tile[] imageInfos = new Tile[0];
    public static SeedInfo[] treeInfos = new SeedInfo[0];
    public static Vector animals = new Vector();
    public static Vector tools = new Vector();
    /** Parts asked for and not yet received. */
    public static int pendingCount;

    /**
     * sheetVersions and sheetData are parallel arrays: same length, and a sheet's version sits at
     * its own index.
     */
    private static short[] sheetVersions = new short[0];
    private static byte[][] sheetData = new byte[0][];
    /**
     * -1 means no stored part. A stored version is compared with the one reply 51 announces.
     */
    private static int infoVersion = -1, listsVersion = -1;
    /**
     * Versions from the last reply 51, given to each part as it arrives.
     */
    private static int wantedInfo = -1, wantedLists = -1;
    private static short[] wantedSheets = new short[0];
    private static byte[] infoData, listsData;
    private static boolean loaded;

    private static final String STORE = "farmdata";

    /**
     * Looks a seed up by its own id, not its position; null when there is none.
     */
    public static SeedInfo findTreeInfo(int id) {
        for (int i = 0; i < treeInfos.length; i++)
            if (treeInfos[i].id == id) return treeInfos[i];
        return null;
    }

    /**
     * An index out of range gives null instead of an exception.
     */
    public static SeedInfo getTreeInfoAt(int index) {
        if (index < 0 || index >= treeInfos.length) return null;
        return treeInfos[index];
    }

    /**
     * Matches on type, which holds the animal id read in buildLists.
     */
    public static EntityData findAnimal(int id) {
        for (int i = 0; i < animals.size(); i++) {
            EntityData e = (EntityData) animals.elementAt(i);
            if (e.type == id) return e;
        }
        return null;
    }

    /**
     * Reply 51: the id (its index among the sheets, as a region names it) and version of each
     * sheet, the version of the regions (value) and of the seed/animal/tool lists (capacity).
     * Parts whose stored version differs are requested.
     */
    public static void checkVersions(byte count, short[] ids, short[] versions, int newInfoVersion, int newListsVersion) {
        // The stored catalogue must be in memory before its versions can be compared.
        loadSaved();
        pendingCount = 0;
        int size = 0;
        // The table is sized to the largest id + 1, so ids may have gaps. Ids 0, 2 and 5 give size
        // 6.
        for (int i = 0; i < count; i++) size = Math.max(size, ids[i] + 1);
        // Rebuilt on every reply 51; a slot whose id is not listed keeps version 0.
        wantedSheets = new short[size];
        // Resizes both arrays and keeps the stored sheets whose index still fits.
        if (sheetData.length != size) {
            byte[][] d = new byte[size][];
            short[] v = new short[size];
            for (int i = 0; i < size && i < sheetData.length; i++) {
                d[i] = sheetData[i];
                v[i] = sheetVersions[i];
            }
            sheetData = d;
            sheetVersions = v;
        }
        for (int i = 0; i < count; i++) {
            wantedSheets[ids[i]] = versions[i];
            // A missing sheet or a changed version is requested, and each request adds one to
            // pendingCount.
            if (sheetData[ids[i]] == null || sheetVersions[ids[i]] != versions[i]) {
                pendingCount++;
                PacketSender.getInstance().requestSheet(ids[i]);
            }
        }
        wantedInfo = newInfoVersion;
        wantedLists = newListsVersion;
        if (infoData == null || infoVersion != newInfoVersion) {
            pendingCount++;
            PacketSender.getInstance().requestImageInfo();
        }
        if (listsData == null || listsVersion != newListsVersion) {
            pendingCount++;
            PacketSender.getInstance().requestLists();
        }
    }

    /** Reply 54: sheet index of count sheets. */
    public static void setSheet(short index, short count, byte[] data) {
        // A negative index is ignored and does not count as received, so pendingCount stays as it
        // is.
        if (index < 0) return;
        if (index >= sheetData.length) {
            // Grows to cover both count and index. Index 7 with count 5 gives 8 slots.
            byte[][] d = new byte[Math.max(count, index + 1)][];
            short[] v = new short[d.length];
            System.arraycopy(sheetData, 0, d, 0, sheetData.length);
            System.arraycopy(sheetVersions, 0, v, 0, sheetVersions.length);
            sheetData = d;
            sheetVersions = v;
        }
        sheetData[index] = data;
        // Only a sheet named in the last reply 51 takes that version; any other keeps its old one,
        // or 0 in a new slot.
        if (index < wantedSheets.length) sheetVersions[index] = wantedSheets[index];
        // Every sheet is decoded again on each arrival, and the icons are rebuilt.
        buildSheets();
        received();
    }

    /** Reply 55: the picture regions. */
    public static void loadImageInfo(byte[] data) {
        infoData = data;
        // Takes the version announced in reply 51, so the part is not asked for again next
        // session.
        infoVersion = wantedInfo;
        buildImageInfo();
        received();
    }

    /** Reply 56: seeds, animals and tools. */
    public static void loadLists(byte[] data) {
        listsData = data;
        listsVersion = wantedLists;
        buildLists();
        received();
    }

    private static void received() {
        // Replies that arrive when nothing is pending are ignored, so the count never drops below
        // zero.
        if (pendingCount <= 0) return;
        pendingCount--;
        if (pendingCount == 0) {
            // Saved once, when the last awaited part has arrived.
            saveCatalogue();
            // The farm state was answered while parts were missing; ask again to go on.
            PacketSender.getInstance().requestState();
        }
    }

    /** Stores the catalogue and its versions in RMS. */
    public static void saveCatalogue() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Layout: s sheet count, then for each sheet s version, i length and its bytes; then
            // regions and lists, each as i version, i length and bytes. loadSaved reads them in
            // the same order.
            out.writeShort(sheetData.length);
            for (int i = 0; i < sheetData.length; i++) {
                out.writeShort(sheetVersions[i]);
                // A missing sheet is written as zero bytes, and loadSaved turns that back into
                // null.
                byte[] d = sheetData[i] == null ? new byte[0] : sheetData[i];
                out.writeInt(d.length);
                out.write(d);
            }
            writePart(out, infoVersion, infoData);
            writePart(out, listsVersion, listsData);
            out.close();
            Storage.save(STORE, bytes.toByteArray());
        } catch (IOException e) {
            // A failed save is only logged; the catalogue in memory stays as it is.
            e.printStackTrace();
        }
    }

    private static void writePart(DataOutputStream out, int version, byte[] data) throws IOException {
        out.writeInt(version);
        if (data == null) data = new byte[0];
        out.writeInt(data.length);
        out.write(data);
    }

    /** Reads the stored catalogue once. */
    private static void loadSaved() {
        if (loaded) return;
        // Set before reading, so a failed read is not tried again in this session.
        loaded = true;
        DataInputStream in = Assets.openStream(STORE);
        // With no store, everything stays empty and every part is requested.
        if (in == null) return;
        try {
            int n = in.readShort();
            sheetData = new byte[n][];
            sheetVersions = new short[n];
            for (int i = 0; i < n; i++) {
                sheetVersions[i] = in.readShort();
                sheetData[i] = new byte[in.readInt()];
                in.readFully(sheetData[i]);
                if (sheetData[i].length == 0) sheetData[i] = null;
            }
            infoVersion = in.readInt();
            infoData = new byte[in.readInt()];
            in.readFully(infoData);
            listsVersion = in.readInt();
            listsData = new byte[in.readInt()];
            in.readFully(listsData);
            in.close();
            buildSheets();
            buildImageInfo();
            buildLists();
        } catch (IOException e) {
            e.printStackTrace();
            // A damaged store is dropped as a whole, so every part is requested again.
            sheetData = new byte[0][];
            sheetVersions = new short[0];
            infoData = listsData = null;
        }
    }

    /** On a lost connection: nothing is awaited any more. */
    public static void resetPending() {
        // Later replies then neither save the catalogue nor ask for the farm state.
        pendingCount = 0;
    }

    private static void buildSheets() {
        bigImages = new Image[sheetData.length];
        for (int i = 0; i < sheetData.length; i++) {
            // Missing or empty slots leave a null image, which buildIcons skips.
            if (sheetData[i] != null && sheetData[i].length > 0)
                bigImages[i] = Image.createImage(sheetData[i], 0, sheetData[i].length);
        }
        buildIcons();
    }

    private static void buildImageInfo() {
        // With no region data, the regions already built are kept.
        if (infoData == null || infoData.length == 0) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(infoData));
            Tile[] t = new Tile[in.readShort()];
            for (int i = 0; i < t.length; i++) {
                t[i] = new Tile();
                // A region's frame is its position in the list.
                t[i].frame = (short) i;
                t[i].sheet = in.readShort();
                t[i].srcX = in.readShort();
                t[i].srcY = in.readShort();
                t[i].width = in.readShort();
                t[i].height = in.readShort();
            }
            // Assigned only after the whole list is read, so a short read keeps the old regions.
            imageInfos = t;
            buildIcons();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void buildLists() {
        if (listsData == null || listsData.length == 0) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(listsData));
            SeedInfo[] seeds = new SeedInfo[in.readByte()];
            for (int i = 0; i < seeds.length; i++) {
                SeedInfo t = new SeedInfo();
                t.id = in.readShort();
                t.name = in.readUTF();
                t.label = t.name;
                t.growMinutes = in.readShort();
                t.witherMinutes = in.readShort();
                // prices[0] is the gold price and prices[1] the coin price, as in the layout
                // above.
                t.prices[0] = in.readShort();
                t.prices[1] = in.readShort();
                t.sellPrice = in.readShort();
                t.yieldCount = in.readShort();
                t.frames = new short[in.readByte()];
                for (int k = 0; k < t.frames.length; k++) t.frames[k] = in.readShort();
                seeds[i] = t;
            }
            Vector animalList = new Vector();
            int n = in.readByte();
            for (int i = 0; i < n; i++) {
                EntityData e = new EntityData();
                e.type = in.readByte();
                e.animalClass = in.readByte();
                e.displayName = in.readUTF();
                e.description = in.readUTF();
                e.growMinutes = in.readInt();
                e.prices[0] = in.readInt();
                e.prices[1] = in.readInt();
                e.productPrice = in.readShort();
                e.shopPicture = in.readShort();
                e.productPicture = in.readShort();
                e.productRegion = in.readShort();
                for (int k = 0; k < 3; k++) e.stagePictures[k] = in.readShort();
                // readFully reads as many bytes as each row holds, and the format fixes that at
                // 12.
                for (int r = 0; r < 3; r++) in.readFully(e.frames[r]);
                animalList.addElement(e);
            }
            Vector toolList = new Vector();
            n = in.readByte();
            for (int i = 0; i < n; i++) {
                FarmTool f = new FarmTool();
                f.id = in.readShort();
                f.label = in.readUTF();
                f.frameId = in.readShort();
                f.goldPrice = in.readShort();
                f.coinPrice = in.readShort();
                f.soldInShop = in.readBoolean();
                f.useKind = in.readByte();
                f.targetClass = in.readByte();
                toolList.addElement(f);
            }
            // The three lists are replaced together and only after a full parse, so a failed read
            // keeps the old ones.
            treeInfos = seeds;
            animals = animalList;
            tools = toolList;
            buildIcons();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Cuts each animal's product icon out of the sheets. */
    private static void buildIcons() {
        // Regions are in unscaled pixels. With scale 2, region 10,4 of size 16x16 is cut at 20,8
        // as 32x32.
        int s = Config.scale;
        for (int i = 0; i < animals.size(); i++) {
            EntityData e = (EntityData) animals.elementAt(i);
            // Cleared first, so an animal whose region or sheet is gone keeps no old icon.
            e.icon = null;
            // A region of -1 means the product has no icon.
            if (e.productRegion < 0 || e.productRegion >= imageInfos.length) continue;
            Tile r = imageInfos[e.productRegion];
            if (r.sheet < 0 || r.sheet >= bigImages.length || bigImages[r.sheet] == null) continue;
            e.icon = ImageUtil.subImage(r.srcX * s, r.srcY * s, r.width * s, r.height * s, bigImages[r.sheet]);
        }
    }
}
