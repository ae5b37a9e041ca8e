package Nothing;

final class OpenMenuTask
        implements Action
{

    OpenMenuTask()
    {
    }

    public final void run()
    {
        Connection2.getInstance().send((byte) 3, null);
    }
}
