package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Nothing.main.Game;

/**
 * The static painters of the user interface: panels, selection bars, framed boxes, labels, the
 * centred logo, the login box layout with its remember row, and the overlapped and small playing
 * cards (painted by Card). Panel colours follow a theme that selectTheme(region) picks per map
 * region and resetTheme() sets back to the first.
 */
public final class Highlight {
    /** Per theme: panel fill, panel border, panel light edge, selection fill, selection edge, text. */
    private static final int[][] THEMES = {
        {0xFFF3D2, 0x7A4A1C, 0xFFFFFF, 0xFFC94A, 0xB8720E, 0x000000},
        {0xE4F2FF, 0x1F4E7A, 0xFFFFFF, 0x8CC8FF, 0x2A6FB0, 0x000000},
        {0xE9F7DE, 0x3C6B1E, 0xFFFFFF, 0xB5E37A, 0x4E8A22, 0x000000},
        {0xF6E6F6, 0x6B2A6B, 0xFFFFFF, 0xE9A6E9, 0x9A3C9A, 0x000000},
    };
    /**
     * theme is shared by all painters, so selectTheme changes every panel drawn after it.
     */
    private static int[] theme = THEMES[0];

    private Highlight() {
    }

    /** Back to the first theme. */
    public static void resetTheme() {
        theme = THEMES[0];
    }

    /** Picks the theme of map region region (the themes repeat). */
    public static void selectTheme(int region) {
        // Negative regions are mirrored, so -1 and 1 give the same theme. The themes then repeat:
        // region 5 gives theme 1.
        if (region < 0) {
            region = -region;
        }
        theme = THEMES[region % THEMES.length];
    }

    // ---- login box ----

    /**
     * Lays out the login screen: the user, password and confirm fields one row apart at offsetX
     * (fieldWidth wide), the remember row (fieldX, fieldY) in the confirm field's row, and the box
     * around them with room for the labels on the left and the hotline line at the bottom. The box
     * is centred and sits just above the soft-key bar.
     */
    public static void layoutLogin(LoginScreen screen) {
        int sc = Config.scale;
        int gap = 5 * sc;
        // Falls back to font height + 6 while the field has no height yet.
        int fieldHeight = screen.userField.height > 0 ? screen.userField.height : Config.fontHeight + 6;
        int row = fieldHeight + gap;
        // Measures only the password label with its colon; the width is 0 before the font is
        // loaded.
        int labelWidth = Game.font == null ? 0
                : Game.font.stringWidth(new StringBuffer(String.valueOf(Strings.passwordLabel)).append(":").toString());
        // The left edge leaves room for the label, a 7 * scale gap and 6 pixels of border.
        int left = screen.offsetX - labelWidth - 7 * sc - 6;
        int right = screen.offsetX + screen.fieldWidth + 6;
        // half is the larger distance from the centre, so the centred box still covers both edges.
        // It is capped to keep 2 pixels from each screen side. Example: centerX 120, left 20,
        // right 200 gives half 100 and a box from 20 to 220.
        int half = Math.max(Game.centerX - left, right - Game.centerX);
        if (half > Game.centerX - 2) {
            half = Game.centerX - 2;
        }
        screen.boxX = Game.centerX - half;
        screen.boxWidth = half << 1;
        // Height: 4 at the top, one gap, three rows, one font-height line for the hotline text,
        // and 4 at the bottom.
        screen.boxHeight = 4 + gap + 3 * row + Config.fontHeight + 4;
        screen.boxY = Game.height - Game.barHeight - 4 * sc - screen.boxHeight;
        // On short screens the box is clamped to the top and may then reach into the bar.
        if (screen.boxY < 0) {
            screen.boxY = 0;
        }
        int y = screen.boxY + 4 + gap;
        place(screen.userField, screen.offsetX, y, screen.fieldWidth, fieldHeight);
        y += row;
        place(screen.passField, screen.offsetX, y, screen.fieldWidth, fieldHeight);
        y += row;
        place(screen.confirmField, screen.offsetX, y, screen.fieldWidth, fieldHeight);
        screen.fieldX = screen.offsetX;
        screen.fieldY = y;
    }

    private static void place(InputField field, int x, int y, int w, int h) {
        field.x = x;
        field.y = y;
        field.width = w;
        field.height = h;
    }

    // ---- panels and bars ----

