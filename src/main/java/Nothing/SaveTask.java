package Nothing;

/**
 * Action that saves through the Formatter.
 */
final class SaveTask
        implements Action
{

    SaveTask()
    {
    }

    public final void run()
    {
        Formatter.getInstance();
        Formatter.save();
    }
}
