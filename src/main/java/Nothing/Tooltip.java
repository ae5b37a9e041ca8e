/*
 * Speech-bubble tooltip. setContent wraps the text and sizes the bubble, tick counts its lifetime
 * down and keeps it on screen in battle, and paint draws the corners, fills, edges, pointer and
 * centred lines. The corner sprites and pointer images are shared and are loaded once in the
 * static initializer from a pack that is disposed straight after.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tooltip {
   private static SpriteSheet[] frames = new SpriteSheet[2];
   private static Image[] images = new Image[2];
   /**
    * Used as an index into frames and images, so it must be 0 or 1.
    */
   private byte style = 0;
   private int timer;
   private static short borderSize;
   public int height;
   private int x;
   private int y;
   private int width;
   String[] lines;

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Tooltip(int duration, String text, byte style) {
      this.style = style;
      this.setContent(duration, text);
   }

   public final boolean tick() {
      if (this.timer > 0) {
         // The decrement stops at 0, so after expiry tick keeps returning true.
         --this.timer;
      }

      if (this.timer == 0) {
         return true;
      } else {
         // Keep the bubble on screen in the battle view
         if (Nothing.main.Game.currentScreen instanceof BattleScreen && (BattleScreen.inRound || BattleScreen.spectating)) {
            // A bubble that would rise above the top is moved to height + 10.
            if (this.y - this.height < 0) {
               this.y = this.height + 10;
            }

            // x within 30 of the left edge becomes 32; within 30 of the right edge it becomes
            // width - 40.
            if (this.x - 30 < 0) {
               this.x = 32;
            }

            if (this.x + 30 > Nothing.main.Game.width) {
               this.x = Nothing.main.Game.width - 40;
            }
         }

         return false;
      }
   }

   public final void setContent(int duration, String text) {
      this.width = 80 * Config.scale;
      // Text wraps to the starting width minus 25, leaving room for the border.
      this.lines = Nothing.main.Game.font.wrap(text, this.width - 25);
      // The height is lines times lineHeight plus 8, but at least two border sizes; with
      // lineHeight 12 and 2 lines it is 32.
      this.height = Config.lineHeight * this.lines.length + 4 + 4;
      if (this.height < borderSize << 1) {
         this.height = borderSize << 1;
      }

      if (this.lines.length == 1) {
         // A single line sets the width to its own text width plus 20, which may be narrower or
         // wider than the default.
         this.width = Nothing.main.Game.font.stringWidth(this.lines[0]) + 20;
      }

      // The width never goes below 30 scaled units.
      if (this.width < 30 * Config.scale) {
         this.width = 30 * Config.scale;
      }

      this.timer = duration;
   }

   public Tooltip() {
   }

   public final void paint(Graphics g) {
      byte lineHeight = Config.lineHeight;
      int scale = Config.scale;
      // During a battle round or while spectating, coordinates are used unscaled.
      if (Nothing.main.Game.currentScreen == BattleScreen.instance && (BattleScreen.inRound || BattleScreen.spectating)) {
         scale = 1;
      }

      // The bubble is centred on x and ends at the anchor, so it sits above the point.
      int left = this.x * scale - this.width / 2;
      int top = this.y * scale - this.height;
      int w = this.width;
      int h = this.height;
      byte frameStyle = this.style;
      // Style 1 is the highlighted bubble
      int fill = this.style == 1 ? 16773580 : 16777215;
      int border = this.style == 1 ? 14957056 : 1;
      // Corner frames: 0 top-left, 1 top-right, 3 bottom-left, 2 bottom-right.
      frames[frameStyle].drawFrameAt(0, left, top, 0, g);
      frames[frameStyle].drawFrameAt(1, left + w - borderSize, top, 0, g);
      frames[frameStyle].drawFrameAt(3, left, top + h - borderSize, 0, g);
      frames[frameStyle].drawFrameAt(2, left + w - borderSize, top + h - borderSize, 0, g);
      g.setColor(fill);
      // The fills cover the top strip between the corners, a bottom strip one pixel shorter, and
      // the full-width middle band.
      g.fillRect(left + borderSize, top, w - (borderSize << 1), borderSize);
      g.fillRect(left + borderSize, top + h - borderSize, w - (borderSize << 1), borderSize - 1);
      g.fillRect(left, top + borderSize, w, h - (borderSize << 1));
      g.setColor(border);
      // One-pixel lines trace the four edges between the corners.
      g.fillRect(left + borderSize, top, w - (borderSize << 1), 1);
      g.fillRect(left + borderSize, top + h - 1, w - (borderSize << 1), 1);
      g.fillRect(left, top + borderSize, 1, h - (borderSize << 1));
      g.fillRect(left + w - 1, top + borderSize, 1, h - (borderSize << 1));
      // The pointer hangs centred beneath the anchor point.
      g.drawImage(images[this.style], this.x * scale, this.y * scale - 1, Graphics.HCENTER | Graphics.TOP);

      for(int i = 0; i < this.lines.length; ++i) {
         // The x term reduces to x * scale. The lines start half the text block above the bubble's
         // middle, so the block is centred vertically.
         Nothing.main.Game.font.drawString(g, this.lines[i], this.x * scale - this.width / 2 + this.width / 2, this.y * scale - this.height / 2 + i * lineHeight - this.lines.length * lineHeight / 2, 2);
      }

   }

   static {
      // Runs on first use of the class; ResourcePack.instance is null again when it finishes.
      ResourcePack.init(Strings.tooltipPack);
      borderSize = 8;
      frames[0] = SpriteSheet.load("c", borderSize, borderSize);
      frames[1] = SpriteSheet.load("cB", borderSize, borderSize);
      images[0] = ResourcePack.loadImage("ar");
      images[1] = ResourcePack.loadImage("ara");
      ResourcePack.dispose();
   }
}
