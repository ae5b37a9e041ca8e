/*
 * Shows the game-info title and body joined into one message, then calls Assets.clear.
 */
package Nothing;

import Nothing.main.Game;

final class ShowGameInfoAction implements Action
{
    @Override
    public final void run()
    {
        Game.showMessage(new StringBuffer(String.valueOf(Strings.gameInfoTitle)).append(Strings.gameInfoBody).toString());
        Assets.clear();
    }
}
