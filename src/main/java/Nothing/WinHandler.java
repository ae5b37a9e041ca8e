package Nothing;

/**
 * Button action that calls declareWin on the given PhomScreen.
 */
final class WinHandler implements Action {
   private PhomScreen screen;

   WinHandler(PhomScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      screen.declareWin();
   }
}
