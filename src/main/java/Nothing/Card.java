package Nothing;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One playing card of a 52-card deck, as the table games hold it: value 0..51 (value/4 is the
 * rank, value%4 the suit; -1 is an empty slot), the group it belongs to in a hand (0 none), and
 * where it is drawn. A card glides from (x, y) toward (targetX, targetY); draw paints it at
 * (x, y), centred, slotWidth by slotHeight.
 */
public final class Card {
    /** Rank labels for Tiến Lên, where 3 is the lowest rank and 2 the highest. */
    private static final String[] THIRTEEN_RANKS = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2" };
    /** Rank labels for Phỏm, where the ace is the lowest rank and the king the highest. */
    private static final String[] RUMMY_RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };

    public byte value;
    /** Group in the hand: 1..3 melds that hold an eaten card, 4 and up sets found in the hand. */
    public byte group;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    /** True while the card is on its way into the hand (just dealt or drawn). */
    public boolean arriving;
    public boolean faceUp = true;
    /** Picked by the player (drawn raised). */
    public boolean selected;

    public Card(byte value) {
        this.value = value;
    }

    public Card(byte value, boolean faceUp) {
        this.value = value;
        this.faceUp = faceUp;
    }

    /**
     * Moves the card halfway toward its target. Returns -1 once it stands on the target, 1 while
     * it is still moving.
     */
    public int stepToTarget() {
        int dx = targetX - x;
        int dy = targetY - y;
        if (dx >= -1 && dx <= 1 && dy >= -1 && dy <= 1) {
            x = targetX;
            y = targetY;
            return -1;
        }
        // Halving truncates toward zero, so a gap of 10 closes in steps of 5, 2, 1 and 1, then
        // snaps. When only this axis is within 1, dx / 2 is 0 and the full step dx lands it
        // exactly.
        x += dx / 2 != 0 ? dx / 2 : dx;
        y += dy / 2 != 0 ? dy / 2 : dy;
        return 1;
    }

    public int rank() {
        return value / 4;
    }

    /**
     * Java's % keeps the sign, so value -1 gives suit -1 and rank 0. Callers check value < 0
     * first, as draw and rankLabel do.
     */
    public int suit() {
        return value % 4;
    }

    public String rankLabel() {
        if (value < 0) {
            return "";
        }
        // The label set follows the current screen type, so value 0 reads "A" in Phỏm and "3" in
        // every other game.
        String[] labels = BattleScreen.instance instanceof PhomScreen ? RUMMY_RANKS : THIRTEEN_RANKS;
        return labels[rank()];
    }

    public void draw(Graphics g) {
        draw(g, x, y, BattleScreen.slotWidth, BattleScreen.slotHeight);
    }

    /** Paints the card centred on (cx, cy), w by h pixels. */
    public void draw(Graphics g, int cx, int cy, int w, int h) {
        if (value < 0) {
            return;
        }
        // Sizes are clamped to at least 8 by 10 pixels.
        if (w < 8) {
            w = 8;
        }
        if (h < 10) {
            h = 10;
        }
        int x = cx - w / 2;
        int y = cy - h / 2;
        if (!faceUp) {
            g.setColor(0x2050A0);
            g.fillRoundRect(x, y, w, h, 4, 4);
            g.setColor(0xFFFFFF);
            // The outline uses w - 1 and h - 1 because drawRoundRect covers one pixel beyond its
            // width and height.
            g.drawRoundRect(x, y, w - 1, h - 1, 4, 4);
            return;
        }
        g.setColor(selected ? 0xFFF4B0 : 0xFFFFFF);
        g.fillRoundRect(x, y, w, h, 4, 4);
        g.setColor(0x404040);
        g.drawRoundRect(x, y, w - 1, h - 1, 4, 4);
        // Suits 2 and 3 (diamonds, hearts) are red; the others are black.
        int color = suit() >= 2 ? 0xD01010 : 0x101010;
        g.setColor(color);
        Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        g.drawString(rankLabel(), x + 2, y + 1, Graphics.TOP | Graphics.LEFT);
        // The suit sign is a third of the card width, at least 4, so a 30-pixel card gets a size
        // of 10.
        int size = w / 3;
        if (size < 4) {
            size = 4;
        }
        // The suit sign is centred just below the rank label, whose height comes from the font.
        drawSuit(g, suit(), x + 2 + size / 2, y + 2 + f.getHeight() + size / 2, size);
    }

    /**
     * Draws a suit sign of the given size centred on (cx, cy): 0 spades, 1 clubs, 2 diamonds,
     * 3 hearts (the usual Tiến Lên order, lowest first).
     */
    public static void drawSuit(Graphics g, int suit, int cx, int cy, int size) {
        // Each lobe and triangle is built from r, half the size, so the sign fits a box about size
        // by size.
        int r = size / 2;
        g.setColor(suit >= 2 ? 0xD01010 : 0x101010);
        switch (suit) {
        case 0:
            g.fillTriangle(cx, cy - r, cx - r, cy + r / 3, cx + r, cy + r / 3);
            g.fillArc(cx - r, cy - r / 3, r, r, 0, 360);
            g.fillArc(cx, cy - r / 3, r, r, 0, 360);
            g.fillRect(cx - 1, cy, 2, r + 1);
            break;
        case 1:
            g.fillArc(cx - r / 2, cy - r, r, r, 0, 360);
            g.fillArc(cx - r, cy - r / 4, r, r, 0, 360);
            g.fillArc(cx, cy - r / 4, r, r, 0, 360);
            g.fillRect(cx - 1, cy, 2, r + 1);
            break;
        case 2:
            g.fillTriangle(cx, cy - r, cx - r, cy, cx + r, cy);
            g.fillTriangle(cx, cy + r, cx - r, cy, cx + r, cy);
            break;
        default:
            g.fillArc(cx - r, cy - r, r, r, 0, 360);
            g.fillArc(cx, cy - r, r, r, 0, 360);
            g.fillTriangle(cx - r, cy - r / 2, cx + r, cy - r / 2, cx, cy + r);
            break;
        }
    }
}
