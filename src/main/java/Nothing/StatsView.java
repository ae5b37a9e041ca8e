package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/** Draws a Stats record as labelled lines (health, strength, defense, agility, intellect, luck). */
public class StatsView {
    /** Draws the six values from (x, y) down, one per line; returns the height used. */
    public int paint(Graphics g, Stats stats, int x, int y) {
        if (stats == null) {
            return 0;
        }
        int[] values = new int[]{stats.health, stats.strength, stats.defense,
                stats.agility, stats.intellect, stats.luck};
        // The line step is font height plus 2: a 12-pixel font gives 14 per line and 84 for all
        // six.
        int lineH = Game.font.getHeight() + 2;
        for (int i = 0; i < values.length; i++) {
            // A missing name draws the bare number instead of throwing.
            String label = i < Strings.statNames.length ? Strings.statNames[i] : "";
            Game.font.drawString(g, label + values[i], x, y + i * lineH, 0);
        }
        return values.length * lineH;
    }
}
