package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * A button that is drawn as a skill icon. When run while it is the selected entry of
 * the list screen, it fills the tooltips with the skill's details.
 */
final class SkillItem extends Button
{
    private final int skillIndex;
    /**
     * Per-skill values indexed by skillIndex, shown beside the skill name in the tooltip.
     */
    private final String[] prices;

    SkillItem(String skillLevel, Action action, int skillId, String[] priceTable)
    {
        super(skillLevel, action);
        skillIndex = skillId;
        prices = priceTable;
    }

    @Override
    public final void paint(Graphics g, int x, int y)
    {
        // Offsets by half a cell so the icon is centred in its grid cell.
        WorldScreen.skillSprites.drawFrame(skillIndex, ListMenuScreen.cellSize / 2 + x,
                                                    ListMenuScreen.cellSize / 2 + y,
                                                    0, 3, g);
    }

    @Override
    public final void update()
    {
        // The list position is shifted back by the trade options listed first, so tooltips are
        // filled only when the selection lands on this skill's own slot. Example: selected index 5
        // with 2 pending gives skill 3.
        if (ListMenuScreen.dirty
                        && (ListMenuScreen.selectedIndex - Controls.getInstance().entries.size()) == skillIndex)
        {
            ListMenuScreen.clearTooltips();
            // Strings.skillNames and prices are both indexed by skillIndex, so each must hold at least
            // skillIndex plus one entries.
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.skillTitles)).append(Strings.skillNames[skillIndex]).toString());
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.skillLabel)).append(prices[skillIndex]).append(Strings.unitSuffix).toString());
            // The level line shows the local player's id.
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.levelLabel)).append(GameMidlet.player.id).toString());
        }
    }
}
