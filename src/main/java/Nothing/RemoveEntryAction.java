package Nothing;

final class RemoveEntryAction implements Action {
    private final Entity entry;

    RemoveEntryAction(Entity entry) {
        this.entry = entry;
    }

    public final void run() {
        // Deletes the stored entry matching this entity's id.
        HomeStore.getInstance().kickVisitor(entry.id);
    }
}
