package Nothing;

/**
 * Takes the player to the table screen of one of the four games of the game picker (GamePickerScreen:
 * 0 Tiến Lên, 1 Phỏm, 2 Caro, 3 Cờ Tướng) and keeps that game's name as {@code title}, which the
 * table draws in its heading (BattleScreen.drawHud). An instance remembers one such route.
 */
public final class Router {

    public static String title = "";

    private final int game;

    private final BaseScreen target;

    Router(int game, BaseScreen target) {
        this.game = game;
        this.target = target;
    }

    public static void navigate(int game, BaseScreen target) {
        // An index outside menuLabels leaves the previous title in place; a null target only
        // updates the title and changes no screen.
        if (game >= 0 && game < GamePickerScreen.menuLabels.length) {
            title = GamePickerScreen.menuLabels[game];
        }
        if (target != null) {
            target.enter();
        }
    }

    public final void navigate() {
        navigate(game, target);
    }
}
