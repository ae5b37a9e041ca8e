package Nothing;

import java.util.Vector;

/**
 * A board-game table screen: the board, whether a game is being played, the start soft key, the
 * ready flags of its three seats, the moves played so far, the player id in each seat, and a
 * reset asked for by ResetFlagAction that the screen carries out on its next update.
 */
public abstract class Screen extends BaseScreen {

    public Board board = new Board();

    public boolean playing = false;

    public Button startCommand;

    /**
     * Three seats, like the three entries of seats; index i of each array refers to the same seat.
     */
    public boolean[] readyFlags = new boolean[3];

    /**
     * Untyped Vector: moves must be cast when they are read back.
     */
    public Vector moveHistory = new Vector();

    /** Player id in each seat, -1 for an empty seat. */
    public int[] seats = new int[] { -1, -1, -1 };

    public boolean resetRequested = false;

    /** Seats the player; a seat index outside the table is ignored. */
    public static void assignSeat(int[] seats, PlayerAvatar player, int seat) {
        if (seats != null && player != null && seat >= 0 && seat < seats.length) {
            seats[seat] = player.id;
        }
    }
}
