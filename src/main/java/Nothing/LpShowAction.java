package Nothing;

/**
 * Button action that rebuilds the main menu of the wrapped screen.
 */
final class LpShowAction implements Action {

	  private WorldScreen screen;

	  LpShowAction(WorldScreen movePanelScreen) {
	      this.screen = movePanelScreen;
	  }

	  public final void run() {
	      this.screen.buildMainMenu();
	  }
}
