/*
 * Action that, when run, asks the WorldScreen it holds to build its main menu.
 */
package Nothing;

final class BuildMainMenuAction implements Action {

	  private WorldScreen screen;

	  BuildMainMenuAction(WorldScreen screen) {
	      this.screen = screen;
	  }

	  public final void run() {
	      this.screen.buildMainMenu();
	  }
}
