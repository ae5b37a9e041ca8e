/*
 * Shows the fixed BP information text as a game message when run.
 */
package Nothing;

import Nothing.main.Game;

final class ShowBpMessageAction implements Action
{
    @Override
    public final void run()
    {
        Game.showMessage(Strings.bpInfo);
    }
}
