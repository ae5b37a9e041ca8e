/*
 * Start menu command that calls the static BattleScreen.requestStart when run.
 */
package Nothing;

final class StartAction implements Action {
    private ShowOptionsAction owner;

    StartAction(ShowOptionsAction owner) {
        this.owner = owner;
    }

    public final void run() {
        BattleScreen.requestStart();
    }
}
