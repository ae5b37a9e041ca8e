package Nothing;

import Nothing.main.GameMidlet;

/**
 * The menu's "items": shows one's own profile (WorldScreen.showProfile).
 */
final class ShowOwnProfileAction implements Action
{
    private WorldScreen screen;

    ShowOwnProfileAction(WorldScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        // Always passes the local player and stats, never a selected player.
        screen.showProfile(GameMidlet.player, GameMidlet.stats);
    }
}
