/*
 * Singleton that builds client requests. Each method opens a packet with a command code, writes
 * its fields in a fixed order and closes it. A few methods also show a wait status or close the
 * dialog. The order and width of each write are the wire layout, so changing a byte to a short
 * changes what the receiver reads.
 */
package Nothing;

import java.io.IOException;

public final class PacketSender extends PacketBuilder {
    private static PacketSender instance;

    /**
     * Created on first call and reused afterwards.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    public final void requestSheet(short id) {
        open((byte) 54);
        writeShort(id);
        close();
        // The wait status is shown after the packet is closed.
        Nothing.main.Game.showStatus(Strings.waitMessage);
    }

    public final void requestImageInfo() {
        open((byte) 55);
        close();
        Nothing.main.Game.showStatus(Strings.waitMessage);
    }

    public final void requestLists() {
        open((byte) 56);
        close();
        Nothing.main.Game.showStatus(Strings.waitMessage);
    }

    public final void requestState() {
        open((byte) 60);
        close();
    }

    public final void requestFarm(int ownerId) {
        open((byte) 61);
        writeInt(ownerId);
        close();
    }

    public final void sendBuy(short id, byte count, int mode) {
        open((byte) 62);
        try {
            // Writes go straight to stream.out; an IOException is swallowed and close still runs.
            stream.out.writeShort(id);
            // writeByte keeps only the low 8 bits, so a count of 260 is written as 4.
            stream.out.writeByte(count);
            stream.out.writeByte(mode);
        } catch (IOException ignored) {
        }
        close();
        // Unlike most requests here, a buy also closes the dialog once the packet is done.
        Nothing.main.Game.closeDialog();
    }

    public final void sendSell(short id) {
        open((byte) 63);
        writeShort(id);
        close();
    }

    /**
     * Planting writes an int, then two bytes; using a tool writes an int, a byte and a short, so
     * the two bodies differ in length.
     */
    public final void sendPlant(int ownerId, int plotIndex, int seedId) {
        open((byte) 64);
        try {
            stream.out.writeInt(ownerId);
            // Both bytes keep only their low 8 bits, so a plotIndex of 260 goes out as 4.
            stream.out.writeByte(plotIndex);
            stream.out.writeByte(seedId);
        } catch (IOException ignored) {
        }
        close();
    }

    public final void sendUseTool(int ownerId, int target, int toolId) {
        open((byte) 65);
        try {
            stream.out.writeInt(ownerId);
            stream.out.writeByte(target);
            // The tool id takes 16 bits here, while the target is truncated to one byte.
            stream.out.writeShort(toolId);
        } catch (IOException ignored) {
        }
        close();
    }

    public final void sendHarvest(int ownerId, int plotIndex) {
        open((byte) 66);
        try {
            stream.out.writeInt(ownerId);
            // Harvest has no third field: an int owner followed by one plot byte.
            stream.out.writeByte(plotIndex);
        } catch (IOException ignored) {
        }
        close();
    }

    /**
     * Command codes are not in numeric order: land is 70, its price 69, collect 74, an animal's sale 73.
     */
    public final void sendBuyLand(int ownerId, int firstCell) {
        open((byte) 70);
        try {
            stream.out.writeInt(ownerId);
            // These requests catch any Exception, not only IOException, and still close.
            stream.out.writeByte(firstCell);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void requestLandPrice(int ownerId) {
        open((byte) 69);
        writeInt(ownerId);
        close();
    }

    public final void sendCollect(int ownerId, int animalId) {
        open((byte) 74);
        try {
            stream.out.writeInt(ownerId);
            // The id is written as its low byte.
            stream.out.writeByte(animalId);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendSellAnimal(int ownerId, byte animalId) {
        open((byte) 73);
        try {
            stream.out.writeInt(ownerId);
            // The animal id is already a byte, so nothing is truncated.
            stream.out.writeByte(animalId);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendBuyAnimal(EntityData data, int mode) {
        // Dialogs are hidden before this packet is built, unlike sendBuy which hides them
        // after.
        Nothing.main.Game.closeDialog();
        open((byte) 71);
        try {
            // No owner id is sent: only the entry's type and the mode, one byte each.
            stream.out.writeByte(data.type);
            stream.out.writeByte(mode);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void requestAnimalPrice(int ownerId, int animalId) {
        open((byte) 72);
        try {
            stream.out.writeInt(ownerId);
            // Same layout as collect: int owner, then the id's low byte.
            stream.out.writeByte(animalId);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendMove(int id, int value) {
        open((byte) 75);
        try {
            stream.out.writeInt(id);
            // The value is written as its low byte, so values above 255 wrap.
            stream.out.writeByte(value);
        } catch (Exception ignored) {
        }
        close();
    }
}
