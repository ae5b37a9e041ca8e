package Nothing;

import Nothing.main.Game;

/**
 * Resumes only on the city map screen while Game.currentRegion is -1; otherwise nothing happens.
 */
final class ResumeAction implements Action {
    public final void run() {
        if (Nothing.main.Game.currentScreen == CityMapScreen.instance && Game.currentRegion == -1) {
            Nothing.main.Game.closeDialog();
            RequestSender.getInstance().sendResume(8);
        }
    }
}
