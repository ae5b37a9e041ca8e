/*
 * Action that calls update on the HomeScreen it was built with.
 */
package Nothing;

final class UpdateHomeAction
        implements Action
{

    UpdateHomeAction(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        manager.update();
    }

    private HomeScreen manager;
}
