package Nothing;

/**
 * Button action that calls declareWin on the given PhomScreen.
 */
final class WinHandler implements Action {
   private PhomScreen menu;

   WinHandler(PhomScreen screen) {
      menu = screen;
   }

   public final void run() {
      menu.declareWin();
   }
}
