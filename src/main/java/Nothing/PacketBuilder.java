/*
 * Base for request senders. open starts a new Packet of a given type, the write methods append
 * fields to its output stream, and close queues the packet on the shared NetworkConnection and
 * closes its streams. Calls must follow that order, since every writer and close use the stream
 * field, which only open sets.
 */
package Nothing;

import java.io.IOException;

public class PacketBuilder
{
    protected Packet stream;
    private NetworkConnection connection;

    public PacketBuilder()
    {
        connection = NetworkConnection.getInstance();
    }

    protected final void writeInt(int i)
    {
        try
        {
            // Write errors are printed and swallowed, so a failed field does not stop close from
            // queuing the packet.
            stream.out.writeInt(i);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected final void writeByte(int i)
    {
        try
        {
            stream.out.writeByte(i);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected final void writeShort(int i)
    {
        try
        {
            stream.out.writeShort(i);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void writeUTF(String s)
    {
        try
        {
            stream.out.writeUTF(s);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void close()
    {
        // The packet is queued before its streams are closed. Any close error is ignored, since
        // queuing has already happened.
        connection.enqueue(stream);
        Packet pk = stream;
        try
        {
            if (pk.data != null)
            {
                pk.data.close();
            }
            if (pk.out == null)
            {
                return;
            }
            pk.out.close();
        }
        catch (IOException ioe)
        {
            return;
        }
    }
    
    public final void open(byte type)
    {
        stream = new Packet(type);
    }
}
