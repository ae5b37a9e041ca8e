package Nothing;

final class LpRefreshAction2 implements Action {

	  LpRefreshAction2() {
	  }

	  /**
	   * Refreshes whichever entity Formatter currently holds as active.
	   */
	  public final void run() {
		  RequestSender.getInstance().refreshPlayer(((Entity) Formatter.selectedCity).id);
	  }
}
