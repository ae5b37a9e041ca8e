/*
 * Each method opens a request with its message id, writes its fields, and calls close. Table
 * requests go through sendHeader, while quit, list, join, leave and close call open directly and
 * carry no table ids. Write errors are caught silently and close still runs, so a failed field
 * does not stop the request from ending. Ints passed to writeByte keep only their low eight bits.
 */
package Nothing;

import java.io.IOException;

/**
 * The requests of the lobby and the card tables, as CitySender sends the city's and PacketSender
 * the farm's. A table request starts with the room and table ids (sendHeader; BattleScreen.roomId
 * and tableId hold them).
 */
public final class TableSender extends PacketBuilder {
    private static TableSender instance;

    public static TableSender getInstance() {
        if (instance == null) instance = new TableSender();
        return instance;
    }

    public final void sendQuit() {
        // Message 6 with no body.
        open((byte)6);
        close();
    }

    public final void sendListRequest(byte cmd) {
        open((byte)7);
        // One command byte through PacketBuilder's writeByte.
        writeByte(cmd);
        close();
    }

    public final void sendOption(int val) {
        try {
            sendHeader((byte)56);
            // Option value goes as its low byte; SendCodeAction passes 2 plus its code.
            stream.out.writeByte(val);
        } catch (Exception e) {}
        close();
    }

    public final void sendJoin(byte a, byte b, String str) {
        open((byte)8);
        try {
            // Two bytes, then writeUTF's two-byte length followed by the string's modified UTF-8
            // bytes.
            stream.out.writeByte(a);
            stream.out.writeByte(b);
            stream.out.writeUTF(str);
        } catch (IOException e) { }
        close();
    }

    public final void sendLeave() {
        open((byte)28);
        close();
    }

    public final void sendClose() {
        // Message id -18 as a signed byte, with no body.
        open((byte)-18);
        close();
    }

    public final void sendBytes(byte[] data) {
        try {
            sendHeader((byte)21);
            // Count as one byte, so a length of 300 goes out as 44; same id 21 as sendMove and
            // sendDiscard, but with a counted body.
            stream.out.writeByte(data.length);
            for (int i = 0; i < data.length; ++i) stream.out.write(data[i]);
        } catch (Exception e) {}
        close();
    }

    public final void sendPass() {
        try {
            sendHeader((byte)49);
        } catch (Exception e) {}
        close();
    }

    public final void sendHeader(byte msgId) throws IOException {
        // Field order is message id, room id, table id.
        super.open(msgId);
        stream.out.writeByte(BattleScreen.roomId);
        stream.out.writeByte(BattleScreen.tableId);
    }

    public final void sendMove(byte a, byte b) {
        try {
            sendHeader((byte)21);
            stream.out.writeByte(a);
            stream.out.writeByte(b);
        } catch (Exception e) {}
        close();
    }

    public final void sendFinalMove(int a, int b, int c, int d, int e, int f) {
        try {
            sendHeader((byte)22);
            // e and f are written before a, b, c and d.
            stream.out.writeByte(e);
            stream.out.writeByte(f);
            stream.out.writeByte(a);
            stream.out.writeByte(b);
            stream.out.writeByte(c);
            stream.out.writeByte(d);
        } catch (Exception ex) {}
        close();
    }

    public final void sendDiscard(byte b) {
        try {
            sendHeader((byte)21);
            stream.out.writeByte(b);
        } catch (Exception e) {}
        close();
    }

    public final void sendEat(int[] arr, byte b) {
        try {
            sendHeader((byte)64);
            // Every value of arr, then b, with no count in front.
            for (int i = 0; i < arr.length; ++i) stream.out.writeByte(arr[i]);
            stream.out.writeByte(b);
        } catch (Exception e) {}
        close();
    }

    public final void sendLayDown(Card[] slots) {
		try {
			sendHeader((byte)65);
			byte lastCategory = -1;
			// Ten slots are walked; each grouped slot's value is written, and -1 separates groups.
			// Groups 1,1,0,2,2,3,0,0,0,0 give v0 v1 -1 v3 v4 -1 v5 -1, and a group reaching slot 9
			// gets no trailing -1.
			for (int i = 0; i < 10; i++) {
				if (slots[i].group != 0) {
					if (slots[i].group != lastCategory && lastCategory != -1) {
						stream.out.writeByte(-1);
					}
					lastCategory = slots[i].group;
					stream.out.writeByte(slots[i].value);
					continue;
				}
				if (lastCategory != -1) {
					stream.out.writeByte(-1);
					lastCategory = -1;
				}
			}
		} catch (Exception e) { }
		close();
    }

    public final void sendToMeld(int[] indices) {
		try {
			sendHeader((byte)67);
			for (int i = 0; i < indices.length; i++) {
				// Entries of -1 are skipped and no count is sent, so only the chosen indices go
				// out.
				if (indices[i] != -1) {
					stream.out.writeByte(indices[i]);
				}
			}
		} catch (Exception e) {}
		close();
    }

    public final void sendRegroup(int[] selectedSlots, int count) {
		try {
			sendHeader((byte)68);
			// Count as given, then at most five slots, stopping at the first -1.
			stream.out.writeByte(count);
			for (int i = 0; i < 5; i++) {
				if (selectedSlots[i] != -1) stream.out.writeByte(selectedSlots[i]);
				else break;
			}
		} catch (Exception e) {}
		close();
    }

    public final void sendChat(String str) {
        try {
            sendHeader((byte)9);
            // writeUTF sends a two-byte length before the modified UTF-8 bytes.
            stream.out.writeUTF(str);
        } catch (IOException  e) { }
        close();
    }

    public final void sendReady(boolean value) {
        try {
            sendHeader((byte)16);
            // One byte, 1 for true and 0 for false.
            stream.out.writeBoolean(value);
        } catch (IOException e) { }
        close();
    }

    public final void sendStake(int value) {
        try {
            sendHeader((byte)19);
            // Four bytes, high byte first.
            stream.out.writeInt(value);
        } catch (IOException e) { }
        close();
    }

    public final void sendInviteByName(String str) {
        try {
            sendHeader((byte)18);
            stream.out.writeUTF(str);
        } catch (IOException e) { }
        close();
    }

    public final void sendIntRequest(int value) {
        try {
            sendHeader((byte)11);
            // Four bytes, high byte first.
            stream.out.writeInt(value);
        } catch (IOException e) { }
        close();
    }

    /** Removes a player from the table (owner only): hdr, i player id. */
    public final void sendKick(int playerId) {
        try {
            sendHeader((byte)12);
            stream.out.writeInt(playerId);
        } catch (IOException e) { }
        close();
    }
}
