package Nothing;

/**
 * The menu's Start entry (BuildMenuAction): opens the chat line (ChatLineScreen) over the
 * current screen.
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
