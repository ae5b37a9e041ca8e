/*
 * Holds one farm tool's shop fields and draws its icon centred on the given point, skipping the
 * draw when the frame record's currentFrame is -1.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class FarmTool {
   public short frameId;
   public short goldPrice;
   public short coinPrice;
   public String label;
   public short id;
   public boolean soldInShop;
   public byte useKind;
   public byte targetClass;

   public final void draw(Graphics graphics, int x, int y) {
      FrameData frame;
      if((frame = Assets.getFrameData(this.frameId)).currentFrame != -1) {
         graphics.drawRegion(frame.image, 0, 0, frame.width, frame.height, 0, x, y, 3);
      }

   }
}
