package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The Tiến Lên (13-card) table: a sibling of PhomScreen on the shared table room. The server
 * deals 13 cards to each seat (reply 20), relays every play (21) and pass (49), clears the trick
 * when everyone passed (50), reveals the hands at the end (53) and sends counters (51) and
 * messages (54). The player moves a cursor over the hand (4/6 or a tap), picks cards (2 lifts, 8
 * drops, a tap toggles), plays them with the right key (21, checked against the trick on the
 * table first) and passes with the centre key (49).
 */
public final class TienLenScreen extends BattleScreen {
    /**
     * Also read by the static clearTrick, which resets busy only once the screen exists.
     */
    private static TienLenScreen instance;

    /** True while a play lies on the table that the next play must beat. */
    public boolean mustBeat;
    /** Hand index under the cursor, -1 while the cursor is hidden. */
    public int cursorIndex = -1;
    /** True while a play is out and its answer from the server has not come yet. */
    public boolean busy;

    private Vector hand = new Vector();
    /** The play on the table and who made it. */
    private static Card[] trick = new Card[0];
    /**
     * -1 while the table is empty.
     */
    private static int trickOwner = -1;
    /** Cards left in each seat's hand, by player index. */
    private static int[] cardsLeft = new int[4];
    /** Cards shown face up beside a seat (the reveal at the end), by player index. */
    private static Card[][] shown = new Card[4][];

    private Button playButton;
    private Button passButton;
    /**
     * Set by layoutHand: the centre x of the first card, the row's centre y and the distance
     * between card centres. handleInput hit-tests against these.
     */
    private int handLeft, handY, handStep;

    public static TienLenScreen getInstance() {
        if (instance == null) {
            instance = new TienLenScreen();
        }
        return instance;
    }

    public TienLenScreen() {
        playButton = new Button(Strings.playLabel, new PlayCardsAction(this));
        passButton = new Button(Strings.PASS_TEXT, new PassTurnAction(this));
    }

    public final void reset() {
        hand.removeAllElements();
        clearTrick();
        for (int i = 0; i < 4; i++) {
            cardsLeft[i] = 0;
            shown[i] = null;
        }
        mustBeat = false;
        busy = false;
        cursorIndex = -1;
        super.reset();
    }

    /** A message from the server, shown in the middle of the table. */
    public final void setMessage(String text) {
        messages.addElement(text);
        // Only the four latest messages are kept; the oldest goes first.
        if (messages.size() > 4) {
            messages.removeElementAt(0);
        }
        showTooltip(text, 60, -1);
    }

    /**
     * Counters of one seat: the cards left in the hand, the money now and the change of money
     * (shown over the seat when not 0).
     */
    public static void setCounters(int playerId, byte cardCount, int money, int delta) {
        int index = seatOf(playerId);
        // Counters for a player who has no seat here are dropped.
        if (index == -1) {
            return;
        }
        cardsLeft[index] = cardCount;
        ((Player) players.elementAt(index)).setValue(money);
        showDelta(playerId, delta);
    }

    /** A pass: requester passed, target is to play next; cleared means everyone passed. */
    public final void onPass(int requester, int target, boolean cleared) {
        showBubble(requester, Strings.PASS_TEXT);
        // Only the local player's own pass releases busy.
        if (requester == GameMidlet.player.id) {
            busy = false;
        }
        // After everyone passes, the next player leads freely, so mustBeat is dropped before the
        // turn moves on.
        if (cleared) {
            mustBeat = false;
            clearTrick();
        }
        setTurn(target);
    }

