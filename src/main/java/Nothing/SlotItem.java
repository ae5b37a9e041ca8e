/*
 * Menu button that paints two sprites at the same anchor: sprite 0 as the base, then the sprite
 * numbered indices[slot] over it. Each sprite is shifted by its first offset pair times
 * Config.scale. The y base is 21 plus 20 for each scale step above 1, so scale 2 draws at y + 41
 * before the offset.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class SlotItem extends Button {
   private final byte[] indices;
   private final int slot;

   SlotItem(String label, Action action, byte[] indices, int slot) {
      super(label, action);
      this.indices = indices;
      this.slot = slot;
   }

   public final void paint(Graphics graphics, int x, int y) {
      ItemDef sprite = Assets.getSprite(0);
      sprite.draw(graphics, x + 2 + sprite.offsetX[0] * Config.scale, y + 21 + 20 * (Config.scale - 1) + sprite.offsetY[0] * Config.scale, 0);
      sprite = Assets.getSprite(this.indices[this.slot]);
      sprite.draw(graphics, x + 2 + sprite.offsetX[0] * Config.scale, y + 21 + 20 * (Config.scale - 1) + sprite.offsetY[0] * Config.scale, 0);
   }
}
