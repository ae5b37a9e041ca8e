package Nothing;

/**
 * The target is the player (an Entity) whose id is sent.
 */
final class SendPlayerAction implements Action {
   private final PlayerAvatar player;

   SendPlayerAction(PlayerAvatar target) {
      player = target;
   }

   public final void run() {
      TableSender.getInstance().sendIntRequest(player.id);
   }
}
