package Nothing;

import javax.microedition.io.Connection;

final class ConnectionTimeoutTask implements Runnable
{
    private ConnectTask session;

    ConnectionTimeoutTask(ConnectTask sess)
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
        if (session.owner.closing)
        {
            try
            {
                ((Connection) NetworkConnection.getSocket(session.owner)).close();
            }
            catch (Exception e)
            {
                // Close errors are ignored so that the state is always reset and the callback
                // always runs.
                ;
            }
            NetworkConnection.debug = true;
            session.owner.closing = false;
            session.owner.connected = false;
            session.owner.listener.failAction.run();
        }
    }
}
