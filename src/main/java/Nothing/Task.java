package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The client's automatic mode ("auto" in the main menu turns it off): a screen over the park that
 * keeps running while the player is away; while it runs, AutoTimer counts (the farm's KeepAliveTask
 * works while AutoTimer runs). It keeps the players met nearby (nearbyPlayers, also
 * searched for a trade offer, 88, and a farm owner), aims at one of them (targetId, the target of
 * SendItemAction) and offers per-task option menus (ShowTaskOptionsAction).
 */
public final class Task extends BaseScreen {
    public static Task instance;
    /** The task now running, or null. */
    public static Task current;
    /** Players seen nearby (PlayerAvatar). */
    public static Vector nearbyPlayers = new Vector();
    /** Label of a task's own option menu, which also gets a Back entry while the task waits. */
    public static String defaultLabel = Strings.cmdBack;

    /** Id of the player the task is aimed at, -1 for none. */
    public int targetId = -1;
    private boolean running;

    public static Task getInstance() {
        if (instance == null) {
            instance = new Task();
        }
        return instance;
    }

    /**
     * Starting makes this the current task and starts AutoTimer. Stopping clears current only if
     * it still points here, so another task that took over stays current.
     */
    public final void setRunning(boolean running) {
        this.running = running;
        if (running) {
            current = this;
            AutoTimer.start();
        } else {
            if (current == this) {
                current = null;
            }
            AutoTimer.stop();
        }
    }

    /** A player on the map, else one of the nearby players; null when neither has the id. */
    public static PlayerAvatar findPlayer(int id) {
        // The map is searched first, so a player found both on the map and in nearbyPlayers
        // resolves to the map's entry.
        PlayerAvatar player = World.findPlayer(id);
        if (player != null) {
            return player;
        }
        for (int i = 0; i < nearbyPlayers.size(); i++) {
            PlayerAvatar p = (PlayerAvatar) nearbyPlayers.elementAt(i);
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Stops the running task. */
    public static void cancel() {
        // Leaves current set, so a later clear() can still reset its target.
        if (current != null) {
            current.running = false;
            AutoTimer.stop();
        }
    }

    /** Forgets the stopped task and its target. */
    public static void clear() {
        if (current != null) {
            current.targetId = -1;
        }
        current = null;
    }

    /** True while the task runs. */
    public static boolean isRunning(Task task) {
        // Accepts null, so a task never created counts as not running.
        return task != null && task.running;
    }

    /** The park goes on under the task. */
    public final void update() {
        WorldScreen.getInstance().update();
    }

    public final void paint(Graphics g) {
        WorldScreen.getInstance().paintOverlay(g);
        super.paint(g);
    }
}
