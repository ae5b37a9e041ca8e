package Nothing;

/**
 * Action that sends the home's style values (HomeScreen.save).
 */
final class SaveHomeStyleAction
        implements Action
{

    SaveHomeStyleAction(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        // Calls the static save with the screen held since construction.
        HomeScreen.save(manager);
    }

    private HomeScreen manager;
}