    /** The deal: first is the player who leads, seconds the turn time, cards the local hand. */
    public final void startGame(int first, byte seconds, Vector cards) {
        Game.hideWaiting();
        hand.removeAllElements();
        for (int i = 0; i < cards.size(); i++) {
            Card c = (Card) cards.elementAt(i);
            // Cards with negative values never enter the hand. The others start at the centre and
            // fly to the targets that layoutHand sets.
            if (c.value >= 0) {
                c.x = Game.centerX;
                c.y = Game.centerY;
                c.arriving = true;
                insertSorted(c);
            }
        }
        for (int i = 0; i < maxPlayers; i++) {
            Player p = (Player) players.elementAt(i);
            // Occupied seats start with 13 cards; an empty seat (id -1) starts with 0.
            cardsLeft[i] = p.id == -1 ? 0 : 13;
            shown[i] = null;
            p.setStatus("");
        }
        clearTrick();
        mustBeat = false;
        busy = false;
        // Must be set before setTurn, which builds the deadline from it.
        turnTime = seconds;
        beginRound(first, seconds);
        cursorIndex = hand.size() > 0 ? 0 : -1;
        setTurn(first);
        layoutHand();
    }

    /**
     * Keeps the hand in ascending order. An equal value goes before the existing one: inserting 7
     * into 3,7,9 puts it at index 1.
     */
    private void insertSorted(Card c) {
        int i = 0;
        while (i < hand.size() && ((Card) hand.elementAt(i)).value < c.value) {
            i++;
        }
        hand.insertElementAt(c, i);
    }

    /** Clears the play on the table. */
    public static void clearTrick() {
        trick = new Card[0];
        trickOwner = -1;
        if (instance != null) {
            instance.busy = false;
        }
    }

    /** Shows cards face up beside a seat: a hand revealed at the end, or a lead after a clear. */
    public final void showCards(int playerId, byte[] values) {
        int index = seatOf(playerId);
        if (index == -1) {
            return;
        }
        Vector v = new Vector();
        for (int i = 0; i < values.length; i++) {
            if (values[i] >= 0) {
                v.addElement(new Card(values[i]));
            }
        }
        Card[] cards = new Card[v.size()];
        v.copyInto(cards);
        // The local player's own remaining cards are already face up in the hand: a second row
        // would only repeat them over the table.
        if (playerId == GameMidlet.player.id && cards.length > 0 && cards.length == hand.size()) {
            // If any card is missing from the hand, the rows differ and the cards are shown.
            boolean inHand = true;
            for (int i = 0; i < cards.length && inHand; i++) {
                inHand = false;
                for (int k = 0; k < hand.size(); k++) {
                    if (((Card) hand.elementAt(k)).value == cards[i].value) {
                        inHand = true;
                    }
                }
            }
            if (inHand) {
                return;
            }
        }
        shown[index] = cards;
    }

    /** A play: the player's cards go on the table, and next is to play. */
    public final void onPlay(int playerId, byte[] values, int next) {
        // The trick is replaced as a whole. An empty play leaves the table empty and mustBeat
        // false.
        trick = new Card[values.length];
        for (int i = 0; i < values.length; i++) {
            trick[i] = new Card(values[i]);
        }
        trickOwner = playerId;
        mustBeat = values.length > 0;
        int index = seatOf(playerId);
        if (index != -1) {
            // Clamped at 0: with 2 cards left, a play of 3 gives 0, not -1.
            cardsLeft[index] -= values.length;
            if (cardsLeft[index] < 0) {
                cardsLeft[index] = 0;
            }
        }
        if (playerId == GameMidlet.player.id) {
            // Each value removes the first matching card. Values not in the hand are ignored.
            for (int i = 0; i < values.length; i++) {
                for (int k = 0; k < hand.size(); k++) {
                    if (((Card) hand.elementAt(k)).value == values[i]) {
                        hand.removeElementAt(k);
                        break;
                    }
                }
            }
            busy = false;
            // Pulls the cursor back into range. A hand of 5 with the cursor at 4, after playing 2,
            // leaves the cursor at 2. An empty hand gives -1, which hides the cursor.
            if (cursorIndex >= hand.size()) {
                cursorIndex = hand.size() - 1;
            }
            layoutHand();
        }
        setTurn(next);
    }

