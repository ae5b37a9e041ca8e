package Nothing;

/**
 * Button action that forwards to travelToSelected on the screen given at construction.
 */
final class LpHideAction implements Action {

	  private WorldScreen screen;

	  LpHideAction(WorldScreen movePanelScreen) {
	      this.screen = movePanelScreen;
	  }

	  public final void run() {
	      this.screen.travelToSelected();
	  }
}
