/*
 * Requests the ranking for the city-map entry selected at that moment and shows a waiting message
 * named after that entry.
 */
package Nothing;

import Nothing.main.Game;

final class ShowRankTask
        implements Action
{

    ShowRankTask()
    {
    }

    public final void run()
    {
        // Entry 0 asks for ranking 11, entries 1–6 share ranking 9 and entry 7 asks for ranking
        // 10. Other entries send nothing but still show the waiting text.
        switch (CityMapScreen.getInstance().selected)
        {
            case 0:
                RequestSender.getInstance().requestRanking(11);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                RequestSender.getInstance().requestRanking(9);
                break;

            case 7:
                RequestSender.getInstance().requestRanking(10);
                break;

            default:
                break;
        }
        Game.showWaiting(Strings.rankLoadingLabel + Strings.rankNames[CityMapScreen.getInstance().selected] + "...");
    }
}
