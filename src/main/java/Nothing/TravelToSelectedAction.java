/*
 * Action that calls travelToSelected on the WorldScreen it holds.
 */
package Nothing;

final class TravelToSelectedAction implements Action {

	  private WorldScreen screen;

	  TravelToSelectedAction(WorldScreen screen) {
	      this.screen = screen;
	  }

	  public final void run() {
	      this.screen.travelToSelected();
	  }
}