    /** A panel: filled box of the theme with a dark border and a light inner edge; style 1 uses the selection colours. */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int style) {
        // Empty or negative sizes draw nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        g.setColor(style == 1 ? theme[3] : theme[0]);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(style == 1 ? theme[4] : theme[1]);
        // w - 1 and h - 1 keep the outline inside the w by h area; the light edge sits 1 pixel
        // further in.
        g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
        g.setColor(theme[2]);
        g.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 5, 5);
    }

    /** A normal panel (style 0). */
    public static void drawPanel(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h, 0);
    }

    /** Same as {@link #drawPanel(Graphics, int, int, int, int, int)}. */
    public static void drawBox(Graphics g, int x, int y, int w, int h, int style) {
        drawPanel(g, x, y, w, h, style);
    }

    /** The selection bar behind the chosen row or cell. */
    public static void drawSelection(Graphics g, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        g.setColor(theme[3]);
        g.fillRoundRect(x, y, w, h, 4, 4);
        g.setColor(theme[4]);
        g.drawRoundRect(x, y, w - 1, h - 1, 4, 4);
        // Leaves the text colour set, so text drawn next is in the theme colour.
        g.setColor(theme[5]);
    }

    /** Same as {@link #drawSelection}. */
    public static void fillRect(Graphics g, int x, int y, int w, int h) {
        drawSelection(g, x, y, w, h);
    }

    /** Same as {@link #drawSelection}. */
    public static void draw(Graphics g, int x, int y, int w, int h) {
        drawSelection(g, x, y, w, h);
    }

    /** A box filled with fill and framed by thickness lines of border (tooltips). */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int fill, int border, int thickness) {
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        g.setColor(border);
        // Each ring is 1 pixel further in. The loop stops before rings would cross on a small box:
        // w 5 allows rings 0 to 2.
        for (int i = 0; i < thickness && (i << 1) < w && (i << 1) < h; i++) {
            g.drawRect(x + i, y + i, w - 1 - (i << 1), h - 1 - (i << 1));
        }
    }

    /** Text in the theme's text colour; anchor 0 left, 1 right, 2 centred (BitmapFont). */
    public static void drawText(Graphics g, String s, int x, int y, int anchor) {
        g.setColor(theme[5]);
        Game.font.drawString(g, s, x, y, anchor);
    }

    /** Same as {@link #drawText}. */
    public static void drawLabel(Graphics g, String s, int x, int y, int anchor) {
        drawText(g, s, x, y, anchor);
    }

    /** image centred on the screen's middle column at height y (the logo); nothing without an image. */
    public static void drawLogo(Graphics g, Image image, int y) {
        if (image != null) {
            g.drawImage(image, Game.centerX, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    // ---- login remember row ----

    /**
     * The remember-me row of the login box at (x, y): a check box, ticked when checked, and its
     * label; the row is highlighted while it is the selected row (selected == 2).
     */
    public static void drawSelector(Graphics g, int x, int y, int selected, boolean checked) {
        // Takes the font height from Config, or from the font while Config's value is not set.
        int fh = Config.fontHeight > 0 ? Config.fontHeight : Game.font.getHeight();
        // The box is at least 8 pixels, otherwise font height minus 2; the row is 6 pixels taller.
        int box = fh - 2 < 8 ? 8 : fh - 2;
        int rowH = box + 6;
        if (selected == 2) {
            // The highlight spans the box, 12 pixels of padding and the label.
            drawSelection(g, x - 4, y, box + 12 + Game.font.stringWidth(Strings.rememberLabel), rowH);
        }
        int bx = x;
        int by = y + (rowH - box) / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(bx, by, box, box);
        g.setColor(theme[1]);
        g.drawRect(bx, by, box - 1, box - 1);
        if (checked) {
            g.setColor(theme[5]);
            // The tick is two 2-pixel-thick strokes: down from the left middle to near the bottom,
            // then up to the top right.
            g.drawLine(bx + 2, by + box / 2, bx + box / 2 - 1, by + box - 3);
            g.drawLine(bx + 2, by + box / 2 + 1, bx + box / 2 - 1, by + box - 2);
            g.drawLine(bx + box / 2 - 1, by + box - 3, bx + box - 3, by + 2);
            g.drawLine(bx + box / 2 - 1, by + box - 2, bx + box - 3, by + 3);
        }
        // The label sits 4 pixels right of the box, centred vertically in the row.
        drawText(g, Strings.rememberLabel, bx + box + 4, y + (rowH - fh) / 2, 0);
    }

    // ---- cards (painted by Card) ----

    /** Visible width of a card covered by its right neighbour at the tightest spacing. */
    private static final int OVERLAP_STRIP = 14;

    /**
     * A card covered on its right by the next card at tight spacing: only the left strip that
     * stays visible is painted.
     */
    public static void draw(Graphics g, Card card) {
        // The clip is saved and restored, so the narrowing does not carry into later painting.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // card.x/card.y are the card's centre; the clip keeps its left 14-pixel strip at full
        // height.
        g.clipRect(card.x - BattleScreen.slotWidth / 2, card.y - BattleScreen.slotHeight / 2, OVERLAP_STRIP,
                BattleScreen.slotHeight);
        card.draw(g);
        g.setClip(cx, cy, cw, ch);
    }

    /** A whole card; the neighbour painted next covers what it overlaps. */
    public static void drawFlat(Graphics g, Card card) {
        card.draw(g);
    }

    /** A card at two thirds of the size, for narrow screens, lying sideways when vertical. */
    public static void drawSmall(Graphics g, Card card, boolean vertical) {
        // Two thirds of the slot: 30 by 45 gives 20 by 30. The vertical form swaps width and
        // height.
        int w = BattleScreen.slotWidth * 2 / 3;
        int h = BattleScreen.slotHeight * 2 / 3;
        if (vertical) {
            card.draw(g, card.x, card.y, h, w);
        } else {
            card.draw(g, card.x, card.y, w, h);
        }
    }
}
