package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

/**
 * The lobby and table replies (Tiến Lên, Phỏm, Caro); init registers this instance with the hub.
 */
public final class PacketHandler extends PacketBuilder implements PacketListener {
    private static PacketHandler instance = new PacketHandler();

    public static void init() {
        BattleScreen.screenType = 4;
        LobbyScreen.level = 1;
        Router.navigate(0, TienLenScreen.getInstance());
        install();
    }

    /** Makes this the hub's module handler, for the lobby and the tables. */
    public static void install() {
        PacketHub.getInstance().listener = instance;
    }

    public final void handle(Packet pk) {
        try {
            // Lobby replies carry no room and table; a table entry names the table it opens.
            if (pk.type == 7 || pk.type == 8) {
                LobbyScreen.getInstance().onPacket(pk);
                return;
            }
            if (pk.type == 10) {
                enterTable(pk);
                return;
            }
            // Two leading bytes are checked first; a packet that fails the check is dropped before
            // its type is read.
            if (!BattleScreen.isCurrentTable(pk.input.readByte(), pk.input.readByte())) {
                return;
            }

            switch (pk.type) {
                case 54: {
                    TienLenScreen.getInstance().setMessage(pk.input.readUTF());
                    return;
                }
                // Field order is int, byte, int, int, and must match what the sender writes.
                case 51: {
                    int playerId = pk.input.readInt();
                    byte cardCount = pk.input.readByte();
                    int money = pk.input.readInt();
                    int delta = pk.input.readInt();
                    TienLenScreen.getInstance();
                    TienLenScreen.setCounters(playerId, cardCount, money, delta);
                    return;
                }
                case 49: {
                    int requester = pk.input.readInt();
                    int target = pk.input.readInt();
                    boolean cleared = pk.input.readBoolean();
                    TienLenScreen.getInstance().onPass(requester, target, cleared);
                    return;
                }
                case 20: {
                    // A fixed count of 13 card bytes follows the turn seconds, and then the first player.
                    byte seconds = pk.input.readByte();
                    Vector cards = new Vector();
                    for (int i = 0; i < 13; i++) {
                        Card card = new Card(pk.input.readByte());
                        cards.addElement(card);
                    }
                    int first = pk.input.readInt();
                    Game.showWaiting(Strings.loadingText);
                    BattleScreen.prepare();
                    TienLenScreen.getInstance().startGame(first, seconds, cards);
                    TableSender outbound = TableSender.getInstance();
                    // A failure while writing the reply header is ignored, so flush still runs.
                    try {
                        outbound.sendHeader((byte) 53);
                    } catch (Exception e) {
                    }
                    outbound.close();
                    return;
                }
                // If reading the 13 bytes fails, the state is still cleared and the status shown,
                // but no bytes are stored.
                case 53: {
                    int playerId = pk.input.readInt();
                    byte[] bytes = new byte[13];
                    try {
                        for (int i = 0; i < 13; i++) {
                            bytes[i] = pk.input.readByte();
                        }
                    } catch (Exception e) {
                        bytes = null;
                    }
                    Game.showWaiting(Strings.loadingText);
                    TienLenScreen.getInstance();
                    TienLenScreen.clearTrick();
                    if (bytes != null) {
                        TienLenScreen.getInstance().showCards(playerId, bytes);
                    }
                    BattleScreen.showStatus(playerId, Strings.resultStatus);
                    return;
                }
                case 21: {
                    int playerId = pk.input.readInt();
                    // The length byte is signed, so a value above 127 reads as negative and the
                    // array creation throws, which the outer catch reports.
                    byte[] bytes = new byte[pk.input.readByte()];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = pk.input.readByte();
                    }
                    int next = pk.input.readInt();
                    // On the Caro board a play is one stone: x and y.
                    if (BattleScreen.instance instanceof CaroScreen) {
                        CaroScreen.getInstance().onMove(playerId, bytes[0], bytes[1], next);
                        return;
                    }
                    // loaded is set before onPlay so finish sees the new state.
                    BattleScreen.loaded = true;
                    TienLenScreen.getInstance().onPlay(playerId, bytes, next);
                    BattleScreen.finish();
                    return;
                }
                case 50: {
                    TienLenScreen.getInstance().mustBeat = false;
                    TienLenScreen.getInstance();
                    TienLenScreen.clearTrick();
                    // The trailing player and bytes block is optional; an empty remainder only
                    // resets the state.
                    if (pk.input.available() > 0) {
                        int playerId = pk.input.readInt();
                        byte[] bytes = new byte[pk.input.readByte()];
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] = pk.input.readByte();
                        }
                        TienLenScreen.getInstance().showCards(playerId, bytes);
                        return;
                    }
                    return;
                }
                default:
                    tableEvent(pk);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 10, a table joined (or re-sent): b room, b table, i owner, i stake, b game (0 Tiến Lên,
     * 1 Phỏm, 2 Caro), then four seats: i id, and when the seat is taken utf name, utf nick,
     * bool ready, i money. Opens the game's table screen.
     */
    private static void enterTable(Packet pk) throws java.io.IOException {
        java.io.DataInputStream in = pk.input;
        byte room = in.readByte();
        byte table = in.readByte();
        int owner = in.readInt();
        int stake = in.readInt();
        byte game = in.readByte();
        Vector seats = new Vector();
        for (int i = 0; i < BattleScreen.maxPlayers; i++) {
            seats.addElement(readSeat(in));
        }
        Game.hideWaiting();
        BattleScreen screen;
        if (game == 0) {
            screen = TienLenScreen.getInstance();
        } else if (game == 1) {
            screen = PhomScreen.getInstance();
        } else if (game == 2) {
            screen = CaroScreen.getInstance();
        } else {
            Game.showMessage(Strings.noTableScreen);
            TableSender.getInstance().sendLeave();
            return;
        }
        LobbyScreen.level = 1;
        if (BattleScreen.instance != screen || !BattleScreen.isCurrentTable(room, table)) {
            screen.reset();
        }
        screen.start(room, table, owner, stake, seats);
        if (game == 0) {
            init();
        } else {
            Router.navigate(game, screen);
        }
        if (Game.currentScreen != screen) {
            screen.enter();
        }
        BattleScreen.beginRound(0);
        BaseScreen.buildCache();
    }

