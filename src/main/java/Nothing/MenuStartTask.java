package Nothing;

/**
 * Action that enters the menu screen.
 */
final class MenuStartTask
        implements Action
{

    MenuStartTask()
    {
    }

    public final void run()
    {
        ChatLineScreen.getInstance().enter();
    }
}
