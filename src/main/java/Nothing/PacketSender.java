package Nothing;

import java.io.IOException;

/**
 * Lazily created singleton that writes request packets, each opened with its command byte and
 * ended by close.
 */
public final class PacketSender extends PacketBuilder {
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Commands 54, 55 and 56 also put up a wait message after sending.
     */
    public final void sendSelect(short id) {
        open((byte) 54);
        writeShort(id);
        close();
        Nothing.main.Game.showStatus(Strings.waitMessage);
    }

    public final void sendClose() {
        open((byte) 55);
        close();
        Nothing.main.Game.showStatus(Strings.waitMessage);
    }

    public final void sendCancel() {
        open((byte) 56);
        close();
        Nothing.main.Game.showStatus(Strings.waitMessage);
    }

    public final void sendLeave() {
        open((byte) 60);
        close();
    }

    public final void sendRequest(int id) {
        open((byte) 61);
        writeInt(id);
        close();
    }

    /**
     * Write errors are ignored and the packet is still closed, so a partial body can be sent;
     * dialogs are then hidden.
     */
    public final void sendDropItem(short id, byte slot, int mode) {
        open((byte) 62);
        try {
            stream.out.writeShort(id);
            stream.out.writeByte(slot);
            stream.out.writeByte(mode);
        } catch (IOException ignored) {
        }
        close();
        Nothing.main.Game.closeDialog();
    }

    public final void sendRemove(short id) {
        open((byte) 63);
        writeShort(id);
        close();
    }

    /**
     * Gives write an int, then two bytes; trades write an int, a byte and a short, so the two
     * bodies differ in length.
     */
    public final void sendGive(int id, int value, int extra) {
        open((byte) 64);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
            stream.out.writeByte(extra);
        } catch (IOException ignored) {
        }
        close();
    }

    public final void sendTrade(int id, int value, int extra) {
        open((byte) 65);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
            stream.out.writeShort(extra);
        } catch (IOException ignored) {
        }
        close();
    }

    public final void sendBuy(int id, int value) {
        open((byte) 66);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
        } catch (IOException ignored) {
        }
        close();
    }

    /**
     * Command codes are not in numeric order: sell is 70, code 69, use 74, equip 73.
     */
    public final void sendSell(int id, int value) {
        open((byte) 70);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendCode(int code) {
        open((byte) 69);
        writeInt(code);
        close();
    }

    public final void sendUse(int id, int value) {
        open((byte) 74);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendEquip(int id, byte value) {
        open((byte) 73);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendItem(EntityData data, int mode) {
        // Dialogs are hidden before this packet is built, unlike sendDropItem which hides them
        // after.
        Nothing.main.Game.closeDialog();
        open((byte) 71);
        try {
            // Only the data's type byte is sent, not the whole record.
            stream.out.writeByte(data.type);
            stream.out.writeByte(mode);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendAttack(int id, int value) {
        open((byte) 72);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
        } catch (Exception ignored) {
        }
        close();
    }

    public final void sendMove(int id, int value) {
        open((byte) 75);
        try {
            stream.out.writeInt(id);
            stream.out.writeByte(value);
        } catch (Exception ignored) {
        }
        close();
    }
}
