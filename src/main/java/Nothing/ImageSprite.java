/*
 * Map object drawn from an image file named by its type, loaded from the sprite path at
 * construction. When no image loads, it falls back to the shared sprite table instead. Positions
 * are multiplied by Config.scale at paint, and type 846 also prints WorldScreen.subRegion 30*scale
 * above itself.
 */
package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends MapObject {

	private Image image;

	public ImageSprite(int type, int col, int row) {
		super(type, col, row, 0);
		
		ResourcePack.init(Strings.spritePath);
		image = ResourcePack.loadImage("" + type);
		if (image != null) {
			image.getWidth();
		}
		ResourcePack.dispose();
	}
	
	public final void updateState() {
		
	}
	
	public final void paint(Graphics g) {
		if(image == null) {
			// In the fallback, frame is copied from the type's table entry before drawing, so the
			// drawn frame follows that entry.
			frame = Assets.lookupEntry((short) type).animFrame;
			Assets.drawSprite(g, type, x * Config.scale, y * Config.scale, Graphics.BOTTOM| Graphics.HCENTER);
		} else
		g.drawImage(image, x * Config.scale, y * Config.scale, Graphics.BOTTOM| Graphics.HCENTER);
		
		if(type == 846) Game.font.drawString(g, ""+WorldScreen.subRegion, x * Config.scale, y * Config.scale - 30*Config.scale, 2);
	}
}
