/*
 * Owns one socket connection. connect starts a ConnectTask thread, and enqueue places packets on
 * the QueueWorker's queue. send writes each packet as a type byte, a two-byte length and the
 * payload, XORing every byte with cipherKey when encrypted is set. Other classes of the package
 * reach the private socket, output, queue, send and reset through the static accessors. reset
 * empties the queue, clears the key and both cipher positions, and closes the socket and streams.
 */
package Nothing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/**
 * Singleton network connection handler.
 * Manages TCP socket connection, encryption, and packet I/O.
 */
public final class NetworkConnection {

    // Singleton instance
    private static NetworkConnection instance = new NetworkConnection();

    // Connection state
    private SocketConnection socket;
    private DataOutputStream output;
    public DataInputStream input;
    public PacketHub listener;
    /**
     * connect does nothing while either connected or connecting is set.
     */
    boolean connected;
    public boolean connecting;

    // Thread management
    private final QueueWorker sendQueue = new QueueWorker(this);
    private Thread connectThread;
    public Thread readerThread;
    public int bytesSent;
    public int bytesReceived;

    // Encryption fields
    boolean encrypted;
    /**
     * Null until a key is supplied; send reads it whenever encrypted is true.
     */
    public byte[] cipherKey = null;
    /**
     * cipherIndex is the position used by encryptByteWith, kept apart from cipherPos.
     */
    private byte cipherIndex;
    /**
     * Position in cipherKey for bytes that send writes.
     */
    private byte cipherPos;

    // Timing
    long lastPing;

    public String host = "";
    public static boolean timedOut;

    public static NetworkConnection getInstance() {
        return instance;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final void setListener(PacketHub listener) {
        this.listener = listener;
    }

    public final void connect(String host) {
        if (!connected && !connecting) {
            // Each new connection begins unencrypted and without a socket.
            encrypted = false;
            this.socket = null;
            connectThread = new Thread(new ConnectTask(this, host));
            connectThread.start();
        }
    }

    public final void enqueue(Packet packet) {
        sendQueue.queue.addElement(packet);
    }

    /**
     * Synchronized so packets from two callers cannot interleave on output.
     */
    private synchronized void send(Packet packet) {
        byte[] payload = null;
        payload = packet.data.toByteArray();
        try {
            if (encrypted) {
                byte header = encryptByte(packet.type);
                output.writeByte(header);
            } else {
                output.writeByte(packet.type);
            }
            if (payload != null) {
                int payloadSize = payload.length;
                if (encrypted) {
                    // Encrypt the two-byte length field just like the rest of the packet
                    byte sizeHi = encryptByte((byte)(payloadSize >> 8));
                    output.writeByte(sizeHi);

                    byte sizeLo = encryptByte((byte)payloadSize);
                    output.writeByte(sizeLo);
                } else {
                    output.writeShort(payloadSize);
                }
                if (encrypted) {
                    // Bytes are replaced in the payload array before the single write.
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] = encryptByte(payload[i]);
                    }
                }
                output.write(payload);
                bytesSent += 5 + payload.length;
            } else {
                // With no payload a zero length still follows the type byte.
                output.writeShort(0);
                bytesSent += 5;
            }
            output.flush();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    private byte encryptByte(byte value) {
        // XOR, so applying the same key byte again restores the value; each call advances
        // cipherPos by one.
        byte encrypted = (byte) ((value & 0xff) ^ cipherKey[cipherPos++] & 0xff);
        // With a 4-byte key, position 3 is used, then 4 wraps to 0.
        if (cipherPos >= cipherKey.length) {
            cipherPos %= cipherKey.length;
        }
        return encrypted;
    }

    public final void disconnect() {
        reset();
    }

    private void reset() {
        // Requests still queued belong to the connection that ends here.
        sendQueue.queue.removeAllElements();
        // The key and both positions are cleared so a later key starts from its first byte.
        cipherKey = null;
        cipherIndex = 0;
        cipherPos = 0;
        try {
            // Flags drop before any close, so even if a close below throws, connect can start
            // again.
            connected = false;
            connecting = false;
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            readerThread = null;
            System.gc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-level accessors to the private socket, output, queue, send and reset.
     */
    static SocketConnection getSocket(NetworkConnection owner) { return owner.socket; }
    static void setSocket(NetworkConnection owner, SocketConnection socketConnection) {
        owner.socket = socketConnection;
    }
    static void setOutput(NetworkConnection owner, DataOutputStream dataOutputStream) {
        owner.output = dataOutputStream;
    }
    static QueueWorker getSendQueue(NetworkConnection owner) { return owner.sendQueue; }
    static void sendPacket(NetworkConnection owner, Packet packet) { owner.send(packet); }
    static void resetConnection(NetworkConnection owner) { owner.reset(); }
    /**
     * A new key starts both directions at its first byte, whatever a reader of an earlier
     * connection did to the positions after that connection was reset.
     */
    static void restartCipher(NetworkConnection owner) {
        owner.cipherIndex = 0;
        owner.cipherPos = 0;
    }
    static byte encryptByteWith(NetworkConnection owner, byte value) {
        // Same XOR as encryptByte but on cipherIndex, so bytes handled here leave send's position
        // untouched.
        byte encrypted = (byte) ((value & 0xff) ^ owner.cipherKey[owner.cipherIndex++] & 0xff);
        if (owner.cipherIndex >= owner.cipherKey.length) {
            owner.cipherIndex %= owner.cipherKey.length;
        }
        return encrypted;
    }
}
