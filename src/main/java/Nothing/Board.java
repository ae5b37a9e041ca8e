package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * CaroScreen's Caro board: 20 by 20 cells, the stones of both players, the cursor the local
 * player moves with the keys or a tap, the chosen move waiting to be sent (pendingMove), and the
 * five-in-a-row test. paint draws the empty board into CaroScreen's buffer; render draws the
 * stones and the cursor over it each frame.
 */
public final class Board {
    public static final int SIZE = 20;
    /**
     * Cell values in stones.
     */
    private static final byte EMPTY = 0, MINE = 1, THEIRS = 2;

    /** True while it is the local player's turn. */
    public static boolean myTurn;
    /** True while the opponent is to move. */
    public static boolean enemyTurn;
    /** Set when the server echoes the local player's own move; tick then lays the stone. */
    public static boolean moveReceived;

    public int tickCount;
    /** The cell the local player chose, x then y; null when none is chosen. */
    public byte[] pendingMove;

    private byte[][] stones = new byte[SIZE][SIZE];
    private byte[] sentMove;
    private int cursorX, cursorY;
    private int lastX = -1, lastY = -1;
    private int cell, left, top;

    public Board() {
        layout();
        init();
    }

    /** Fits the board to the screen between the name line at the top and the soft-key bar. */
    public void layout() {
        // The height left after the soft-key bar and 30 scaled pixels for the name line.
        int free = Game.height - Game.barHeight - 30 * Config.scale;
        int side = Game.width < free ? Game.width : free;
        // At 240 by 320, bar 20, scale 1: free is 270, side 240, cell 12, left 0, top 20 + 15 =
        // 35.
        cell = side / SIZE;
        if (cell < 5) {
            cell = 5;
        }
        left = (Game.width - cell * SIZE) / 2;
        top = 20 * Config.scale + (free - cell * SIZE) / 2;
    }

