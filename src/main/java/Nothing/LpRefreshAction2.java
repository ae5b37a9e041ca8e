package Nothing;

final class LpRefreshAction2 implements Action {

	  LpRefreshAction2() {
	  }

	  /**
	   * Refreshes whichever entity WorldScreen currently holds as active.
	   */
	  public final void run() {
		  RequestSender.getInstance().refreshPlayer(WorldScreen.selectedPlayer.id);
	  }
}
