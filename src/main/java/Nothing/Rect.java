/*
 * Plain rectangle holder whose constructor takes height first, then x, y and width; menuDelay
 * starts at zero.
 */
package Nothing;

public final class Rect {
   public int x;
   public int y;
   public int width;
   public int height;
   public int menuDelay;

   public Rect(int height, int x, int y, int width) {
      this.height = height;
      this.x = x;
      this.y = y;
      this.width = width;
   }
}
