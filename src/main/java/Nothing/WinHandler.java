package Nothing;

/**
 * Button action that calls declareWin on the given MahjongScreen.
 */
final class WinHandler implements Action {
   private MahjongScreen menu;

   WinHandler(MahjongScreen screen) {
      menu = screen;
   }

   public final void run() {
      menu.declareWin();
   }
}