    /** An empty board with the cursor in the middle. */
    public void init() {
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                stones[i][j] = EMPTY;
            }
        }
        cursorX = cursorY = SIZE / 2;
        pendingMove = null;
        sentMove = null;
        lastX = lastY = -1;
        moveReceived = false;
        updateTurn();
    }

    private static void updateTurn() {
        // With no table, neither side has the turn.
        int active = BattleScreen.instance == null ? -1 : BattleScreen.instance.activeSeat;
        myTurn = active != -1 && active == GameMidlet.player.id;
        enemyTurn = active != -1 && !myTurn;
    }

    /** The opponent's stone, as the server relays it. */
    public void applyMove(byte x, byte y) {
        // Cells off the board are ignored.
        if (x < 0 || y < 0 || x >= SIZE || y >= SIZE) {
            return;
        }
        stones[x][y] = THEIRS;
        lastX = x;
        lastY = y;
        // A chosen cell the opponent has just taken is no longer free.
        if (pendingMove != null && pendingMove[0] == x && pendingMove[1] == y) {
            pendingMove = null;
        }
    }

    /** True when a stone on pendingMove would finish five (or more) of the local player's in a row. */
    public boolean isFinished() {
        if (pendingMove == null) {
            return false;
        }
        int x = pendingMove[0], y = pendingMove[1];
        int[][] dirs = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
        for (int d = 0; d < dirs.length; d++) {
            // The cell itself plus both directions: two stones on each side make 5.
            int run = 1 + count(x, y, dirs[d][0], dirs[d][1]) + count(x, y, -dirs[d][0], -dirs[d][1]);
            if (run >= 5) {
                return true;
            }
        }
        return false;
    }

    private int count(int x, int y, int dx, int dy) {
        int n = 0;
        x += dx;
        y += dy;
        // Only placed local stones count; the chosen cell is not a stone yet.
        while (x >= 0 && y >= 0 && x < SIZE && y < SIZE && stones[x][y] == MINE) {
            n++;
            x += dx;
            y += dy;
        }
        return n;
    }

    /**
     * One frame: lays the local stone once the server has echoed it, then moves the cursor by keys
     * 2/4/6/8 or a tap. Select (5) or a tap on the chosen cell sends the move.
     */
    public void tick() {
        tickCount++;
        updateTurn();
        // The local stone is laid only when the echo arrives, not when the move is sent.
        if (moveReceived) {
            moveReceived = false;
            if (sentMove != null) {
                stones[sentMove[0]][sentMove[1]] = MINE;
                lastX = sentMove[0];
                lastY = sentMove[1];
                sentMove = null;
            }
        }
        // While a menu is shown, it takes the keys.
        if (Game.menu != null && Game.menu.visible) {
            return;
        }
        boolean confirm = false;
        // At most one key or tap is handled per frame, in this order.
        if (Game.isKeyPressed(2) && cursorY > 0) {
            cursorY--;
        } else if (Game.isKeyPressed(8) && cursorY < SIZE - 1) {
            cursorY++;
        } else if (Game.isKeyPressed(4) && cursorX > 0) {
            cursorX--;
        } else if (Game.isKeyPressed(6) && cursorX < SIZE - 1) {
            cursorX++;
        } else if (Game.isKeyPressed(5)) {
            // The key is consumed so that holding it does not send again.
            Game.keys[5] = false;
            confirm = true;
        } else if (Game.pointerReleased && Game.isPointerIn(left, top, cell * SIZE, cell * SIZE)) {
            Game.pointerReleased = false;
            int cx = (Game.pointerX - left) / cell;
            int cy = (Game.pointerY - top) / cell;
            // A tap confirms only on the already chosen cell; the first tap just moves the cursor
            // there.
            confirm = pendingMove != null && cx == cursorX && cy == cursorY;
            cursorX = cx;
            cursorY = cy;
        } else {
            return;
        }
        // An occupied cell clears the choice.
        if (stones[cursorX][cursorY] != EMPTY) {
            pendingMove = null;
            return;
        }
        pendingMove = new byte[] { (byte) cursorX, (byte) cursorY };
        if (confirm) {
            // Off turn the choice is kept and nothing is sent.
            if (!myTurn) {
                Game.showMessage(Strings.NOT_YOUR_TURN);
                return;
            }
            CaroScreen.getInstance().sendMove();
        }
    }

    /** Called by the screen as the chosen move goes out, so the echo can lay the stone. */
    public void markSent() {
        if (pendingMove != null) {
            // A copy, so changes to pendingMove do not move the stone laid on the echo.
            sentMove = new byte[] { pendingMove[0], pendingMove[1] };
        }
    }

    /** The empty board: a wooden square with the grid lines. */
    public void paint(Graphics g) {
        g.setColor(0xE0B870);
        g.fillRect(left - 2, top - 2, cell * SIZE + 4, cell * SIZE + 4);
        g.setColor(0x806030);
        for (int i = 0; i <= SIZE; i++) {
            g.drawLine(left, top + i * cell, left + SIZE * cell, top + i * cell);
            g.drawLine(left + i * cell, top, left + i * cell, top + SIZE * cell);
        }
    }

    /** Stones (X for the local player, O for the opponent), the last move, the choice and the cursor. */
    public void render(Graphics g) {
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (stones[i][j] != EMPTY) {
                    drawStone(g, i, j, stones[i][j]);
                }
            }
        }
        if (lastX >= 0) {
            g.setColor(0x00A000);
            g.drawRect(left + lastX * cell, top + lastY * cell, cell, cell);
        }
        // The chosen cell blinks: shown 6 ticks out of every 10.
        if (pendingMove != null && tickCount % 10 < 6) {
            drawStone(g, pendingMove[0], pendingMove[1], MINE);
        }
        // The cursor is red on the local player's turn and grey otherwise.
        g.setColor(myTurn ? 0xFF0000 : 0x808080);
        g.drawRect(left + cursorX * cell - 1, top + cursorY * cell - 1, cell + 2, cell + 2);
    }

    private void drawStone(Graphics g, int x, int y, byte who) {
        int px = left + x * cell, py = top + y * cell;
        // Margin inside the cell; cell 12 gives 3.
        int m = cell / 5 + 1;
        if (who == MINE) {
            g.setColor(0xC00000);
            g.drawLine(px + m, py + m, px + cell - m, py + cell - m);
            g.drawLine(px + cell - m, py + m, px + m, py + cell - m);
            // The same cross again, 1 px to the right, for a thicker stroke.
            g.drawLine(px + m + 1, py + m, px + cell - m + 1, py + cell - m);
            g.drawLine(px + cell - m + 1, py + m, px + m + 1, py + cell - m);
        } else {
            g.setColor(0x0030C0);
            g.drawArc(px + m, py + m, cell - 2 * m, cell - 2 * m, 0, 360);
            g.drawArc(px + m + 1, py + m + 1, cell - 2 * m - 2, cell - 2 * m - 2, 0, 360);
        }
    }
}
