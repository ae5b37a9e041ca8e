package Nothing;

final class SignOutAction implements Action {
   private final Player2 player;

   SignOutAction(Player2 target) {
      player = target;
   }

   /**
    * Obtains the WorldScreen instance before showing city info for the stored player.
    */
   public final void run() {
      WorldScreen.getInstance();
      WorldScreen.requestProfile(player);
   }
}
