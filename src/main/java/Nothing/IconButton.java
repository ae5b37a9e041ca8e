package Nothing;

import javax.microedition.lcdui.Graphics;

final class IconButton extends Button {
   private final TableEntry icon;

   IconButton(String label, Action action, TableEntry entry) {
      super(label, action);
      icon = entry;
   }

   /**
    * Draws the tree graphic for the entry's itemId at (x, y) in place of text.
    */
   public final void paint(Graphics g, int x, int y) {
      FarmData.findTreeInfo(icon.itemId).draw(g, 7, x, y, 3);
   }
}
