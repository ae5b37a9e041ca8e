package Nothing;

/**
 * A player's fighting stats (GameMidlet.stats for the local player; a reply for another player
 * opens his profile): six base values and the attack bonus as points and percent.
 */
public class Stats {
    public int health;
    public int strength;
    public int defense;
    public int agility;
    public int intellect;
    public int luck;
    /**
     * StatsView draws only the first six fields; these two are not drawn there.
     */
    public int attackBonus;
    public int attackPercent;
}