    private void setTurn(int id) {
        activeSeat = id;
        // A deadline of 0 means no time limit, and then drawSeatNames shows no countdown. turnTime
        // 20 puts the deadline 20000 ms from now.
        deadline = turnTime > 0 ? System.currentTimeMillis() + turnTime * 1000L : 0;
        now = System.currentTimeMillis();
        beginTurn();
        updateKeys();
    }

    private void updateKeys() {
        leftCommand = menuButton;
        // The menu key is always present. The other keys appear only for a seated player during a
        // live round.
        if (!inRound || spectating || resultShown) {
            return;
        }
        // busy withholds the play key while a play waits for the server, so one play is never sent
        // twice.
        if (activeSeat == GameMidlet.player.id && !busy) {
            rightCommand = playButton;
            // The one who leads a fresh trick must play; passing is for beating.
            centerCommand = mustBeat && trickOwner != GameMidlet.player.id ? passButton : null;
            if (cursorIndex == -1 && hand.size() > 0) {
                cursorIndex = 0;
            }
        } else {
            rightCommand = null;
            centerCommand = null;
        }
    }

    /** The play key: sends the picked cards once they make a combination that may go on the table. */
    public final void playSelected() {
        // The checks run in order: turn, pending play, selection, combination, beating. Only after
        // all of them pass does anything go out.
        if (activeSeat != GameMidlet.player.id) {
            Game.showMessage(Strings.NOT_YOUR_TURN);
            return;
        }
        if (busy) {
            return;
        }
        Vector picked = new Vector();
        for (int i = 0; i < hand.size(); i++) {
            Card c = (Card) hand.elementAt(i);
            if (c.selected) {
                picked.addElement(c);
            }
        }
        if (picked.size() == 0) {
            Game.showMessage(Strings.NONE_SELECTED);
            return;
        }
        Card[] play = new Card[picked.size()];
        picked.copyInto(play);
        // kindOf sorts play in place, so the values are sent lowest first and beats can read the
        // top card last.
        int kind = kindOf(play);
        if (kind == NONE) {
            Game.showMessage(Strings.INVALID_PLAY);
            return;
        }
        // When the trick on the table is the local player's own, any valid combination may follow.
        if (mustBeat && trickOwner != GameMidlet.player.id && !beats(play, kind, trick)) {
            Game.showMessage(Strings.CANNOT_BEAT);
            return;
        }
        byte[] values = new byte[play.length];
        for (int i = 0; i < play.length; i++) {
            values[i] = play[i].value;
        }
        // busy is set before sending. onPlay, onPass for the local player, or clearTrick releases
        // it.
        busy = true;
        endTurn();
        updateKeys();
        TableSender.getInstance().sendBytes(values);
    }

    /** The turn key (right soft key on one's turn) plays the picked cards. */
    public final void discardSelected() {
        super.discardSelected();
        playSelected();
    }

    // ---- Tiến Lên combinations. Rank = value/4 (0 is a three, 12 a two), suit = value%4. ----
    static final int NONE = 0, SINGLE = 1, PAIR = 2, TRIPLE = 3, FOUR = 4, STRAIGHT = 5, PAIRS = 6;

    /**
     * Value 50 gives rank 12 (a two) and suit 2.
     */
    private static int rank(Card c) {
        return c.value / 4;
    }

    /** Sorts by value, lowest first. */
    private static void sort(Card[] cards) {
        // Exchange sort in place, which is enough for at most 13 cards.
        for (int i = 0; i < cards.length - 1; i++) {
            for (int k = i + 1; k < cards.length; k++) {
                if (cards[k].value < cards[i].value) {
                    Card t = cards[i];
                    cards[i] = cards[k];
                    cards[k] = t;
                }
            }
        }
    }

