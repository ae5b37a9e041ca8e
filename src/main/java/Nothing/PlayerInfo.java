package Nothing;

/**
 * Plain data record; {@link #id} is randomized on creation.
 */
public final class PlayerInfo {
   /** Random value from {@link ImageUtil#randomValue}. */
   public int id = ImageUtil.randomValue(9);
   /**
    * Apart from id, fields start at zero or null. score is a short, so it is limited to
    * -32768..32767.
    */
   public byte level;
   public byte rank;
   public byte flags;
   public String nickname;
   public short score;
}
