/*
 * Action whose run does nothing, for places where an Action is required.
 */
package Nothing;

final class EmptyAction implements Action {
    public final void run() {
    }
}
