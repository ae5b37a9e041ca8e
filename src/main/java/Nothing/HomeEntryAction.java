/*
 * Runs when an entry of the home list is picked. If a target tile is set, it puts the player on
 * that tile, converting it to pixels by 24, so tile (3,5) gives (72,120), and drags the camera
 * there with Config.scale applied. It then blocks the screen, selects the slot and leaves one
 * confirm key, which runs ShowEntryAction.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class HomeEntryAction implements Action {

    /**
     * Package-visible because ShowEntryAction reaches the home screen through it.
     */
    final HomeScreen owner;
    private final int index;
    private final String name;

    HomeEntryAction(HomeScreen owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    public final void run() {
        HomeScreen.clearTarget(this.owner);
        if (HomeScreen.getTargetX(this.owner) != -1) {
            HomeScreen.setTargetX(this.owner, HomeScreen.getTargetX(this.owner));
            HomeScreen.setTargetY(this.owner, HomeScreen.getTargetY(this.owner));
            GameMidlet.player.x = HomeScreen.getTargetX(this.owner) * 24;
            GameMidlet.player.y = HomeScreen.getTargetY(this.owner) * 24;
            Camera.getInstance().dragTo(GameMidlet.player.x * Config.scale, GameMidlet.player.y * Config.scale);
        }
        HomeScreen.setBlocked(this.owner, true);
        HomeScreen.setWaiting(this.owner, true);
        HomeScreen.selectSlot(this.owner, this.index);
        // The left and right keys are cleared, so only this confirm command remains.
        this.owner.centerCommand = new Button(Strings.confirmText, new ShowEntryAction(this, this.index, this.name));
        this.owner.leftCommand = null;
        this.owner.rightCommand = null;
    }
}
