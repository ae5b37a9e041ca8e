package Nothing;

/**
 * Callback interface; implementers receive each incoming packet through onPacket.
 */
public interface PacketListener {

	public abstract void handle(Packet packet);
}
