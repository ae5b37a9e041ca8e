package Nothing;

final class SignOutAction implements Action {
   private final PlayerAvatar player;

   SignOutAction(PlayerAvatar target) {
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
