package Nothing;

/**
 * Action that sends the home's style values (GameManager.save).
 */
final class SaveHomeStyleAction
        implements Action
{

    SaveHomeStyleAction(GameManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        GameManager.save(manager);
    }

    private GameManager manager;
}
