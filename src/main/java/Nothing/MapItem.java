package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Map object drawn either from a tile in the asset sheets or from a prebuilt frame image, chosen
 * by useAltTable and the game state.
 */
public final class MapItem extends MapEntity {
   public short itemId;
   public byte transform;
   public short depth;
   public boolean useAltTable = false;

   public MapItem() {
   }

   /**
    * Arguments land in inherited fields: placement in placement, posX in x, posY in y,
    * and itemId selects the item record.
    */
   public MapItem(int placement, int posX, int posY, int depth, short itemId) {
      this.placement = (byte)placement;
      this.x = posX;
      this.y = posY;
      this.depth = (short)depth;
      this.itemId = itemId;
   }

   public final void update() {
   }

   public final void paint(Graphics graphics) {
      HomeItemDef data;
      if(this.useAltTable) {
         data = Assets.getItemData(this.itemId);
      } else {
         data = Assets.getItemData(this.itemId);
      }
      // An item whose definition is not in Assets.itemDefs has nothing to draw, as a missing frame.
      if (data == null) {
         return;
      }

      // Tile drawing is used only with the main table and outside states 68, 69 and 70; all other
      // cases draw a whole frame instead.
      if(!this.useAltTable && Game.currentRegion != 68 && Game.currentRegion != 69 && Game.currentRegion != 70) {
         Tile tile = Assets.tiles[data.tileIndex];
         // Culling works in unscaled map units before multiplying by Config.scale; any one edge
         // fully outside the camera view skips the draw.
         if((this.x + data.offsetX + tile.width) * Config.scale < Camera.getInstance().scrollX || (this.x + data.offsetX - tile.width) * Config.scale > Camera.getInstance().scrollX + Game.width || (this.y + data.offsetY + tile.height) * Config.scale < Camera.getInstance().scrollY || (this.y + data.offsetY - tile.height) * Config.scale > Camera.getInstance().scrollY + Game.height) {
            return;
         }

         int x = (this.x + data.offsetX) * Config.scale;
         int y = (this.y + data.offsetY) * Config.scale;
         // Source rectangles are stored unscaled, so they are multiplied by Config.scale to
         // address the larger sheet images.
         graphics.drawRegion(Assets.getSheet(tile.sheet).image, tile.srcX * Config.scale, tile.srcY * Config.scale, tile.width * Config.scale, tile.height * Config.scale, this.transform, x, y, 0);
      } else {
         short frameIndex = data.tileIndex;
         int x = (this.x + data.offsetX) * Config.scale;
         int y = (this.y + data.offsetY) * Config.scale;
         FrameData frame = Assets.getFrameData(frameIndex);
         if(x + frame.width >= Camera.getInstance().scrollX && x <= Camera.getInstance().scrollX + Game.width && y + frame.height >= Camera.getInstance().scrollY && y <= Camera.getInstance().scrollY + Game.height) {
            // A frame id of -1 means no image is available, so nothing is drawn even when the
            // frame is on screen.
            if(frame.currentFrame != -1) {
               graphics.drawRegion(frame.image, 0, 0, frame.width, frame.height, this.transform, x, y, 0);
            }

         }
      }
   }
}
