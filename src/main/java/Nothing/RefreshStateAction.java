/*
 * Runs the given world screen's update method each time the action fires.
 */
package Nothing;

final class RefreshStateAction implements Action
{
    private WorldScreen owner;

    RefreshStateAction(WorldScreen presenter)
    {
        owner = presenter;
    }

    public final void run()
    {
        owner.update();
    }
}
