package Nothing;

import javax.microedition.lcdui.Graphics;

/** Profile-tab cell that shows a player's stats through a StatsView. */
public class StatsItem extends Button {
    private final StatsView view;
    private final Stats stats;

    public StatsItem(StatsView view, Stats stats) {
        // Empty label and no action; the overridden paint draws the stats in place of a label.
        super("", null);
        this.view = view;
        this.stats = stats;
    }

    public void paint(Graphics g, int x, int y) {
        view.paint(g, stats, x, y);
    }
}
