/*
 * Plays a music track when the player already holds it, looked up by the index's decimal text, and
 * otherwise asks the server for it; in both cases the owner's state becomes 1.
 */
package Nothing;

final class PlayTrackAction implements Action {
   private MusicPlayer owner;
   private final byte index;

   PlayTrackAction(MusicPlayer owner, byte index) {
      this.owner = owner;
      this.index = index;
   }

   public final void run() {
      int position;
      if((position = MusicPlayer.instance.indexOfTrack(new StringBuffer().append(this.index).toString())) == -1) {
         RequestSender.getInstance().requestMusic(this.index);
      } else {
         MusicPlayer.instance.play((byte[])MusicPlayer.getPendingData(this.owner).elementAt(position));
      }

      this.owner.state = 1;
   }
}
