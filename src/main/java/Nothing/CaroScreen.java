/*
 * Runs the Caro table screen as a singleton on top of BattleScreen. start clears the 20x20 grid,
 * sets the turn deadline, builds a new Board and paints it with the tiled background into the
 * cached screen image. onMove renews the deadline and applies other players' stones, while
 * sendMove sends the local pending stone through TableSender. update ticks the board only during a
 * round, and paint goes through paintOverlay before the base class paint.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CaroScreen extends BattleScreen {
    private static CaroScreen instance;
    /**
     * start fills every cell with -1 before each round.
     */
    private int[][] cells = new int[20][20];
    /**
     * update lowers this by one while it is positive; paintOverlay draws the message list only
     * while it is above zero.
     */
    private int timer;
    /**
     * Static and shared by every call; start replaces it, and reset only touches it once a round
     * has created one.
     */
    private static Board board;

    public static CaroScreen getInstance() {
        if (instance == null) {
            instance = new CaroScreen();
        }
        return instance;
    }

    public final void reset() {
        super.reset();
        if (board != null) {
            board.tickCount = 0;
            // The buffer is rebuilt after layout and init so the cached image matches the new
            // board.
            board.layout();
            board.init();
            rebuildBuffer();
        }
    }

    public final void start(int playerId, int turnTime) {
        BattleScreen.inRound = true;
        this.rightCommand = BattleScreen.enterButton;
        this.leftCommand = BattleScreen.menuButton;
        this.activeSeat = playerId;
        BattleScreen.turnTime = turnTime;
        int i = 0;
        while (i < 20) {
            int j = 0;
            while (j < 20) {
                this.cells[i][j] = -1;
                j++;
            }
            i++;
        }
        // The deadline is in milliseconds; for example, turnTime 30 gives now + 30000.
        BattleScreen.deadline = System.currentTimeMillis() + (turnTime * 1000);
        // The board must exist before rebuildBuffer, which paints it.
        board = new Board();
        rebuildBuffer();
        if (playerId == GameMidlet.player.id) {
            BattleScreen.showTooltip(Strings.myTurnBanner, 65, -1);
        } else {
            // Board.enemyTurn is set only when another player moves first.
            Board.enemyTurn = true;
            BattleScreen.showTooltip(Strings.opponentTurnBanner, 65, -1);
        }
        board.tickCount = 0;
    }

    public final void onClose() {
        super.onClose();
        Game.refresh();
    }

    public final void paintOverlay(Graphics g) {
        // Outside a round it draws backdrop, grid and HUD; inside one it draws the cached image,
        // the live board and the overlay.
        if (!BattleScreen.inRound) {
            Game.backdrop.paint(g);
            drawGrid(g);
            g.translate(0, 0);
            BattleScreen.drawHud(g);
        } else {
            Game.paintMessages(g);
            g.drawImage(BaseScreen.cachedScreen, 0, 0, 0);
            if (board != null) {
                board.render(g);
            }
            drawOverlay(g);
        }
        // The floating messages go over either branch (the board stays), before the message list
        // is drawn.
        Game.paintMessages(g);
        if (this.timer > 0) {
            int y = Game.height - 65;
            // Messages are drawn newest first from 65 pixels above the bottom, moving up by
            // itemPadding each line.
            for (int i = BattleScreen.messages.size() - 1; i >= 0; i--) {
                Game.font.drawString(g, (String) BattleScreen.messages.elementAt(i), 10, y, 0);
                y -= BaseScreen.itemPadding;
            }
        }
    }

    public final void sendMove() {
        Game.refresh();
        // Needs both the local turn and a chosen cell; activeSeat -1 leaves no seat active until
        // onMove names the next player.
        if (Board.myTurn && board.pendingMove != null) {
            this.activeSeat = -1;
            board.markSent();
            // A finished board sends the final form and keeps pendingMove; a normal move clears it
            // after sending.
            if (board.isFinished()) {
                TableSender.getInstance().sendFinalMove(6, 10, 1, 0, board.pendingMove[0], board.pendingMove[1]);
            } else {
                TableSender.getInstance().sendMove(board.pendingMove[0], board.pendingMove[1]);
                board.pendingMove = null;
            }
        }
    }

    public final void update() {
        if (this.timer > 0) {
            this.timer--;
        }
        super.update();
        if (!BattleScreen.inRound) {
            updateIdle();
        }
        // The timeout check runs every update, in a round or not.
        checkTimeout();
        if (BattleScreen.inRound && board != null) {
            board.tick();
        }
    }

    public final void paint(Graphics g) {
        paintOverlay(g);
        super.paint(g);
    }

    // Renders the tiled background and the board into an off-screen image.
    private static void rebuildBuffer() {
        Graphics g;
        // The image is Game.height + Game.extraHeight tall; tiles go down first so the board
        // paints over them.
        BaseScreen.drawTiles(g = (BaseScreen.cachedScreen = Image.createImage(Game.width, Game.height + Game.extraHeight)).getGraphics());
        board.paint(g);
    }

    public final void onMove(int playerId, byte x, byte y, int nextPlayer) {
        BattleScreen.deadline = System.currentTimeMillis() + (BattleScreen.turnTime * 1000);
        this.activeSeat = nextPlayer;
        // The server echoes the local move back, so only the flag is set; other players' stones go
        // to applyMove.
        if (playerId == GameMidlet.player.id) {
            Board.moveReceived = true;
        } else {
            board.applyMove(x, y);
        }
    }

    /** The turn key places the stone on the chosen cell. */
    public final void discardSelected() {
        super.discardSelected();
        sendMove();
    }
}
