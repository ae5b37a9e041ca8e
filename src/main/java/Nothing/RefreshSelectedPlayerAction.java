package Nothing;

final class RefreshSelectedPlayerAction implements Action {

	  RefreshSelectedPlayerAction() {
	  }

	  /**
	   * Asks the server to refresh the player WorldScreen holds as selected (selectedPlayer).
	   */
	  public final void run() {
		  // WorldScreen.selectedPlayer must be set when this runs, or reading its id throws.
		  RequestSender.getInstance().refreshPlayer(WorldScreen.selectedPlayer.id);
	  }
}