    /** One seat: i id (-1 for an empty seat), then utf name, utf nick, bool ready, i money. */
    private static Player readSeat(java.io.DataInputStream in) throws java.io.IOException {
        Player p = new Player();
        p.id = in.readInt();
        if (p.id != -1) {
            p.name = in.readUTF();
            p.nick = in.readUTF();
            p.ready = in.readBoolean();
            p.setValue(in.readInt());
        }
        return p;
    }

    /** The table events after the room/table check (layouts in the notes of each case). */
    private static void tableEvent(Packet pk) throws java.io.IOException {
        java.io.DataInputStream in = pk.input;
        BattleScreen screen = BattleScreen.instance;
        if (screen == null) {
            return;
        }
        switch (pk.type) {
            case 9: { // chat: i id, utf text
                int id = in.readInt();
                BattleScreen.showBubble(id, in.readUTF());
                return;
            }
            case 11: { // a seat taken: b index, then the seat
                int index = in.readByte();
                BattleScreen.replacePlayer(index, readSeat(in));
                return;
            }
            case 12: { // a seat left (or kicked): i id
                int id = in.readInt();
                if (id == GameMidlet.player.id) {
                    screen.reset();
                    LobbyScreen.reset();
                    Game.showMessage(Strings.kickedMessage);
                } else {
                    BattleScreen.removePlayer(id);
                }
                return;
            }
            case 13: // new owner: i id
                BattleScreen.setOwner(in.readInt());
                return;
            case 16: { // ready flag: i id, bool ready
                int id = in.readInt();
                BattleScreen.setReady(id, in.readBoolean());
                return;
            }
            case 19: // stake: i stake (every ready flag is cleared)
                BattleScreen.setTurns(in.readInt());
                return;
            case 15: { // money: i id, i money, i change
                int id = in.readInt();
                int money = in.readInt();
                int delta = in.readInt();
                Player p = BattleScreen.findPlayer(id);
                if (p != null) {
                    p.setValue(money);
                }
                BattleScreen.showDelta(id, delta);
                return;
            }
            case 56: { // table option chosen by the owner: b option (2..4)
                int option = in.readByte() - 2;
                if (option >= 0 && option < Strings.codeLabels.length) {
                    BattleScreen.showTooltip(Strings.codeLabels[option], 50, -1);
                }
                return;
            }
            case 23: { // round over: utf text (may be empty)
                String text = in.readUTF();
                screen.onClose();
                if (text.length() > 0) {
                    Game.showMessage(text);
                }
                return;
            }
            case 25: { // Caro round: i first player, b seconds a turn
                int first = in.readInt();
                byte seconds = in.readByte();
                BattleScreen.prepare();
                CaroScreen.getInstance().start(first, seconds);
                return;
            }
            default:
                break;
        }
        if (screen instanceof PhomScreen) {
            phom((PhomScreen) screen, pk);
        }
    }

