package Nothing;

/**
 * The target is the player (an Entity) whose id is sent.
 */
final class SendPlayerAction implements Action {
   private final Player2 player;

   SendPlayerAction(Player2 target) {
      player = target;
   }

   public final void run() {
      OutboundPackets.getInstance().sendIntRequest(player.id);
   }
}
