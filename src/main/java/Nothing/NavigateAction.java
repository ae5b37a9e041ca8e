/*
 * Follows a target: an id other than -1 opens that request type and closes the dialog; otherwise a
 * non-empty url opens, else goTo takes x and y.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

final class NavigateAction implements Action {
    private final NavTarget target;

    NavigateAction(NavTarget target) {
        this.target = target;
    }

    public final void run() {
        if (this.target.id != -1) {
            RequestSender.getBuilder().open((byte) this.target.id);
            Game.closeDialog();
            return;
        }
        if (this.target.url != null && !this.target.url.equals("")) {
            GameMidlet.openUrl(this.target.url);
        } else {
            GameMidlet.goTo(this.target.x, this.target.y);
        }
    }
}
