package Nothing;

/**
 * Right soft key while a non-player character (id above 2000000000) is selected: asks the server
 * for that character's talk/options, which come back as an options dialog (WorldScreen.showOptions).
 */
final class HistoryAction implements Action {
    public final void run() {
        // Without a selected player there is no id to send, so the key does nothing and no waiting
        // dialog is shown.
        if (WorldScreen.selectedPlayer != null) {
            Nothing.main.Game.showWaiting(Strings.history);
            RequestSender.getInstance().useTarget(WorldScreen.selectedPlayer.id);
        }
    }
}
