package Nothing;

/**
 * Button action that asks for the player's own home (GameManager.open).
 */
final class OpenOwnHomeAction
        implements Action
{

    OpenOwnHomeAction()
    {
    }

    public final void run()
    {
        GameManager.open();
    }
}
