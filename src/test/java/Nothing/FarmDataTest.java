package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The farm catalogue as the server sends it (replies 55 and 56, formats in FarmData): regions,
 * seeds, animals and tools are read into the records FarmWorld and the farm lists look up.
 */
public class FarmDataTest {

    private static byte[] regions() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(2);
        for (int i = 0; i < 2; i++) {
            out.writeShort(0); // sheet
            out.writeShort(i * 16);
            out.writeShort(0);
            out.writeShort(16);
            out.writeShort(16);
        }
        return bytes.toByteArray();
    }

    private static byte[] lists() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1); // one seed
        out.writeShort(0);
        out.writeUTF("Corn");
        out.writeShort(2); // growth minutes
        out.writeShort(10); // minutes until withered
        out.writeShort(5); // price gold
        out.writeShort(0); // price coins
        out.writeShort(3); // sell price
        out.writeShort(4); // yield
        out.writeByte(8);
        for (int k = 0; k < 8; k++) out.writeShort(k % 2);
        out.writeByte(1); // one animal
        out.writeByte(60);
        out.writeByte(1); // herd
        out.writeUTF("Chicken");
        out.writeUTF("Lays eggs");
        out.writeInt(3);
        out.writeInt(50);
        out.writeInt(0);
        out.writeShort(7); // product price
        out.writeShort(-1); // shop picture
        out.writeShort(-1); // product picture
        out.writeShort(1); // product icon region
        for (int k = 0; k < 3; k++) out.writeShort(-1);
        for (int r = 0; r < 3; r++) for (int k = 0; k < 12; k++) out.writeByte(r);
        out.writeByte(1); // one tool
        out.writeShort(111);
        out.writeUTF("Feed");
        out.writeShort(-1);
        out.writeShort(2);
        out.writeShort(0);
        out.writeBoolean(true);
        out.writeByte(5);
        out.writeByte(1);
        return bytes.toByteArray();
    }

    @Test
    public void catalogueIsRead() throws Exception {
        FarmData.loadImageInfo(regions());
        FarmData.loadTreeInfo(lists());

        assertEquals(2, FarmData.imageInfos.length);
        assertEquals(16, FarmData.imageInfos[1].srcX);

        TileSprite corn = FarmData.findTreeInfo(0);
        assertNotNull(corn);
        assertEquals("Corn", corn.name);
        assertEquals(2, corn.x);
        assertEquals(5, corn.offsets[0]);
        assertEquals(8, corn.frames.length);
        assertEquals(corn, FarmData.getTreeInfoAt(0));
        assertNull(FarmData.findTreeInfo(9));

        EntityData chicken = FarmData.findPlant(60);
        assertNotNull(chicken);
        assertEquals(1, chicken.flags);
        assertEquals("Chicken", chicken.displayName);
        assertEquals(3, chicken.value);
        assertEquals(50, chicken.stats[0]);
        assertEquals(7, chicken.maxHp);
        assertEquals(-1, chicken.targetId);
        assertEquals(2, chicken.frames[2][11]);
        // No sheet has arrived, so the product icon cannot be cut yet.
        assertNull(chicken.icon);

        assertEquals(1, FarmData.mapObjects.size());
        ImageFrame feed = (ImageFrame) FarmData.mapObjects.elementAt(0);
        assertEquals(111, feed.frameX);
        assertEquals("Feed", feed.label);
        assertEquals(5, feed.layer);
        assertEquals(1, feed.alpha);
        assertEquals(0, FarmData.pendingCount);
    }
}
