/*
 * Sends this panel's id with the selected player's id as the target, or with -1 when no player is
 * selected.
 */
package Nothing;

final class PanelSelectAction implements Action {

    private final Panel panel;

    PanelSelectAction(Panel panel) {
        this.panel = panel;
    }

    public final void run() {
        if (WorldScreen.selectedPlayer != null) {
            RequestSender.getInstance().sendTarget(this.panel.id, ((Entity) WorldScreen.selectedPlayer).id);
        } else {
            RequestSender.getInstance().sendTarget(this.panel.id, -1);
        }
    }
}
