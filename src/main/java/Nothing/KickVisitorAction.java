/*
 * Asks HomeStore to kick the visitor whose id the stored entity carries.
 */
package Nothing;

final class KickVisitorAction implements Action {
    private final Entity entry;

    KickVisitorAction(Entity entry) {
        this.entry = entry;
    }

    public final void run() {
        HomeStore.getInstance().kickVisitor(entry.id);
    }
}
