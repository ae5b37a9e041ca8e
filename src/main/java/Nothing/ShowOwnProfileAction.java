package Nothing;

import Nothing.main.GameMidlet;

/**
 * Applies the local player and current target to the list.
 */
final class ShowOwnProfileAction implements Action
{
    private WorldScreen list;

    ShowOwnProfileAction(WorldScreen list)
    {
        this.list = list;
    }

    public final void run()
    {
        list.showProfile(GameMidlet.player, GameMidlet.stats);
    }
}
