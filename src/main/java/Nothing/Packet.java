package Nothing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One framed message: a command byte and its payload. An outgoing packet is written through
 * `out` into `data` (PacketBuilder, then NetworkConnection.send); an incoming one is read
 * through `input` (PacketReader, then the handlers).
 */
public final class Packet {
    public byte type;
    public ByteArrayOutputStream data;
    public DataOutputStream out;
    /**
     * Null on an outgoing packet, while data and out are null on an incoming one.
     */
    public DataInputStream input;

    /** An empty packet to fill and send. */
    public Packet(byte type) {
        this.type = type;
        this.data = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.data);
    }

    /** A received packet over its payload. */
    public Packet(byte type, byte[] payload) {
        this.type = type;
        // Reads the payload array in place; a read past its end throws EOFException.
        this.input = new DataInputStream(new ByteArrayInputStream(payload));
    }
}
