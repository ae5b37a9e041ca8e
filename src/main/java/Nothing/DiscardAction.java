/*
 * Calls HomeHandler.register before HomeStore removes the slot's item, then refreshes through
 * Game.refresh.
 */
package Nothing;

import Nothing.main.Game;

final class DiscardAction implements Action {
    private final MapItem slot;

    DiscardAction(MapItem slot) {
        this.slot = slot;
    }

    public final void run() {
        HomeHandler.register();
        HomeStore.getInstance().removeItem(slot);
        Game.refresh();
    }
}
