package Nothing;

/**
 * Callback interface; implementers receive each incoming packet through handle.
 */
public interface PacketListener {

	public abstract void handle(Packet packet);
}
