package Nothing;

import Nothing.main.GameMidlet;

final class HomeEntryAction implements Action {

    final GameManager owner;
    private final int index;
    private final String name;

    HomeEntryAction(GameManager owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    /**
     * Tile coordinates are turned into pixels at 24 per tile, for example tile 5 gives 120, and
     * the camera is then given those pixels multiplied by the scale. With no target, shown by x of
     * -1, the camera stays where it is.
     */
    public final void run() {
        GameManager.clearTarget(this.owner);
        if (GameManager.getTargetX(this.owner) != -1) {
            GameManager.setTargetX(this.owner, GameManager.getTargetX(this.owner));
            GameManager.setTargetY(this.owner, GameManager.getTargetY(this.owner));
            GameMidlet.player.x = GameManager.getTargetX(this.owner) * 24;
            GameMidlet.player.y = GameManager.getTargetY(this.owner) * 24;
            Camera.getInstance().dragTo(GameMidlet.player.x * Config.scale, GameMidlet.player.y * Config.scale);
        }
        GameManager.setBlocked(this.owner, true);
        GameManager.setWaiting(this.owner, true);
        GameManager.selectSlot(this.owner, this.index);
        // Confirming passes the index and name on to the callback, which shows the info for that
        // slot.
        this.owner.centerCommand = new Button(Strings.confirmText, new ShowEntryAction(this, this.index, this.name));
        this.owner.leftCommand = null;
        this.owner.rightCommand = null;
    }
}
