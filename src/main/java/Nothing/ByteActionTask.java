package Nothing;

/**
 * Action that releases connection slot index when run.
 */
final class ByteActionTask implements Action {
   private final byte index;

   ByteActionTask(byte index) {
      this.index = index;
   }

   public final void run() {
      RequestSender.getInstance().release(this.index);
   }
}
