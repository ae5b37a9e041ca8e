package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * A trade offer from another player (packet 88), shown as the whole page of ListMenuScreen: who
 * offers, the tile of the goods and the price. Selecting it runs its AcceptTradeAction.
 */
public final class TradeOffer extends Button {
    public final PlayerAvatar player;
    public final byte tileX;
    public final byte tileY;
    public final int value;
    public final short ordinal;

    public TradeOffer(AcceptTradeAction accept, PlayerAvatar player, byte tileX, byte tileY, int value, short ordinal) {
        super(Strings.tradeTitle, accept);
        // Links the action back to this offer, so one AcceptTradeAction serves only the offer
        // built last with it.
        accept.offer = this;
        this.player = player;
        this.tileX = tileX;
        this.tileY = tileY;
        this.value = value;
        this.ordinal = ordinal;
    }

    /** The offer's text, one line under another, from (x, y). */
    public final void paint(Graphics g, int x, int y) {
        // Three lines, each a font height plus 2 apart, inset 4 px from x and y.
        int line = Game.font.getHeight() + 2;
        Game.font.drawString(g, player.name, x + 4, y + 4, 0);
        Game.font.drawString(g, "#" + ordinal + " (" + tileX + ", " + tileY + ")", x + 4, y + 4 + line, 0);
        Game.font.drawString(g, Game.formatMoney(value), x + 4, y + 4 + 2 * line, 0);
    }
}
