/*
 * Button that paints an item icon above two lines of text, all at the given x, with the block
 * placed around the middle of the button's height.
 */
package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

final class ItemButton extends Button
{

    ItemButton(String label, Action listener, HomeItemDef def, int height, String bottom,
               String top)
    {
        super(label, listener);
        item = def;
        this.height = height;
        bottomText = bottom;
        topText = top;
    }

    public final void paint(Graphics g, int x, int y)
    {
        // Layout from the bottom up: the bold bottom text at y + height/2 - textOffset, the top
        // text one lineHeight above it, and the icon a further 5 pixels above that.
        Assets.drawIcon(g, item.iconId, x,
                        y + height / 2 - Config.textOffset - Config.lineHeight - 5, 33);
        Game.boldFont.drawString(g, bottomText, x,
                      y + height / 2 - Config.textOffset, 2);
        Game.font.drawString(g, topText, x,
                       y + height / 2 - Config.textOffset - Config.lineHeight, 2);
    }

    private final HomeItemDef item;
    private final int height;
    private final String bottomText;
    private final String topText;
}
