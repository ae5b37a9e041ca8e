package Nothing;

final class StopSoundAction implements Action
{
    private BattleScreen screen;

    StopSoundAction(BattleScreen battleScreen)
    {
        screen = battleScreen;
    }

    public final void run()
    {
        // Stops the battle sound; the stored screen is not used.
        BattleScreen.showNickMenu();
    }
}
