package Nothing;

/**
 * Table action that opens BattleScreen's static nick menu.
 */
final class ShowKickMenuAction implements Action
{
    private BattleScreen screen;

    ShowKickMenuAction(BattleScreen battleScreen)
    {
        screen = battleScreen;
    }

    public final void run()
    {
        // Lists the other players to remove; the stored screen is not used.
        BattleScreen.showNickMenu();
    }
}
