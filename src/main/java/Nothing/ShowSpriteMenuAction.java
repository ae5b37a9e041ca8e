/*
 * Opens its farm world's animal menu through the static FarmWorld.showAnimalMenu.
 */
package Nothing;

final class ShowSpriteMenuAction implements Action {
    private FarmWorld owner;

    ShowSpriteMenuAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmWorld.showAnimalMenu(owner);
    }
}
