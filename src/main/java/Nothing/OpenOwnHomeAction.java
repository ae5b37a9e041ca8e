package Nothing;

/**
 * Button action that asks for the player's own home (HomeScreen.open).
 */
final class OpenOwnHomeAction
        implements Action
{

    OpenOwnHomeAction()
    {
    }

    public final void run()
    {
        // Makes the same call as OpenHomeAction; this action backs a button.
        HomeScreen.open();
    }
}
