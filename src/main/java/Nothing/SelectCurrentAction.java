/*
 * Sends a use-target request that names the local player's own id.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class SelectCurrentAction implements Action
{
    public final void run()
    {
        RequestSender.getInstance().useTarget(GameMidlet.player.id);
    }
}
