/*
 * Panel cell that paints a player's avatar, an optional pet, the name, attack and defence lines, a
 * scrolling info text and, for some players, a hint. Text lines stack down from infoY, and each
 * drawn line advances it by lineH, so hidden stats take no space. All positions are multiplied by
 * Config.scale.
 */
package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

final class StatusPanel extends Button {
    private final PlayerAvatar player;
    private final Pet bonus;
    private final ScrollText info;

    StatusPanel(String s, Action action, PlayerAvatar player, Pet bonus, ScrollText info) {
        super(s, action);
        this.player = player;
        this.bonus = bonus;
        this.info = info;
    }

    public final void paint(Graphics graphics, int x, int y) {
        // The avatar is centred across the list width at 37 scaled units down.
        player.draw(graphics, ListMenuScreen.listWidth / 2, 37 * Config.scale, false);
        if (bonus != null) {
            // The pet sits 15 scaled units to the right and faces the same way as the avatar.
            bonus.draw(graphics, ListMenuScreen.listWidth / 2 + 15 * Config.scale, 37 * Config.scale, player.facing);
        }
        // With scale 2, infoY is 80 and lineH is 30, so the first stat line lands at 110.
        int infoY = 40 * Config.scale;
        int lineH = 15 * Config.scale;
        Nothing.main.Game.font.drawString(graphics, new StringBuffer(String.valueOf(Strings.nameLabel)).append(player.name).toString(), 0, infoY, 0);
        BitmapFont font;
        Graphics g;
        StringBuffer buffer;
        String suffix;
        // The own player's bonuses come from the global stats
        if (player.id == GameMidlet.player.id) {
            // For the local player the percent is always appended with "%", so bonus 5 and percent
            // 0 read "5 + 0%".
            if (GameMidlet.stats.attackBonus > 0 || GameMidlet.stats.attackPercent > 0) {
                font = Nothing.main.Game.font;
                g = graphics;
                buffer = new StringBuffer(String.valueOf(Strings.statLabels[0])).append(GameMidlet.stats.attackBonus).append(" + ")
                        .append(GameMidlet.stats.attackPercent);
                suffix = "%";
                // infoY is advanced inside the call, so each stat line is drawn one step below the
                // previous text.
                font.drawString(g, buffer.append(suffix).toString(), 0, infoY += lineH, 0);
            }
        } else if (player.attackBonus > 0 || player.attackPercent > 0) {
            font = Nothing.main.Game.font;
            g = graphics;
            buffer = new StringBuffer(String.valueOf(Strings.statLabels[0])).append(player.attackBonus).append(" + ");
            // For other players a zero percent is left out, so bonus 5 and percent 0 read "5 + ".
            suffix = player.attackPercent > 0 ? new StringBuffer(String.valueOf(player.attackPercent)).append("%").toString() : "";
            font.drawString(g, buffer.append(suffix).toString(), 0, infoY += lineH, 0);
        }
        // Defence is read from the avatar's own fields for every player, including the local one.
        if (player.defenseBonus > 0 || player.defensePercent > 0) {
            Nothing.main.Game.font.drawString(graphics,
                    new StringBuffer(String.valueOf(Strings.statLabels[1])).append(player.defenseBonus).append(" + ")
                    .append(player.defensePercent > 0 ? new StringBuffer(String.valueOf(player.defensePercent)).append("%").toString() : "").toString(), 0,
                    infoY += lineH, 0);
        }
        int shift = 0;
        // Long text scrolls horizontally
        if (info.width > 125 * Config.scale) {
            info.scroll(100 * Config.scale);
            // A negative scroll offset is treated as no shift.
            if (info.offset >= 0) {
                shift = info.offset;
            }
        }
        int textY;
        // The info text is drawn shifted left by the scroll amount, one line below the last stat.
        Nothing.main.Game.font.drawString(graphics, info.text, 0 - shift, textY = infoY + lineH, 0);
        // The hint line appears only when the avatar's second slot is set.
        if (player.slots[1] != -1) {
            Nothing.main.Game.font.drawString(graphics, WorldScreen.getHint(), 0, textY + lineH, 0);
        }
    }
}
