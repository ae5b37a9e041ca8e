package Nothing;

import Nothing.main.GameCanvas;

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
    * Arguments land in inherited fields: delay in menuDelay, the horizontal position in ownerId,
    * and itemId selects the item record.
    */
   public MapItem(int delay, int ownerId, int posY, int depth, short itemId) {
      this.menuDelay = (byte)delay;
      this.ownerId = ownerId;
      this.posY = posY;
      this.depth = (short)depth;
      this.itemId = itemId;
   }

   public final void update() {
   }

   public final void paint(Graphics graphics) {
      ItemData2 data;
      if(this.useAltTable) {
         data = Game.getItemData(this.itemId);
      } else {
         data = Assets.getItemData(this.itemId);
      }

      // Tile drawing is used only with the main table and outside states 68, 69 and 70; all other
      // cases draw a whole frame instead.
      if(!this.useAltTable && Game.state != 68 && Game.state != 69 && Game.state != 70) {
         Tile tile = Assets.tiles[data.maxHp];
         // Culling works in unscaled map units before multiplying by Entity2.scale; any one edge
         // fully outside the camera view skips the draw.
         if((this.ownerId + data.menuDelay + tile.width) * Entity2.scale < Camera.getInstance().scrollX || (this.ownerId + data.menuDelay - tile.width) * Entity2.scale > Camera.getInstance().scrollX + GameCanvas.screenWidth || (this.posY + tile.height) * Entity2.scale < Camera.getInstance().scrollY || (this.posY + data.maxDef - tile.height) * Entity2.scale > Camera.getInstance().scrollY + GameCanvas.screenHeight) {
            return;
         }

         int x = (this.ownerId + data.menuDelay) * Entity2.scale;
         int y = (this.posY + data.maxDef) * Entity2.scale;
         // Source rectangles are stored unscaled, so they are multiplied by Config.scale to
         // address the larger sheet images.
         graphics.drawRegion(Assets.getSheet(tile.sheet).image, tile.srcX * Config.scale, tile.srcY * Config.scale, tile.width * Config.scale, tile.height * Config.scale, this.transform, x, y, 0);
      } else {
         short frameIndex = data.maxHp;
         int x = (this.ownerId + data.menuDelay) * Entity2.scale;
         int y = (this.posY + data.maxDef) * Entity2.scale;
         FrameData frame = Assets.getFrameData(frameIndex);
         if(x + frame.width >= Camera.getInstance().scrollX && x <= Camera.getInstance().scrollX + GameCanvas.screenWidth && y + frame.height >= Camera.getInstance().scrollY && y <= Camera.getInstance().scrollY + GameCanvas.screenHeight) {
            // A frame id of -1 means no image is available, so nothing is drawn even when the
            // frame is on screen.
            if(frame.frameId != -1) {
               graphics.drawRegion(frame.image, 0, 0, frame.width, frame.height, this.transform, x, y, 0);
            }

         }
      }
   }
}
