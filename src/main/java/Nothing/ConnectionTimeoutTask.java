package Nothing;

import javax.microedition.io.Connection;

final class ConnectionTimeoutTask implements Runnable
{
    private ConnectWorker session;

    ConnectionTimeoutTask(ConnectWorker sess)
    {
        session = sess;
    }

    /**
     * Watchdog that waits 20 seconds and then, if the connection is still connecting, closes the
     * socket and reports failure.
     */
    public final void run()
    {
        try
        {
            Thread.sleep(20000);
        }
        catch (InterruptedException e)
        {
            ;
        }
        // The callback runs only when the connection was still in progress after the wait.
        if (session.network.connecting)
        {
            try
            {
                ((Connection) NetworkConnection.getSocket(session.network)).close();
            }
            catch (Exception e)
            {
                // Close errors are ignored so that the state is always reset and the callback
                // always runs.
                ;
            }
            NetworkConnection.debug = true;
            session.network.connecting = false;
            session.network.connected = false;
            session.network.listener.callback.run();
        }
    }
}