    static int kindOf(Card[] cards) {
        // Sorts the caller's array in place; beats relies on the highest card being last.
        sort(cards);
        int n = cards.length;
        if (n == 0) {
            return NONE;
        }
        boolean sameRank = true;
        for (int i = 1; i < n; i++) {
            if (rank(cards[i]) != rank(cards[0])) {
                sameRank = false;
            }
        }
        // With four suits, no rank has more than 4 cards, so n is 1 to 4 here.
        if (sameRank && n <= 4) {
            return n == 1 ? SINGLE : n == 2 ? PAIR : n == 3 ? TRIPLE : FOUR;
        }
        // A straight: three or more consecutive ranks, without a two.
        if (n >= 3 && rank(cards[n - 1]) < 12) {
            boolean run = true;
            for (int i = 1; i < n; i++) {
                if (rank(cards[i]) != rank(cards[i - 1]) + 1) {
                    run = false;
                }
            }
            if (run) {
                return STRAIGHT;
            }
        }
        // Consecutive pairs: three or more pairs of consecutive ranks, without a two.
        if (n >= 6 && n % 2 == 0 && rank(cards[n - 1]) < 12) {
            boolean pairs = true;
            for (int i = 0; i < n; i += 2) {
                if (rank(cards[i]) != rank(cards[i + 1])) {
                    pairs = false;
                }
                if (i > 0 && rank(cards[i]) != rank(cards[i - 2]) + 1) {
                    pairs = false;
                }
            }
            if (pairs) {
                return PAIRS;
            }
        }
        return NONE;
    }

    /**
     * True when play (of the given kind) beats the table: the same kind and size with a higher top
     * card; or a bomb on twos (four of a kind or three consecutive pairs on a single two, four
     * consecutive pairs on a pair of twos).
     */
    static boolean beats(Card[] play, int kind, Card[] table) {
        if (table.length == 0) {
            // An empty table takes any valid play.
            return true;
        }
        // Works on a copy because kindOf sorts in place; the trick's own order is left as
        // received.
        Card[] t = new Card[table.length];
        System.arraycopy(table, 0, t, 0, table.length);
        int tableKind = kindOf(t);
        // Both tops are the highest card. Comparing values lets suit break a tie of rank: 50 beats
        // 49, both twos.
        byte top = play[play.length - 1].value;
        byte tableTop = t[t.length - 1].value;
        // Same kind but a different size does not beat: a 4-card straight neither beats nor loses
        // to a 3-card one.
        if (kind == tableKind && play.length == t.length) {
            return top > tableTop;
        }
        // Only a top card that is a two can be bombed.
        boolean tableTwos = rank(t[t.length - 1]) == 12;
        // kindOf gives PAIRS only from 6 cards up, so any consecutive pairs bomb a single two.
        if (tableTwos && tableKind == SINGLE && (kind == FOUR || (kind == PAIRS && play.length >= 6))) {
            return true;
        }
        if (tableTwos && tableKind == PAIR && (kind == FOUR || (kind == PAIRS && play.length >= 8))) {
            return true;
        }
        return false;
    }

    // ---- The screen ----

    private void layoutHand() {
        int n = hand.size();
        int w = slotWidth;
        // Spreads the row across the width less an 8 px margin, capped at w+2 so short hands stay
        // close. Width 240, w 30, 13 cards gives (240-8-30)/12 = 16.
        handStep = n > 1 ? (Game.width - 8 - w) / (n - 1) : w;
        if (handStep > w + 2) {
            handStep = w + 2;
        }
        // Centres the row, then adds w/2 because targets are card centres. Continuing: row
        // 16*12+30 = 222, so handLeft = 9+15 = 24.
        handLeft = (Game.width - (handStep * (n - 1) + w)) / 2 + w / 2;
        handY = Game.height - Game.barHeight - Game.font.getHeight() - 4 - slotHeight / 2;
        for (int i = 0; i < n; i++) {
            Card c = (Card) hand.elementAt(i);
            c.targetX = handLeft + i * handStep;
            // Picked cards sit a quarter of a slot height higher.
            c.targetY = handY - (c.selected ? slotHeight / 4 : 0);
        }
    }

