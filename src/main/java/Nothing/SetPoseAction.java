/*
 * Sets the world screen's pose: index 0 always uses pose 4, and any other index uses data[index],
 * so data must be longer than index.
 */
package Nothing;

final class SetPoseAction implements Action {
   private final int index;
   private final byte[] data;

   SetPoseAction(int index, byte[] data) {
      this.index = index;
      this.data = data;
   }

   public final void run() {
      if(this.index == 0) {
         WorldScreen.setPose((byte) 4);
      } else {
         WorldScreen.setPose((byte) this.data[this.index]);
      }
   }
}
