package Nothing;

import javax.microedition.lcdui.Graphics;

  public final class Tile {
     public short frame;
     public short sheet;
     public short srcX;
     public short srcY;
     public short width;
     public short height;

  	/**
  	 * Source rectangle values are in unscaled units and are multiplied by Config.scale before
  	 * drawing.
  	 */
  	public final void draw(Graphics graphics, int x, int y, int anchor) {
  	  graphics.drawRegion(Assets.get((int)sheet).image,
         srcX * Config.scale, srcY * Config.scale,
          width * Config.scale, height * Config.scale, 
            /*rotation*/0, x, y, anchor);
  	}
  }
