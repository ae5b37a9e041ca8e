/*
 * Opens the update-check web page, appending the midlet's provider id after the fixed game and
 * version query parameters.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class OpenUpdateUrlAction implements Action
{
    @Override
    public final void run()
    {
        GameMidlet.openUrl(new StringBuffer("http://wap.gameportal.example?info=checkupdate&game=8&version=1.9.1&provider=")
                                     .append(GameMidlet.providerId).toString());
    }
}