    public final void onEnter() {
        super.onEnter();
        layoutHand();
    }

    public final void update() {
        super.update();
        if (!inRound) {
            updateIdle();
            return;
        }
        checkTimeout();
        updateKeys();
        for (int i = 0; i < hand.size(); i++) {
            Card c = (Card) hand.elementAt(i);
            // A -1 from stepToTarget ends the card's arrival.
            if (c.stepToTarget() == -1) {
                c.arriving = false;
            }
        }
    }

    /** Hand input: 4/6 move the cursor, 2 picks the card, 8 puts it back, a tap toggles it. */
    public final void handleInput() {
        super.handleInput();
        // No hand input between rounds, while spectating, with no cards, or while a menu is open.
        if (!inRound || spectating || hand.size() == 0 || (Game.menu != null && Game.menu.visible)) {
            return;
        }
        if (cursorIndex < 0) {
            cursorIndex = 0;
        }
        if (Game.isKeyPressed(4)) {
            // 4 and 6 wrap around both ends of the hand.
            cursorIndex = cursorIndex > 0 ? cursorIndex - 1 : hand.size() - 1;
        } else if (Game.isKeyPressed(6)) {
            cursorIndex = cursorIndex < hand.size() - 1 ? cursorIndex + 1 : 0;
        } else if (Game.isKeyPressed(2)) {
            ((Card) hand.elementAt(cursorIndex)).selected = true;
        } else if (Game.isKeyPressed(8)) {
            ((Card) hand.elementAt(cursorIndex)).selected = false;
        } else if (Game.pointerReleased && Game.pointerY > handY - slotHeight && Game.pointerY < handY + slotHeight) {
            // The topmost card under the pointer: later cards overlap earlier ones.
            for (int i = hand.size() - 1; i >= 0; i--) {
                Card c = (Card) hand.elementAt(i);
                if (Game.pointerX >= c.x - slotWidth / 2 && Game.pointerX < c.x + slotWidth / 2) {
                    // The release is consumed so later handlers ignore it.
                    Game.pointerReleased = false;
                    cursorIndex = i;
                    c.selected = !c.selected;
                    break;
                }
            }
        } else {
            // Without input, the layout is left as it is.
            return;
        }
        layoutHand();
    }

    public final void paint(Graphics g) {
        paintOverlay(g);
        super.paint(g);
    }

