/*
 * Builds and sends the client's city requests, such as movement, chat, friend answers, gifts,
 * follows, travel answers and rides. A single lazily made instance reuses the inherited
 * PacketBuilder stream. Each send method calls open with a packet type, writes its fields in a
 * fixed wire order, then calls close. That open, write, close order must hold so the fields land
 * in the right packet. Some methods write through stream.out directly, others through the
 * inherited writeInt, writeByte, writeShort and writeUTF helpers.
 */
package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.Game;

import java.io.IOException;

public final class CitySender extends PacketBuilder {

    /**
     * Created on the first getInstance call and shared afterwards, so every sender call goes
     * through one builder stream.
     */
    private static CitySender instance;

    public static CitySender getInstance() {
        if (instance == null) {
            instance = new CitySender();
        }
        return instance;
    }

    /**
     * The body is region and code as bytes, then the player's current x and y as shorts, so the
     * position is taken at send time.
     */
    public final void sendEnterRegion(int region, int code) {
        // The menu is dismissed only while GamePickerScreen.busyCount is zero.
        if (GamePickerScreen.busyCount == 0) {
            Game.dismissMenu();
        }
        open(CityHandler.ENTER);
        try {
            this.stream.out.writeByte(region);
            this.stream.out.writeByte(code);
            this.stream.out.writeShort(GameMidlet.player.x);
            this.stream.out.writeShort(GameMidlet.player.y);
        } catch (IOException e) {
            e.printStackTrace();
        }
        close();
    }

    public final void sendWalk(int x, int y, int mode) {
        open((byte) 54);
        try {
            this.stream.out.writeShort(x);
            this.stream.out.writeShort(y);
            this.stream.out.writeByte(mode);
        } catch (IOException ioException) {
        }
        close();
    }

    /**
     * Chat goes out as type 77 when GameMidlet.mode is 10 and as type 55 otherwise, with the same
     * UTF body.
     */
    public final void sendChat(String message) {
        if (GameMidlet.mode == 10) {
            open((byte) 77);
        } else {
            open((byte) 55);
        }
        writeUTF(message);
        close();
    }

    public final void sendIdRequest(int value) {
        open(CityHandler.FRIEND_REQUEST);
        writeInt(value);
        close();
    }

    public final void sendFriendAnswer(int askerId, boolean accept) {
        open(CityHandler.FRIEND_ANSWER);
        try {
            this.stream.out.writeInt(askerId);
            this.stream.out.writeBoolean(accept);
        } catch (IOException ioException) {
        }
        close();
    }

    public final void sendGift(int targetId, int itemId, int currency) {
        open((byte) 58);
        try {
            this.stream.out.writeInt(targetId);
            this.stream.out.writeShort(itemId);
            this.stream.out.writeByte(currency);
        } catch (IOException ioException) {
        }
        close();
    }

    public final void sendActionTo(int targetId, int code) {
        open((byte) 59);
        try {
            this.stream.out.writeInt(targetId);
            this.stream.out.writeShort(code);
        } catch (IOException ioException) {
        }
        close();
    }

    public final void sendFollow(int playerId) {
        open(CityHandler.FOLLOW);
        writeInt(playerId);
        close();
    }

    /**
     * Wraps one byte from the caller in a type 60 packet.
     */
    public final void sendByteCommand(byte cmd) {
        open((byte) 60);
        writeByte(cmd);
        close();
    }

    public final void sendExchange(short itemId) {
        open((byte) -38);
        writeShort(itemId);
        close();
    }

    /**
     * The body is a leading boolean, then a count byte, then that many data bytes; the count
     * prefix tells the reader where the list ends.
     */
    public final void sendArrowAnswers(boolean flag, byte[] data) {
        open((byte) 84);
        try {
            this.stream.out.writeBoolean(true);
            this.stream.out.writeByte(data.length);
            for (int i = 0; i < data.length; ++i) {
                this.stream.out.writeByte(data[i]);
            }
        } catch (Exception ex) {
        }
        close();
    }

    /**
     * Type 85 carries no body; opening and closing alone make the packet.
     */
    public final void sendRoundEnd() {
        open((byte) 85);
        close();
    }

    public final void sendTravelAnswer(int accept, int playerId) {
        open((byte) -68);
        try {
            this.stream.out.writeByte(accept);
            this.stream.out.writeInt(playerId);
        } catch (Exception ex) {
        }
        close();
    }

    /**
     * Both generic senders write an int, then a byte, and differ only in the last field: a byte
     * under type -77, a short under type -78.
     */
    public final void sendIntByteByte(int a, int b, int c) {
        open((byte) -77);
        try {
            this.stream.out.writeInt(a);
            this.stream.out.writeByte(b);
            this.stream.out.writeByte(c);
        } catch (Exception ex) {
        }
        close();
    }

    public final void sendIntByteShort(int a, int b, int c) {
        open((byte) -78);
        try {
            this.stream.out.writeInt(a);
            this.stream.out.writeByte(b);
            this.stream.out.writeShort(c);
        } catch (Exception ex) {
        }
        close();
    }

    /**
     * A zero byte comes before the transport id in this packet.
     */
    public final void sendRide(int transportId) {
        open(CityHandler.TRANSPORT_MOVE);
        try {
            this.stream.out.writeByte(0);
            this.stream.out.writeInt(transportId);
        } catch (Exception ex) {
        }
        close();
    }
}
