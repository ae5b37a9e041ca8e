package Nothing;

/**
 * The target must be a UserProfile, or the cast in run throws.
 */
final class SendPlayerAction implements Action {
   private final Player2 player;

   SendPlayerAction(Player2 target) {
      player = target;
   }

   public final void run() {
      OutboundPackets.getInstance().sendIntRequest(((UserProfile) player).id);
   }
}
