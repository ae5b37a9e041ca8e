/*
 * Action that sends a release request for the index given at construction.
 */
package Nothing;

final class ReleaseAction implements Action {
   private final byte index;

   ReleaseAction(byte index) {
      this.index = index;
   }

   public final void run() {
      RequestSender.getInstance().release(this.index);
   }
}