    /** Phỏm: the deal, turns, draws, discards, eats, lay-downs, the result. */
    private static void phom(PhomScreen ms, Packet pk) throws java.io.IOException {
        java.io.DataInputStream in = pk.input;
        switch (pk.type) {
            case 60: { // deal: b seconds, b n, n x b card, i first player, i marker
                byte seconds = in.readByte();
                int n = in.readByte();
                Vector cards = new Vector();
                for (int i = 0; i < n; i++) {
                    cards.addElement(new Card(in.readByte()));
                }
                int first = in.readInt();
                int marker = in.readInt();
                BattleScreen.prepare();
                ms.beginRound(seconds, cards, first, marker);
                return;
            }
            case 61: { // turn: i player, i marker
                int id = in.readInt();
                ms.onTurnChange(id, in.readInt());
                return;
            }
            case 62: // the card the local player drew: b value
                ms.onCardDrawn(in.readByte());
                return;
            case 64: { // eat: bool ok, b cards used, i marker, b slot
                boolean ok = in.readBoolean();
                int used = in.readByte();
                int marker = in.readInt();
                ms.onEat(ok, used, marker, in.readByte());
                return;
            }
            case 65: { // lay down: bool ok, i player, bool finished, b n, n x b
                boolean ok = in.readBoolean();
                int id = in.readInt();
                boolean finished = in.readBoolean();
                int[] cards = new int[in.readByte()];
                for (int i = 0; i < cards.length; i++) {
                    cards[i] = in.readByte();
                }
                ms.onLayDown(ok, cards, finished, id);
                return;
            }
            case 66: { // discard: i next player, i discarder, b value (-1 refused), b pile slot
                int next = in.readInt();
                int from = in.readInt();
                int value = in.readByte();
                ms.onDiscardEvent(next, from, value, in.readByte());
                return;
            }
            case 67: { // a card sent to a shown meld: bool ok, b value
                boolean ok = in.readBoolean();
                ms.onSentToMeld(ok, in.readByte());
                return;
            }
            case 68: // regroup answer: b result (0 accepted)
                ms.onRegroupResult(in.readByte());
                return;
            case 69: { // result: 4 x i points (-1 none, -2 no meld), 4 x (b n, n x b leftover)
                int[] points = new int[4];
                for (int i = 0; i < 4; i++) {
                    points[i] = in.readInt();
                }
                int[][] left = new int[4][11];
                for (int i = 0; i < 4; i++) {
                    for (int k = 0; k < 11; k++) {
                        left[i][k] = -1;
                    }
                    int n = in.readByte();
                    for (int k = 0; k < n; k++) {
                        int v = in.readByte();
                        if (k < 11) {
                            left[i][k] = v;
                        }
                    }
                }
                ms.onRoundResult(points, left);
                return;
            }
            case 70: // the local player won outright
                ms.beginMeld();
                return;
            case 71: // a win on an eaten card: i winner
                ms.selectSeat(in.readInt());
                return;
            case 72: { // a running round for a spectator: b seconds, i turn, i from,
                       // 4 x 4 b discards, 4 x 3 b eaten, i marker
                int seconds = in.readByte();
                int turn = in.readInt();
                int from = in.readInt();
                int[][] piles = new int[4][4];
                int[][] eaten = new int[4][3];
                for (int i = 0; i < 4; i++) {
                    for (int k = 0; k < 4; k++) {
                        piles[i][k] = in.readByte();
                    }
                }
                for (int i = 0; i < 4; i++) {
                    for (int k = 0; k < 3; k++) {
                        eaten[i][k] = in.readByte();
                    }
                }
                int marker = in.readInt();
                BattleScreen.prepare();
                ms.startRound(seconds, turn, from, piles, eaten, marker);
                return;
            }
            default:
                return;
        }
    }
}
