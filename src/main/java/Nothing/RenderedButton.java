/*
 * A Button whose paint draws its stored FarmTool at the given point in place of the label.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class RenderedButton extends Button {
   private final FarmTool tool;

   RenderedButton(String label, Action action, FarmTool frame) {
      super(label, action);
      tool = frame;
   }

   public final void paint(Graphics g, int x, int y) {
      tool.draw(g, x, y);
   }
}
