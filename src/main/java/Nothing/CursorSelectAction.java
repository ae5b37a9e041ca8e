package Nothing;

import Nothing.main.GameMidlet;

/**
 * Moves the player to the cursor tile and advances the turn state.
 */
final class CursorSelectAction implements Action {
    private GameManager owner;
    private final int position;

    CursorSelectAction(GameManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void run() {
        // A tile X of -1 means no tile is chosen, so the player is not moved.
        if (GameManager.getTileX(owner) != -1) {
            GameManager.setTargetX(owner, GameManager.getTileX(owner));
            GameManager.setTargetY(owner, GameManager.getTileY(owner));
            // Tiles are 24 pixels, so tile 3 puts the player at pixel 72.
            GameMidlet.player.x = GameManager.getTileX(owner) * World.tileSize;
            GameMidlet.player.y = GameManager.getTileY(owner) * World.tileSize;
            Camera.getInstance().dragTo(GameMidlet.player.x * Config.scale, GameMidlet.player.y * Config.scale);
        }
        GameManager.setSelectedIndex(owner, position);
        // State 1 continues play while rounds remain; state 0 ends it.
        if (GameManager.getRound(owner) < GameManager.getMaxRounds()) {
            GameManager.setState(owner, 1);
        } else {
            GameManager.setState(owner, 0);
        }
    }
}
