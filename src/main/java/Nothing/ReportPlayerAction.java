package Nothing;

/**
 * "Report" in the player popup: puts the player on (or takes him off) the ignore list.
 */
final class ReportPlayerAction implements Action {
   public final void run() {
      // Builds a fresh ToggleListAction on each run, so no list state is kept here.
      new ToggleListAction().run();
   }
}
