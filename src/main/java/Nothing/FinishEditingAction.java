/*
 * Ends home editing: it clears four selection indices to -1 and, if any saved option differs from
 * HomeStyle.values, stores the new style and refreshes the game. It then applies the changes and
 * leaves edit mode.
 */
package Nothing;

import Nothing.main.Game;

final class FinishEditingAction
        implements Action
{

    FinishEditingAction(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        HomeScreen.setFirstIndex(manager, -1);
        HomeScreen.setSecondIndex(manager, -1);
        HomeScreen.setThirdIndex(manager, -1);
        HomeScreen.setFourthIndex(manager, -1);
        // Stops at the first index where the values differ; equal arrays skip the save.
        boolean changed = false;
        for (int i = 0; i < manager.savedOptions.length; i++)
        {
            // Assumes savedOptions is no longer than HomeStyle.values.
            if (manager.savedOptions[i] == HomeStyle.values[i])
            {
                continue;
            }
            changed = true;
            break;
        }

        if (changed == true)
        {
            HomeStore.getInstance().saveStyle(HomeStyle.values, 0);
            Game.refresh();
        }
        HomeScreen.applyChanges(manager);
        HomeScreen.setEditing(manager, false);
        // endPick runs while backButton holds the world screen's close button, and backButton is
        // cleared afterwards.
        manager.backButton = WorldScreen.getInstance().closeButton;
        HomeScreen.endPick(manager);
        manager.backButton = null;
    }

    private HomeScreen manager;
}
