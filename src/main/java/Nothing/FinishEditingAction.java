package Nothing;

import Nothing.main.Game;

/**
 * Clears the four selections, saves and reloads if any option differs from its stored value, then
 * leaves edit mode.
 */
final class FinishEditingAction
        implements Action
{

    FinishEditingAction(GameManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        GameManager.setFirstIndex(manager, -1);
        GameManager.setSecondIndex(manager, -1);
        GameManager.setThirdIndex(manager, -1);
        GameManager.setFourthIndex(manager, -1);
        boolean changed = false;
        for (int i = 0; i < manager.editedOptions.length; i++)
        {
            // Assumes editedOptions is no longer than Options.values.
            if (manager.editedOptions[i] == Options.values[i])
            {
                continue;
            }
            changed = true;
            break;
        }

        if (changed == true)
        {
            HomeStore.getInstance().saveStyle(Options.values, 0);
            Game.refresh();
        }
        GameManager.applyChanges(manager);
        GameManager.setEditing(manager, false);
        // The close button is assigned and then cleared below; the result is null.
        manager.backButton = WorldScreen.getInstance().closeButton;
        GameManager.finishTurn(manager);
        manager.backButton = null;
    }

    private GameManager manager;
}
