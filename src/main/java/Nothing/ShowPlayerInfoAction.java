package Nothing;

import Nothing.main.Game;

/**
 * An entry of the table's player list (BattleScreen.showNameMenu): shows who the player is, the
 * nick and the money.
 */
final class ShowPlayerInfoAction implements Action {
    private final Player player;

    ShowPlayerInfoAction(Player player) {
        this.player = player;
    }

    public final void run() {
        Game.dismissMenu();
        // Two lines: name with nick in brackets, then the formatted money between moneyPrefix and
        // currencySuffix.
        Game.showMessage(player.name + " (" + player.nick + ")\n" + Strings.moneyPrefix + Game.formatMoney(player.value)
                + Strings.currencySuffix);
    }
}
