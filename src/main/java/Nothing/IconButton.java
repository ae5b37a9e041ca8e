/*
 * A Button painted as a picture: paint finds the tree info for the stored entry's itemId in
 * FarmData and draws it at the given point.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class IconButton extends Button {
   private final TableEntry seed;

   IconButton(String label, Action action, TableEntry entry) {
      super(label, action);
      seed = entry;
   }

   public final void paint(Graphics g, int x, int y) {
      FarmData.findTreeInfo(seed.itemId).draw(g, 7, x, y, 3);
   }
}
