/*
 * Reads a packed resource file into memory in one pass. The constructor reads a header of names
 * and sizes, then all entry data, XOR-decodes both and closes the stream. Lookups scan for an
 * exact name. A static instance is set by init, used by loadImage and cleared by dispose, so
 * loadImage must follow init and dispose must come last.
 */
package Nothing;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourcePack {
   static ResourcePack instance;
   private String path;
   private int[] offsets;
   private int[] sizes;
   private byte[] data;
   // XOR key applied to entry names and data
   private byte[] key = new byte[]{0, 0, 0, 0};
   private int keyLength = this.key.length;
   private int position;
   private int count;
   private DataInputStream stream;
   private String[] names;

   public static void dispose() {
      // Requires a prior init; with no instance this throws.
      instance.closeStream();
      instance = null;
      System.gc();
   }

   public static Image loadImage(String name) {
      // Callers pass names without the extension; ".png" is appended here.
      return instance.findImage(name + ".png");
   }

   public static void init(String fileName) {
      instance = new ResourcePack(Strings.getResourcePath() + fileName);
   }

   // Layout: entry count, then per entry its name length, name and data size, then all data
   public ResourcePack(String path) {
      int offset = 0;
      int total = 0;
      this.path = path;
      this.position = 0;
      this.stream = new DataInputStream(this.getClass().getResourceAsStream(this.path));

      try {
         // The entry count is one unsigned byte, so a pack holds at most 255 entries.
         this.count = this.stream.readUnsignedByte();
         int unused = 0;
         ++this.position;
         this.names = new String[this.count];
         this.offsets = new int[this.count];
         this.sizes = new int[this.count];

         for(int i = 0; i < this.count; ++i) {
            // The name length is a signed byte, so names can be at most 127 bytes.
            byte nameLength = this.stream.readByte();
            byte[] nameBytes = new byte[nameLength];
            // A single read may return fewer bytes than asked, so the name is read in full.
            this.stream.readFully(nameBytes);
            this.xorDecode(nameBytes);
            // Decoded with the platform's default charset.
            this.names[i] = new String(nameBytes);
            // Offsets run through the data block in header order; sizes 10 then 20 give offsets 0
            // and 10 and a total of 30.
            this.offsets[i] = offset;
            // Each size is an unsigned short, so an entry holds at most 65535 bytes.
            this.sizes[i] = this.stream.readUnsignedShort();
            offset += this.sizes[i];
            total += this.sizes[i];
            // Counts header bytes: one length byte, the name and a two-byte size.
            this.position += nameLength + 3;
         }

         this.data = new byte[total];
         this.stream.readFully(this.data);
         this.xorDecode(this.data);
      } catch (IOException e) {
         // On a read error the pack keeps whatever was filled in, and later lookups may find
         // missing or null entries.
         e.printStackTrace();
      }

      // Runs whether or not reading succeeded.
      this.closeStream();
   }

   private void xorDecode(byte[] bytes) {
      int length = bytes.length;

      for(int i = 0; i < length; ++i) {
         // The key repeats by position; with a 4-byte key, byte 5 uses key[1].
         bytes[i] = (byte)(bytes[i] ^ this.key[i % this.keyLength]);
      }

   }

   private void closeStream() {
      try {
         if (this.stream == null) {
            return;
         }

         this.stream.close();
      } catch (IOException e) {
         ;
      }

   }

   private Image findImage(String name) {
      for(int i = 0; i < this.count; ++i) {
         // A linear search, so with duplicate names the first entry wins.
         if (this.names[i].compareTo(name) == 0) {
            return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
         }
      }

      // An unknown name gives null, not an exception.
      return null;
   }

   public final byte[] readBytes(String name) {
      for(int i = 0; i < this.count; ++i) {
         if (this.names[i].compareTo(name) == 0) {
            // Returns a fresh copy, so callers may change it without touching the pack's data.
            byte[] bytes = new byte[this.sizes[i]];
            System.arraycopy(this.data, this.offsets[i], bytes, 0, this.sizes[i]);
            return bytes;
         }
      }

      return null;
   }

   public ResourcePack() {
   }
}
