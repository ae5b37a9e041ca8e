package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

final class PlayServerAction implements Action {
    private ServerListScreen screen;
    PlayServerAction(ServerListScreen screen) {
        this.screen = screen;
    }
    public final void run() {
        // Expanded with a mode of 1 or more shows a notice and connects (LoginScreen.show);
        // collapsed expands and picks a random mode.
        if(screen.expanded == true && ((BaseScreen) screen).mode >= 1) {
            Game.showMessage(Strings.connectingText);
            // The login screen's last activity is stamped before it is shown.
            LoginScreen.getInstance().lastActivity = System.currentTimeMillis();
            LoginScreen.getInstance().show();
        } else if (!screen.expanded) {
            // Expanding sets the mode to 1 plus a random value below the selected server's label
            // count, so it starts from 1, which the connect branch needs on the next press.
            screen.expanded = true;
            screen.updateLayout();
            ((BaseScreen) screen).mode = 1 + ImageUtil.randomInt(GameMidlet.serverLabels[screen.selectedIndex].length - 1);
            screen.clampScroll();
        } else {
            screen.expanded = false;
        }
    }
}
