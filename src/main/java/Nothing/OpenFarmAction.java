package Nothing;

import Nothing.main.GameMidlet;

/** "Farm" in the city's map menu: opens the player's own farm (FarmWorld.requestVisit). */
final class OpenFarmAction implements Action {
    public final void run() {
        // Uses the local player's own id, so the visit goes to their own farm.
        FarmWorld.requestVisit(GameMidlet.player.id);
    }
}
