/*
 * Action that refreshes the game and then clears Assets.
 */
package Nothing;

import Nothing.main.Game;

final class ReloadTask
        implements Action
{

    ReloadTask()
    {
    }

    public final void run()
    {
        Game.refresh();
        Assets.clear();
    }
}
