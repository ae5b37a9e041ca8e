package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A farm seed (FarmData.treeInfos) whose frames index into FarmData image infos.
 */
public final class SeedInfo {
	public short id;

	public String name;

	public byte[] data;

	public short[] frames;

	public short sellPrice;

	public short yieldCount;

	public short[] prices = new short[2];

	public String label;

	public short growMinutes;

	public short witherMinutes;

	/**
	 * anim indexes frames, whose entry indexes FarmData.imageInfos; the tile's sheet picks the
	 * image in bigImages. Example: srcX 10 at scale 2 reads from x 20.
	 */
	public final void draw(Graphics g, int anim, int x, int y, int anchor) {
		// Source rectangle values are in base units and are scaled by Config.scale before
		// drawing from the sheet.
		Tile imageInfo = FarmData.imageInfos[frames[anim]];
		g.drawRegion(FarmData.bigImages[imageInfo.sheet], imageInfo.srcX * Config.scale, imageInfo.srcY * Config.scale,
				imageInfo.width * Config.scale, imageInfo.height * Config.scale, Sprite.TRANS_NONE, x, y, anchor);
	}
}
