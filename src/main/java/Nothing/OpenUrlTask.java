/*
 * Action that keeps a URL and passes it to GameMidlet.openUrl when run.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class OpenUrlTask
        implements Action
{

    OpenUrlTask(String s)
    {
        url = s;
    }

    public final void run()
    {
        GameMidlet.openUrl(url);
    }

    private final String url;
}
