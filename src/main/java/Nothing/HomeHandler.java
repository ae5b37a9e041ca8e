/*
 * Decodes home packets in one shared instance and hands each result to the home screen, or
 * forwards player and request packets to the world handler and packet hub. register makes that
 * instance the hub's listener, and dispatch lets other handlers pass packets through it. A read
 * error prints its trace and drops the rest of that packet. Unknown types are ignored.
 */
package Nothing;

import java.io.IOException;
import java.util.Vector;

/** The home's replies: the map, its items and pictures, visitors, notices, the list. */
public final class HomeHandler extends PacketBuilder implements PacketListener {
	private static HomeHandler INSTANCE = new HomeHandler();

	public static void register() {
		PacketHub.getInstance().listener = INSTANCE;
	}

	/** Handles one packet that reached another handler. */
	static void dispatch(Packet packet) {
		INSTANCE.handle(packet);
	}

	public final void handle(Packet packet) {
		try {
			switch (packet.type) {
			case -75: {
				// The dialog's answer action carries this integer back with the player's answer.
				int readInt = packet.input.readInt();
				Nothing.main.Game.inputDialog.show(Strings.inputTitle,
						new AnswerHomePromptAction(readInt), 0);
				break;
			}
			case -74: {
				MapItem mapItem;
				(mapItem = new MapItem()).itemId = packet.input.readShort();
				// Positions arrive as tile indices and are scaled to pixels, e.g. byte 3 gives x
				// 72.
				mapItem.x = 24 * packet.input.readByte();
				mapItem.y = 24 * packet.input.readByte();
				HomeScreen.getInstance().addItem(mapItem);
				return;
			}
			case -73: {
				short readShort = packet.input.readShort();
				int size = packet.input.readInt();
				// The declared size must fit in the bytes still left in the packet, so a negative
				// or oversized length throws before any array is allocated.
				if (size < 0 || size > packet.input.available()) {
					throw new IOException("Invalid data size: " + size);
				}
				byte[] bytes = new byte[size];
				packet.input.read(bytes);
				HomeScreen.getInstance().addPicture(bytes, readShort);
				return;
			}
			case -67: {
				byte mode = packet.input.readByte();
				byte status = -1;
				short id = 0;
				Vector players = null;
				// Mode 0 carries one visitor's id and status; any other mode carries a counted
				// list, and the unused arguments stay -1, 0 or null.
				if (mode != 0) {
					players = new Vector();
					short count = packet.input.readShort();
					for (int i = 0; i < count; ++i) {
						PlayerAvatar player;
						(player = new PlayerAvatar()).id = packet.input.readInt();
						player.status = packet.input.readByte();
						players.addElement(player);
					}
				} else {
					id = packet.input.readShort();
					status = packet.input.readByte();
				}
				HomeScreen.getInstance().updateVisitors(mode, status, id, players);
				return;
			}
			case -66: {
				MapItem mapItem;
				(mapItem = new MapItem()).itemId = packet.input.readShort();
				// Position bytes are tile indices, scaled by 24 to pixels as in the other item
				// packets.
				mapItem.x = 24 * packet.input.readByte();
				mapItem.y = 24 * packet.input.readByte();
				HomeScreen.getInstance().updateItem(mapItem);
				return;
			}
			case -65: {
				byte mapId = packet.input.readByte();
				int owner = packet.input.readInt();
				short readShort;
				// Each value is sent as a single byte and widened into a short, so it stays within
				// -128..127.
				short[] values = new short[readShort = packet.input.readShort()];
				for (int i = 0; i < readShort; ++i) {
					values[i] = packet.input.readByte();
				}
				byte level = packet.input.readByte();
				Vector items = new Vector();
				short itemCount = packet.input.readShort();
				for (int i = 0; i < itemCount; ++i) {
					MapItem mapItem;
					(mapItem = new MapItem()).itemId = packet.input.readShort();
					// Unlike the single-item packets, each item here also carries a transform
					// byte.
					mapItem.x = packet.input.readByte() * 24;
					mapItem.y = packet.input.readByte() * 24;
					mapItem.transform = packet.input.readByte();
					items.addElement(mapItem);
				}
				Vector players = PacketHub.readList(packet);
				WorldHandler.install();
				HomeScreen.getInstance().enterMap(mapId, owner, values, level, items,
						players);
				return;
			}
			case -46: {
				short readShort = packet.input.readShort();
				String text = packet.input.readUTF();
				HomeScreen.getInstance().showNotice(readShort, text);
				return;
			}
			case -43: {
				short readShort;
				// Each entry reads a name, then two ints, in that order; a count of 0 gives an
				// empty array.
				ListEntry[] entries = new ListEntry[readShort = packet.input.readShort()];
				for (int i = 0; i < readShort; ++i) {
					entries[i] = new ListEntry();
					entries[i].name = packet.input.readUTF();
					entries[i].value = packet.input.readInt();
					entries[i].extra = packet.input.readInt();
				}
				HomeScreen.getInstance().setEntries(entries);
				return;
			}
			// The player and request packet types are passed to the same code that handles them
			// elsewhere.
			case 51:
				WorldHandler.readPlayerInfo(packet);
				return;
			case 53:
				WorldScreen.removePlayer(packet.input.readInt());
				return;
			case 76:
				PacketHub.handleRequest(packet);
				return;
			case 77:
				PacketHub.handleResponse(packet);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
