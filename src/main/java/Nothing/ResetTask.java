package Nothing;

/**
 * Action that resets the Formatter when run.
 */
final class ResetTask implements Action {
   public final void run() {
      Formatter.reset();
   }
}
