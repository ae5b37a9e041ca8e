/*
 * Sends the panel's id together with the selected player's id, or -1 in its place when no player
 * is selected.
 */
package Nothing;

final class SetTargetAction implements Action
{
    private final Panel target;

    SetTargetAction(Panel target)
    {
        this.target = target;
    }

    public final void run()
    {
        int targetId = -1;
        if (WorldScreen.selectedPlayer != null)
        {
            targetId = WorldScreen.selectedPlayer.id;
        }
        RequestSender.getInstance().sendTarget(target.id, targetId);
    }
}
