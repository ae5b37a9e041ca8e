package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * One seat at a card or board table (BattleScreen.players holds maxPlayers of them; an empty seat
 * has id -1). It is the avatar (PlayerAvatar, as PhomScreen reads the seats, drawn by
 * PlayerAvatar.draw) plus the seat: the nick, whether the player is ready, the status or money
 * line drawn beside the name (label) and an optional title icon. screenX/screenY is where the figure stands;
 * during the walk-in before a round it moves toward targetX/targetY.
 */
public final class Player extends PlayerAvatar {
    public String nick = "";
    /** Small text drawn after the name: a result or status, otherwise the money. */
    public String label = "";
    /** Icons frame drawn before the nick, -1 for none. */
    public int icon = -1;
    /** Ready for the next round (the owner always counts as ready). */
    public boolean ready;
    /** 0 sitting, 1 busy (cannot toggle ready), 2 standing. */
    public int state;
    /** Animation clock of the seat: BattleScreen sets -8 to restart a ready player's cheer. */
    public int animTimer;
    public int offsetX;
    public int offsetY;
    public int value;
    private String status = "";

    public Player() {
        id = -1;
    }

    public Player(int id, String name, String nick) {
        this.id = id;
        this.name = name;
        this.nick = nick;
    }

    /** Shows the seat state: a busy or standing player is drawn standing, others sitting. */
    public void applyState(int newState) {
        state = newState;
        if (newState == 0) {
            setAnimState((byte) 0);
        }
    }

    public void setStatus(String text) {
        // Null counts as no status, so the label falls back to the money.
        status = text == null ? "" : text;
        updateLabel();
    }

    public void setValue(int v) {
        value = v;
        updateLabel();
    }

    private void updateLabel() {
        // A non-empty status wins over the money; with status "" and value 1500 the label is
        // formatMoney(1500).
        label = status.length() > 0 ? status : Game.formatMoney(value);
    }

    /** One frame: hop timer, walk toward the target, and the chat bubble above the figure. */
    public void tick() {
        // Frames advance every fourth tick while the timer is negative or a pose other than 0 is
        // on; from -8 that gives two frames, at -4 and at 0.
        if (animTimer < 0 || animState != 0) {
            animTimer++;
            if ((animTimer & 3) == 0) {
                frame++;
            }
        }
        if (screenX != targetX) {
            int dx = targetX - screenX;
            // Each axis moves at most speed per tick and lands exactly on the target: with speed
            // 3, a gap of 7 closes as 3, 3, 1.
            screenX += Math.abs(dx) <= speed ? dx : (dx > 0 ? speed : -speed);
        }
        if (screenY != targetY) {
            int dy = targetY - screenY;
            screenY += Math.abs(dy) <= speed ? dy : (dy > 0 ? speed : -speed);
        }
        // The bubble is dropped once its own tick reports it finished.
        if (bubble != null && bubble.tick()) {
            bubble = null;
        }
    }

    /**
     * The face on the figure PlayerAvatar.draw stands at (x, y): eyes, and a smile while the player is
     * ready (a straight mouth otherwise).
     */
    public void drawFace(Graphics g, int x, int y) {
        int s = Config.scale;
        // All offsets scale with Config.scale; at scale 2 the eyes are 3-pixel squares 68 pixels
        // above y.
        int top = y - 38 * s;
        g.setColor(0x202020);
        g.fillRect(x - 3 * s, top + 4 * s, s + 1, s + 1);
        g.fillRect(x + 2 * s, top + 4 * s, s + 1, s + 1);
        if (ready) {
            g.drawArc(x - 3 * s, top + 5 * s, 6 * s, 4 * s, 200, 140);
        } else {
            g.drawLine(x - 2 * s, top + 8 * s, x + 2 * s, top + 8 * s);
        }
    }
}
