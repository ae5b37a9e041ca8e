package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends BaseSprite {

	private Image image;

	public ImageSprite(int type, int col, int row) {
		super(type, col, row, 0);
		
		// The image is named by the type number; when the pack has none, paint falls back to the
		// Assets sprite.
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
			animFrame = Assets.lookupEntry((short) typeId).animFrame;
			Assets.drawSprite(g, typeId, x * Entity2.tileSize, y * Entity2.tileSize, Graphics.BOTTOM| Graphics.HCENTER);
		} else
		g.drawImage(image, x * Entity2.tileSize, y * Entity2.tileSize, Graphics.BOTTOM| Graphics.HCENTER);
		
		// Type 846 also draws the region label 30 tiles above its anchor.
		if(typeId == 846) Game.textRenderer.draw(g, ""+Formatter.regionLabel, x * Entity2.tileSize, y * Entity2.tileSize - 30*Entity2.tileSize, 2);
	}
}
