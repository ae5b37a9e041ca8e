/*
 * Action that sends request type 3 with no payload.
 */
package Nothing;

final class OpenMenuTask
        implements Action
{

    OpenMenuTask()
    {
    }

    public final void run()
    {
        RequestSender.getInstance().send((byte) 3, null);
    }
}
