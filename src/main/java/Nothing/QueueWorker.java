package Nothing;

import java.io.IOException;
import java.util.Vector;

/**
 * Background sender: while the connection is up, drains queued packets in FIFO order once
 * encryption is active, polling every 10 ms.
 */
final class QueueWorker
        implements Runnable
{

    public QueueWorker(NetworkConnection networkconnection)
    {
        connection = networkconnection;
        queue = new Vector();
    }

    public final void run()
    {
        try
        {
            while (connection.connected)
            {
                // Packets queued before encryption is active stay queued rather than being sent.
                if (connection.encrypted)
                {
                    // A worker of an earlier connection may still be in its last round: the lock
                    // keeps the two from sending the same packet or swapping two.
                    synchronized (queue)
                    {
                    while (queue.size() > 0)
                    {
                        Packet packet = (Packet) queue.elementAt(0);
                        queue.removeElementAt(0);
                        NetworkConnection.sendPacket(connection, packet);
                    }
                    }
                }
                try
                {
                    Thread.sleep(10L);
                }
                catch (InterruptedException ignored) { }
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    private NetworkConnection connection;
    final Vector queue;
}
