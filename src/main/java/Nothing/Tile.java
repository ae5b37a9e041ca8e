/*
 * Describes one region of a sprite sheet in unscaled units and draws it at a point, with the
 * source rectangle multiplied by Config.scale and no mirroring.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

  public final class Tile {
     public short frame;
     public short sheet;
     public short srcX;
     public short srcY;
     public short width;
     public short height;

  	public final void draw(Graphics graphics, int x, int y, int anchor) {
  	  graphics.drawRegion(Assets.get(sheet).image,
         srcX * Config.scale, srcY * Config.scale,
          width * Config.scale, height * Config.scale, 
            Sprite.TRANS_NONE, x, y, anchor);
  	}
  }