    public final void paintOverlay(Graphics g) {
        super.paintOverlay(g);
        if (!inRound) {
            drawPlayers(g);
            return;
        }
        // The other seats' figures (the local player's place is taken by the hand).
        for (int i = 0; i < maxPlayers; i++) {
            Player p = (Player) players.elementAt(i);
            if (p.id != -1 && p.id != GameMidlet.player.id) {
                p.draw(g, p.screenX, p.screenY, false);
                p.drawFace(g, p.screenX, p.screenY);
            }
        }
        // The other seats: a card back with the number of cards left, and any revealed cards.
        for (int i = 0; i < maxPlayers; i++) {
            Player p = (Player) players.elementAt(i);
            if (p.id == -1) {
                continue;
            }
            Point at = seatPositions[seatMap[i]];
            // Offsets by screen place: places 1 and 3 sit beside the seat, place 0 below and to
            // the right, any other place 40 scaled px above.
            int x = at.x, y = at.y - 40 * Config.scale;
            if (seatMap[i] == 1) {
                x += 30 * Config.scale;
                y = at.y;
            } else if (seatMap[i] == 3) {
                x -= 30 * Config.scale;
                y = at.y;
            } else if (seatMap[i] == 0) {
                y = at.y + 20 * Config.scale;
                x += 40 * Config.scale;
            }
            if (shown[i] != null && shown[i].length > 0) {
                int step = slotWidth / 2;
                if (seatMap[i] == 0) {
                    // Under the top seat's name and status line, centred on the seat.
                    x = at.x;
                    y += slotHeight;
                }
                int sx = x - (shown[i].length - 1) * step / 2;
                // The local player's row goes centred just above the hand.
                if (p.id == GameMidlet.player.id) {
                    sx = Game.centerX - (shown[i].length - 1) * step / 2;
                    y = handY - slotHeight - 4;
                }
                // A long row stays on the screen.
                int rowEnd = sx + (shown[i].length - 1) * step + slotWidth / 2;
                // First moved left so the last card ends at the screen edge, then clamped so the
                // first card stays on screen. A row wider than the screen keeps its left end.
                if (rowEnd > Game.width) {
                    sx -= rowEnd - Game.width;
                }
                if (sx < slotWidth / 2) {
                    sx = slotWidth / 2;
                }
                for (int k = 0; k < shown[i].length; k++) {
                    shown[i][k].draw(g, sx + k * step, y, slotWidth, slotHeight);
                }
            } else if (p.id != GameMidlet.player.id && cardsLeft[i] > 0) {
                // A seat with no revealed row shows one card with its count written over it.
                Card back = new Card((byte) 0, false);
                back.draw(g, x, y, slotWidth, slotHeight);
                Game.font.drawString(g, String.valueOf(cardsLeft[i]), x, y - Game.font.getHeight() / 2, 2);
            }
        }
        // The play on the table, in the middle.
        int step = slotWidth * 2 / 3;
        // The trick overlaps at two thirds of a slot width and is centred on the screen.
        int tx = Game.centerX - (trick.length - 1) * step / 2;
        for (int i = 0; i < trick.length; i++) {
            trick[i].draw(g, tx + i * step, Game.centerY - 10 * Config.scale, slotWidth, slotHeight);
        }
        // The local hand and its cursor.
        for (int i = 0; i < hand.size(); i++) {
            ((Card) hand.elementAt(i)).draw(g);
        }
        // The cursor frame shows only on the local player's turn.
        if (cursorIndex >= 0 && cursorIndex < hand.size() && activeSeat == GameMidlet.player.id) {
            Card c = (Card) hand.elementAt(cursorIndex);
            g.setColor(0xFF2020);
            g.drawRect(c.x - slotWidth / 2 - 1, c.y - slotHeight / 2 - 1, slotWidth + 1, slotHeight + 1);
        }
        drawSeatNames(g);
        // The players' bubbles (chat, a pass) over their seats.
        drawAnimations(g);
    }

    /**
     * Each seat's nick and money (or result) by its place, the local one above the soft keys; the
     * player to move is written in red with the seconds left.
     */
    private void drawSeatNames(Graphics g) {
        int fh = Game.font.getHeight();
        for (int i = 0; i < maxPlayers; i++) {
            Player p = (Player) players.elementAt(i);
            if (p.id == -1) {
                continue;
            }
            String text = p.nick.length() > 0 ? p.nick : p.name;
            // activeSeat holds a player id. The seconds left are floored and never shown below 0:
            // 3500 ms shows 3.
            if (p.id == activeSeat && deadline != 0) {
                long left = (deadline - System.currentTimeMillis()) / 1000;
                text += " " + (left < 0 ? 0 : left);
            }
            int x, y;
            if (p.id == GameMidlet.player.id) {
                x = Game.centerX;
                y = Game.height - Game.barHeight - fh - 1;
                text += "  " + p.label;
            } else {
                x = p.screenX;
                y = p.screenY + 2;
                // Clamps the centre x so the wider of the name and the label stays on screen.
                int w = Math.max(Game.font.stringWidth(text), Game.font.stringWidth(p.label)) / 2 + 2;
                x = x < w ? w : x > Game.width - w ? Game.width - w : x;
            }
            g.setColor(p.id == activeSeat ? 0xD00000 : 0x000000);
            Game.font.drawString(g, text, x, y, 2);
            if (p.id != GameMidlet.player.id) {
                Game.font.drawString(g, p.label, x, y + fh, 2);
            }
        }
    }
}
