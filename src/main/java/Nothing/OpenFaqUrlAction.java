/*
 * Opens the FAQ web page, appending the midlet's provider id as the final query parameter.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class OpenFaqUrlAction implements Action
{
    @Override
    public final void run()
    {
        GameMidlet.openUrl(new StringBuffer("http://wap.gameportal.example/faqs.php?provider=").append(GameMidlet.providerId).toString());
    }
}
