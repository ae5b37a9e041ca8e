/*
 * Runs a new AboutAction each time this action runs.
 */
package Nothing;

final class ShowAboutAction implements Action {
    public final void run() {
        new AboutAction().run();
    }
}
