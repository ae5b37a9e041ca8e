package Nothing;

import Nothing.main.GameMidlet;

import java.io.IOException;

/**
 * Reads framed packets from the connection until it drops, then tears down game state if the drop
 * was unexpected.
 */
final class PacketReader implements Runnable {
	private NetworkConnection connection;
	/** The stream of the connection this reader was started for (ConnectTask sets it first). */
	private final Object stream;

	PacketReader(NetworkConnection connection) {
		this.connection = connection;
		this.stream = connection.input;
	}

	public final void run() {
		try {
			while (connection.isConnected() && connection.input == stream) {
				PacketReader reader = this;
				byte readByte = connection.input.readByte();
				if (reader.connection.encrypted) {
					readByte = NetworkConnection.encryptByteWith(reader.connection, readByte);
				}
				int length;
				if (reader.connection.encrypted) {
					byte readByte1 = reader.connection.input.readByte();
					byte readByte2 = reader.connection.input.readByte();
					// With the cipher on, every header byte, including each length byte, passes
					// through the cipher in stream order, so the order of these reads must match
					// the sender.
					length = (NetworkConnection.encryptByteWith(reader.connection, readByte1) & 0xFF) << 8
							| NetworkConnection.encryptByteWith(reader.connection, readByte2) & 0xFF;
				} else {
					length = reader.connection.input.readUnsignedShort();
				}
				byte[] data = new byte[length];
				int n = 0;
				int total = 0;
				// Loops until the full payload arrives; a read of -1 ends the loop early, leaving
				// the tail of data zeroed.
				while (n != -1 && total < length) {
					if ((n = reader.connection.input.read(data, total, length - total)) > 0) {
						total += n;
						// Adds the running total plus 5 on every chunk, so a payload split into
						// several reads is counted more than once.
						reader.connection.bytesReceived += total + 5;
						int kb = NetworkConnection.getInstance().bytesReceived + NetworkConnection.getInstance().bytesSent;
						// Formats the combined traffic as whole Kb and one tenth digit, e.g. 2150
						// bytes gives "2.1Kb".
						reader.connection.host = new StringBuffer(String.valueOf(kb / 1024)).append(".").append(kb % 1024 / 102)
								.append("Kb").toString();
					}
				}
				if (reader.connection.encrypted) {
					for (int j = 0; j < data.length; j++) {
						data[j] = NetworkConnection.encryptByteWith(reader.connection, data[j]);
					}
				}
				Packet packet = new Packet(readByte, data);
				try {
					// The key packet is consumed here and never reaches the listener; every packet
					// after it is deciphered.
					if (packet.type == -27) {
						readXorKey(packet);
						continue;
					}
					connection.listener.handle(packet);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		// Only a drop of this reader's own connection counts: after a hang-up the next connection
		// may already be up when this reader ends (and the loop above stops reading there).
		if (connection.connected && connection.input == stream) {
			if (connection.listener != null) {
				// A drop more than 500 ms after the last ping counts as lost and resets the
				// session; otherwise the connect counts as failed.
				if (System.currentTimeMillis() - connection.lastPing > 500L) {
					Nothing.main.Game.closeDialog();
					GameMidlet.state = 8;
					if (Nothing.main.Game.currentScreen != LoginScreen.instance) {
						Nothing.main.Game.showDialog(Strings.connectionLost, new LogoutAction());
					} else {
						Nothing.main.Game.showMessage(Strings.connectionLost);
					}
					Nothing.main.Game.inputForm.visible = false;
					HomeScreen.instance = null;
					SessionCache.current = null;
					MusicPlayer.instance.stop();
					if (ChatLineScreen.lineOpen) ChatLineScreen.getInstance().close();
					FarmData.resetPending();
				} else {
					connection.listener.failAction.run();
				}
			}
			// Asked again: the dialog above may already be answered and the next connection up.
			if (NetworkConnection.getSocket(connection) != null && connection.input == stream) {
				NetworkConnection.resetConnection(connection);
			}
		}
	}

	/**
	 * Reads a length-prefixed key and chains it so each byte is XORed with the already-chained
	 * byte before it, e.g. raw 1,2,4 becomes 1,3,7.
	 */
	private void readXorKey(Packet packet) throws IOException {
		byte readByte = packet.input.readByte();
		connection.cipherKey = new byte[readByte];
		for (int i = 0; i < readByte; i++) {
			connection.cipherKey[i] = packet.input.readByte();
		}
		for (int i = 0; i < connection.cipherKey.length - 1; i++) {
			connection.cipherKey[i + 1] ^= connection.cipherKey[i];
		}
		NetworkConnection.restartCipher(connection);
		connection.encrypted = true;
	}
}
