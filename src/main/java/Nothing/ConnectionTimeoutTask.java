/*
 * Watchdog run on its own thread. After sleeping 20 seconds it checks whether the owning
 * connection is still connecting. If so, it closes the socket, marks the connection timed out and
 * not connected, and runs the listener's fail action.
 */
package Nothing;

final class ConnectionTimeoutTask implements Runnable
{
    private ConnectTask task;

    ConnectionTimeoutTask(ConnectTask connectTask)
    {
        task = connectTask;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(20000);
        }
        catch (InterruptedException e)
        {
            // An interrupt only ends the wait early; the connecting check still runs.
            ;
        }
        if (task.owner.connecting)
        {
            try
            {
                NetworkConnection.getSocket(task.owner).close();
            }
            catch (Exception e)
            {
                ;
            }
            NetworkConnection.timedOut = true;
            task.owner.connecting = false;
            task.owner.connected = false;
            task.owner.listener.failAction.run();
        }
    }
}
