/*
 * Runs the local table screen of a four-seat card game. It keeps the player's ten-slot hand, each
 * seat's discard pile, claimed discards, shown melds and end-of-round leftovers, and animates
 * cards moving between them. Server callbacks (beginRound, onDiscardEvent, onEat, onCardDrawn,
 * onLayDown, onSentToMeld, onRoundResult) update these arrays and choose which soft commands are
 * offered. Local pointer and key input in handleInput moves a cursor and a lifted pending tile
 * through the hand. placeTile and requestRegroup report regroups through TableSender, and
 * rebuildSeries and clearRun recompute groups with isRun and isSet. update eases the animations
 * and handles turn timeouts each frame, and paintOverlay and drawTable draw the result;
 * layoutBoard must run before resetTable, because resetTable reads origin.
 */
package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PhomScreen extends BattleScreen {
	/**
	 * The one shared screen, built lazily by getInstance and reused across visits.
	 */
	private static PhomScreen instance;

	/**
	 * Per-seat discard count. onDiscardEvent raises it and onEat overwrites it from pileSlot;
	 * drawTable uses it to right-align the top seat's pile.
	 */
	private int[] pileCounts = new int[4];

	/**
	 * Per-seat discard piles of up to four cards, with null marking an empty place. drawTable
	 * stops at the first null, and a local pile holding exactly three cards (first null at index
	 * 3) switches the turn to the win command.
	 */
	private Card[][] seatTiles = new Card[4][4];

	/**
	 * Anchor of the hand row, set by layoutBoard. resetTable, the drawn-card target and the
	 * discard start position all read it.
	 */
	private Point origin;

	/**
	 * Current position of the discard card while it flies to its pile; update moves it and
	 * paintOverlay draws it.
	 */
	private Point dragPos;
	/**
	 * Indexed by screen position 0..3 through seatMap, not by seat index.
	 */
	public static Point[] seatAnchors;

	public static Point[] pilePositions, meldPositions;

	private Point labelPos;
	/**
	 * Per hand slot: 0 means the slot is marked (drawn lifted and counted by discardSelected and
	 * checkMeld), -1 means unmarked.
	 */
	private int[] slotMarks = new int[10];
	private boolean dragging;
	/**
	 * Reused by drawTable for leftovers and shown melds, since those arrays store plain int
	 * values.
	 */
	private Card scratchTile;
	/**
	 * handTiles has ten slots that are never null after resetTable, with value -1 for empty.
	 * claimedCards holds up to three cards taken from discards, filled in order; their group
	 * numbers identify the claimed melds.
	 */
	private Card[] handTiles = new Card[10], claimedCards = new Card[3];
	/**
	 * laidCards holds up to twelve shown cards per seat, in blocks separated by a single -1;
	 * pongTiles holds up to three claimed discards per seat.
	 */
	private int[][] laidCards = new int[4][12], pongTiles = new int[4][3];
	private int[] pongCount = new int[4], laidCount = new int[4];
	/**
	 * Leftover hands per seat, replaced wholesale by onRoundResult.
	 */
	private int[][] leftCards = new int[4][11];
	/**
	 * pileSlot is the index in seatTiles of each seat's latest discard; leftCount is the length of
	 * each leftCards row.
	 */
	private byte[] leftCount = new byte[4], pileSlot = new byte[4];
	/**
	 * eatenMelds counts the local player's claimed melds and doubles as the newest one's group
	 * number, so claimed groups are 1..3. lastGroup is the highest free group number. discarderId
	 * and discardValue describe the latest discard, with -1 meaning none; markerId is the player
	 * whose seat shows the marker image.
	 */
	private int eatenMelds, lastGroup, discarderId, discardValue, markerId;

	/**
	 * The card lifted out of the hand and being moved. value -1 means nothing is held, and most
	 * hand code branches on that.
	 */
	private Card pendingTile;

	/**
	 * Slot the pending tile was lifted from; commitPending returns it there and placeTile compares
	 * it with cursorSlot to see whether the tile moved.
	 */
	private int pendingSlot;
	private boolean roundOver;
	private int winnerSeat;
	private boolean handFinished, laidDown;
	private int[] seatPoints = new int[4];
	/**
	 * Ranges 0..2. Level 2 marks the cursor slot, level 0 (reached with key 8) lifts the cursor
	 * tile as pending, and 1 is neutral.
	 */
	private int cursorLevel;
	/**
	 * busy blocks input until onRegroupResult arrives. drawnArriving and claimShown drive the
	 * drawn-card and claimed-card animations in update.
	 */
	private boolean busy, drawnArriving, claimShown;
	private Point drawnPos;
	private Card drawnCard, claimTile;
	/**
	 * Bar colours that drawBar uses for group numbers 1 and 4, 2 and 5, and 3 and 6.
	 */
	private int colorA = 473848, colorB = 517368, colorC = 522270;
	/**
	 * tileWidth is the horizontal step between hand slots; tileSpacing is the step used for piles
	 * and melds, capped at slotWidth / 4. Both are static, so every screen instance shares them.
	 */
	private static int tileWidth = 12, tileSpacing = 12;
	/**
	 * Command buttons placed as rightCommand or centerCommand by the set*State helpers.
	 */
	private Button eatState, drawState, winState;

	/**
	 * X of slot 0's centre, computed by refreshLayout.
	 */
	private int handX;
	/**
	 * Pointer gesture phase: 0 none, 1 after a downward drag over a marked slot, 2 while a
	 * horizontal drag carries the pending tile.
	 */
	private int subState = 0;
	/**
	 * True while a pointer press that began in the hand, or while a tile was held, is being
	 * tracked.
	 */
	private boolean pressed = false;
	/**
	 * pendingKind is -2 when no regroup reply is awaited. blinkTick counts frames for the bobbing
	 * cursor label.
	 */
	private int pendingKind = -2, blinkTick;

	private Card drawTile = null;
	/**
	 * Values of the marked tiles, filled by checkMeld and read back by onEat to find the tiles to
	 * move, -1 for unused entries.
	 */
	private int[] eatCards = new int[5];
	/**
	 * Hand slot the drawn card lands in, chosen by onCardDrawn.
	 */
	private int drawnSlot = 0;

	/**
	 * The constructor calls layoutBoard, which reads Game sizes, so those must be ready before the
	 * first call.
	 */
	public static PhomScreen getInstance() {
		if (instance == null) {
			instance = new PhomScreen();
		}
		return instance;
	}

	/**
	 * Clears the table arrays first, then the base screen state.
	 */
	public final void reset() {
		resetTable();
		super.reset();
	}

	/**
	 * Puts every hand, pile and meld array back to empty and resets the turn flags. origin must
	 * already exist, because dragPos is seeded from it.
	 */
	private void resetTable() {
		for (int i = 0; i < 10; ++i) {
			handTiles[i] = new Card((byte) -1, true);
			slotMarks[i] = -1;
			if (i < 3) {
				claimedCards[i] = new Card((byte) -1, true);
			}
		}
		// A fresh array, so every pile place becomes null rather than keeping old Card objects.
		seatTiles = new Card[4][4];
		cursorSlot = 0;
		discardValue = -1;

		dragPos = new Point();
		dragPos.x = origin.x;
		dragPos.y = origin.y;
		dragging = false;

		// The j < 4 loop only writes the three pongTiles entries; the twelve laidCards and eleven
		// leftCards entries are cleared in the next loop.
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 4; ++j) {
				if (j < 3) {
					pongTiles[i][j] = -1;
				}
			}
			for (int j = 0; j < 12; ++j) {
				laidCards[i][j] = -1;
				if (j < 11) {
					leftCards[i][j] = -1;
				}
			}
			// -1 means no result bubble is shown for that seat in onRoundResult.
			seatPoints[i] = -1;
			pileCounts[i] = 0;
			pongCount[i] = 0;
			laidCount[i] = 0;
			leftCount[i] = 0;
			pileSlot[i] = 0;
		}
		eatenMelds = 0;
		// Starting at 3 keeps free group numbers above the claimed meld numbers 1..3.
		lastGroup = 3;
		pendingTile = new Card((byte) -1, true);
		pendingSlot = -1;
		cursorLevel = 1;
		roundOver = false;
		winnerSeat = -1;
		handFinished = false;
		laidDown = false;
		pendingKind = -2;
		busy = false;
		markerId = -1;
		drawnArriving = false;
		claimShown = false;
		// Drawn cards start from the top-right corner and ease down to their slot.
		drawnPos = new Point(Game.rightEdge, Game.topY, 3);

		drawnCard = new Card((byte) -1, true);
		claimTile = new Card((byte) -1, true);
	}

	/**
	 * Layout is rebuilt on each entry; during a round the hand slot targets are recomputed so the
	 * cards move to the new positions.
	 */
	public final void onEnter() {
		super.onEnter();
		layoutBoard();
		if (inRound) {
			refreshLayout(false);
		}
		drawnPos = new Point(Game.rightEdge, Game.topY, 3);
	}

	private void layoutBoard() {
		origin = new Point();
		labelPos = new Point();
		// The hand row sits 27 px left of the right edge and just above the bottom margin.
		origin.x = Game.rightEdge - 27;
		origin.y = Game.bottomEdge - Game.bottomMargin;
		// The local name line (drawOverlay) goes under the hand.
		origin.y -= Game.font.getHeight();
		labelPos.x = origin.x - 24;
		labelPos.y = origin.y - slotHeight / 2 - 4;
		// Seat slots: 0 top, 1 left, 2 bottom (the local player), 3 right. seatAnchors is where a
		// seat's figure and marker go, pilePositions the middle of its discards, meldPositions the
		// middle of its shown melds.
		int w = Game.width, cx = Game.centerX, cy = (Game.height - Game.barHeight) / 2;
		int m = slotWidth, s = Config.scale;
		// Worked case: with Config.scale 2, the top anchor is 24 px from the top and three slot
		// widths left of centre, and the left anchor is 24 px from the left edge.
		seatAnchors = new Point[] { new Point(cx - 3 * m, 12 * s, 3), new Point(12 * s, cy - 3 * m, 3),
				new Point(12 * s, origin.y - 2 * slotHeight, 3), new Point(w - 12 * s, cy - 3 * m, 3) };
		pilePositions = new Point[] { new Point(cx, 22 * s + slotHeight / 2), new Point(30 * s + m / 2, cy),
				new Point(cx, origin.y - 2 * slotHeight - 12), new Point(w - 30 * s - m / 2, cy) };
		meldPositions = new Point[] { new Point(cx, 26 * s + slotHeight * 3 / 2), new Point(34 * s + m * 3 / 2, cy),
				new Point(cx, origin.y - slotHeight - 6), new Point(w - 34 * s - m * 3 / 2, cy) };
	}

	public PhomScreen() {
		// resetTable reads origin, which layoutBoard makes.
		layoutBoard();
		resetTable();
		// Each button wraps an action object bound to this screen; update's timeout code calls
		// winState.action directly.
		eatState = new Button(Strings.EAT_LABEL, new EatCardAction(this));
		drawState = new Button(Strings.DRAW_LABEL, new DrawTileAction(this));
		winState = new Button(Strings.WIN_LABEL, new WinHandler(this));
	}

	/**
	 * The set*State helpers choose the two soft commands. update's timeout code compares
	 * rightCommand and centerCommand with these buttons to tell which phase the local turn is in.
	 */
	private void setPickState() {
		rightCommand = eatState;
		centerCommand = drawState;
	}

	private void setDiscardState() {
		rightCommand = enterButton;
		centerCommand = null;
	}

	private void clearState() {
		rightCommand = null;
		centerCommand = null;
	}

	private void setWinState() {
		rightCommand = winState;
		centerCommand = null;
	}

	private void setWaitState() {
		rightCommand = startButton;
		centerCommand = null;
	}

	/**
	 * roundOver is cleared before reset, so nothing from the finished round is drawn afterwards.
	 */
	public final void leave() {
		roundOver = false;
		reset();
		super.leave();
	}

	/**
	 * Returns the pending tile to pendingSlot. removeSlot closes the slot at the cursor, then
	 * shiftRightFrom opens pendingSlot. Example: pendingSlot 2 and cursor 5, so slots 6..9 shift
	 * left, slots 2..8 shift right, and the tile lands in slot 2. It does nothing when no tile is
	 * held.
	 */
	private void commitPending() {
		if (pendingSlot == -1 || pendingTile.value == -1) {
			return;
		}
		if (Game.autoSpacing) {
			removeSlot(cursorSlot);
			shiftRightFrom(pendingSlot);
			handTiles[pendingSlot] = pendingTile;
			pendingTile = new Card((byte) -1, true);
			return;
		}
		removeSlot(cursorSlot);
		shiftRightFrom(pendingSlot);
		handTiles[pendingSlot] = pendingTile;
		pendingTile = new Card((byte) -1, true);
	}

	/**
	 * Stores an empty card rather than null, so every handTiles entry can be read without a null
	 * check.
	 */
	private void clearSlot(int i) {
		handTiles[i] = new Card((byte) -1, true);
	}

	/**
	 * Ends a pointer drag that is carrying a tile (subState 2), drops the tile through placeTile
	 * and unmarks the cursor slot. Most server handlers call it first, so no drag is half done
	 * when the hand changes.
	 */
	private void cancelPending() {
		if (pressed && subState == 2) {
			subState = 0;
			pressed = false;
			if (pendingTile.value != -1) {
				placeTile();
			}
			slotMarks[cursorSlot] = -1;
			Game.pointerHeld = false;
		}
	}

	/**
	 * Used by key 2 and by a tap on the hand while a tile is held. A claimed card at the cursor
	 * blocks it completely. Otherwise the level rises to at most 2, a held tile is dropped, and
	 * level 2 marks the slot.
	 */
	private void advanceMode() {
		for (int i = 0; i < 3; ++i) {
			if (claimedCards[i].value == handTiles[cursorSlot].value && claimedCards[i].value != -1) {
				return;
			}
		}
		if (cursorLevel < 2) {
			cursorLevel++;
		}
		if (cursorLevel > 0 && pendingTile.value != -1) {
			placeTile();
		}
		if (cursorLevel == 2) {
			slotMarks[cursorSlot] = 0;
		}
	}

	/**
	 * Turns pointer gestures and keys 2, 4, 6 and 8 into cursor moves, marks and tile drags over
	 * the hand.
	 */
	public final void handleInput() {
		super.handleInput();
		// Input is ignored while a regroup reply is awaited, while spectating, outside a round,
		// while waiting for the start button, or while a discard is flying.
		if (busy || spectating || !inRound || rightCommand == startButton || dragging) {
			return;
		}
		// findFreeSlot gives the first empty slot, which is the number of filled leading slots; a
		// full hand counts as 10. This sets the width of the hand hit box.
		int count = findFreeSlot();
		if (count == -1) {
			count = 10;
		}
		// With a tile held, any press starts tracking and is consumed, so the hand hit test below
		// does not run for it.
		if (Game.pointerPressed && pendingTile.value != -1) {
			Game.pointerPressed = false;
			pressed = true;
		}
		// The hit box starts half a slot left of handX, spans count tiles and is raised 20 px
		// above the row.
		if (Game.pointerPressed && Game.isPointerIn(handX - slotWidth / 2, origin.y - slotHeight / 2 - 20, count * tileWidth, slotHeight)) {
			Game.pointerPressed = false;
			if (pendingTile.value != -1) {
				advanceMode();
				pressed = false;
				return;
			}
			// last becomes the index of the last filled slot, or 9 when the hand is full.
			int last = findFreeSlot();
			if (last == -1) {
				last = 9;
			} else {
				last--;
			}
			// Example: handX 40, slotWidth 20, tileWidth 12 and pointerX 55 give (55 - 30) / 12 =
			// 2. A slot past the last filled one does not move the cursor.
			int slot = (Game.pointerX - (handX - slotWidth / 2)) / tileWidth;
			pressed = true;
			if (slot <= last) {
				cursorSlot = slot;
			}
		}
		if (pressed) {
			int dx = Game.pointerDeltaX();
			int dy = Game.pointerDeltaY();
			if (Game.pointerHeld) {
				int slot = (Game.pointerX - (handX - slotWidth / 2)) / tileWidth;
				// Dragging more than 10 px down acts as key 2; over a marked slot it also enters
				// phase 1.
				if (subState != 2 && dy > 10) {
					Game.keys[2] = true;
					if (slotMarks[cursorSlot] != -1) {
						subState = 1;
					}
				} else if (subState != 2 && dy < -10) {
					if (subState == 1) {
						pressed = false;
						subState = 0;
						Game.keys[8] = true;
					}
				} else if (ImageUtil.rank(dx) > 10) {
					if (subState != 2) {
						for (int i = 0; i < 3; ++i) {
							if (claimedCards[i].value == handTiles[cursorSlot].value) {
								return;
							}
						}
						pendingTile = handTiles[cursorSlot];
						clearSlot(cursorSlot);
						pendingSlot = cursorSlot;
					}
					subState = 2;
					// When moving left, any slot index from 0 is accepted; when moving right, only
					// slots up to the last filled one are accepted.
					if (cursorSlot - slot > 0) {
						if (pendingTile.value != -1 && slot >= 0) {
							handTiles[cursorSlot] = handTiles[slot];
							clearSlot(slot);
							cursorSlot = slot;
						}
					} else {
						int last = findFreeSlot();
						if (last == -1) {
							last = 9;
						} else {
							last--;
						}
						if (pendingTile.value != -1 && slot <= last) {
							handTiles[cursorSlot] = handTiles[slot];
							clearSlot(slot);
							cursorSlot = slot;
						}
					}
				}
				// true snaps the cards straight to their targets, so there is no easing lag during
				// the drag.
				refreshLayout(true);
			}
			// On release, a held tile is dropped through cancelPending. A tap that moved at most
			// 10 px each way flips cursorLevel between 1 and 2 and writes the slot mark as well.
			if (Game.pointerReleased) {
				if (pendingTile.value != -1) {
					cancelPending();
				} else if (ImageUtil.rank(dx) <= 10 && ImageUtil.rank(dy) <= 10) {
					if (cursorLevel == 1) {
						cursorLevel = 2;
						slotMarks[cursorSlot] = -1;
					} else if (cursorLevel == 2) {
						cursorLevel = 1;
						slotMarks[cursorSlot] = 0;
					}
				}
				refreshLayout(false);
			}
		}
		// Key 2 goes through advanceMode; keys 8, 4 and 6 are handled below and return early after
		// refreshing the layout.
		if (Game.isKeyPressed(2)) {
			advanceMode();
		} else {
			// Key 8 lowers the level and unmarks below level 2. At level 0 it lifts the cursor
			// tile as pending, unless the tile is a claimed card.
			if (Game.isKeyPressed(8)) {
				if (cursorLevel > 0) {
					cursorLevel--;
				}
				if (cursorLevel < 2) {
					slotMarks[cursorSlot] = -1;
				}
				if (cursorLevel == 0 && pendingTile.value == -1) {
					for (int i = 0; i < 3; ++i) {
						if (claimedCards[i].value == handTiles[cursorSlot].value) {
							return;
						}
					}
					pendingTile = handTiles[cursorSlot];
					clearSlot(cursorSlot);
					pendingSlot = cursorSlot;
				}
				refreshLayout(false);
				return;
			}
			// Key 4 moves the cursor left and wraps to the last filled slot. With a tile held, the
			// left neighbour shifts into the cursor slot so the gap moves with it; at slot 0,
			// removeSlot(0) closes the gap before the wrap.
			if (Game.isKeyPressed(4)) {
				int last = findFreeSlot();
				if (last == -1) {
					last = 9;
				} else {
					last--;
				}
				if (pendingTile.value != -1) {
					if (cursorSlot > 0) {
						handTiles[cursorSlot] = handTiles[cursorSlot - 1];
						clearSlot(cursorSlot - 1);
					} else {
						removeSlot(0);
					}
				}
				if (cursorSlot > 0) {
					--cursorSlot;
				} else {
					cursorSlot = last;
				}
				refreshLayout(false);
				return;
			}
			// Any other key ends input here without a layout refresh.
			if (!Game.isKeyPressed(6)) {
				return;
			}
			// Key 6 mirrors key 4: the cursor moves right and wraps to 0. At the end, a held
			// tile's gap is moved to the front by shiftRightFrom(0).
			int last = findFreeSlot();
			if (last == -1) {
				last = 9;
			} else {
				last--;
			}
			if (pendingTile.value != -1) {
				if (cursorSlot < last) {
					handTiles[cursorSlot] = handTiles[cursorSlot + 1];
					clearSlot(cursorSlot + 1);
				} else {
					shiftRightFrom(0);
				}
			}
			if (cursorSlot < last) {
				++cursorSlot;
			} else {
				cursorSlot = 0;
			}
		}
		// Reached after key 2 and after the pointer handling, so the targets follow any change.
		refreshLayout(false);
	}

	/**
	 * Per-frame update: animations for discards, drawn cards and claimed tiles, then turn-timeout
	 * handling.
	 */
	public final void update() {
		// Outside a round, and when not spectating, only the idle update runs.
		super.update();
		if (!inRound && !spectating) {
			updateIdle();
			return;
		}
		if (inRound && handTiles != null) {
			// Each hand card eases toward its target; when stepToTarget returns -1, the arriving
			// flag is cleared and drawTable shows the card's face.
			for (int i = handTiles.length - 1; i >= 0; --i) {
				int state = handTiles[i].stepToTarget();
				if (state == -1) {
					handTiles[i].arriving = false;
				}
			}
		}
		int seat;
		// The discard moves half the remaining distance each frame. Example: 40 px away it moves
		// 20, 10, 5, 2, 1 and lands once both axes are within 1 px.
		if (dragging && (seat = seatOf(discarderId)) != -1) {
			int pos = seatMap[seat];
			int x = pilePositions[pos].x;
			int y = pilePositions[pos].y;
			dragPos.x += (x - dragPos.x) / 2;
			dragPos.y += (y - dragPos.y) / 2;
			if (Math.abs(x - dragPos.x) <= 1 && Math.abs(y - dragPos.y) <= 1) {
				int index = seatOf(discarderId);
				// The landed card is stored at the slot index the server gave in onDiscardEvent.
				seatTiles[index][pileSlot[index]] = new Card((byte) discardValue, true);
				// For the local discarder, the first hand card with that value is removed; if the
				// cursor now points at an empty slot, it moves to the last filled one.
				if (discarderId == GameMidlet.player.id) {
					for (int i = 0; i < 10; ++i) {
						if (handTiles[i].value == discardValue) {
							removeSlot(i);
							break;
						}
					}
					if (handTiles[cursorSlot].value == -1) {
						cursorSlot = findFreeSlot() - 1;
					}
				}
				dragging = false;
				clearMarks();
			}
			refreshLayout(false);
		}
		// The drawn card eases toward its slot. The stop test halves the distances, so it lands
		// once each axis is within 3 px.
		if (drawnArriving) {
			int x = origin.x + drawnSlot * tileWidth;
			int y = origin.y;
			drawnPos.x += (x - drawnPos.x) / 2;
			drawnPos.y += (y - drawnPos.y) / 2;
			if (Math.abs((x - drawnPos.x) / 2) <= 1 && Math.abs((y - drawnPos.y) / 2) <= 1) {
				handTiles[drawnSlot] = drawnCard;
				// If the local pile holds exactly three cards and it is the local turn, win is
				// offered; otherwise the local player must discard.
				if (findEmptySlotStatic(seatTiles[myIndex]) == 3) {
					if (GameMidlet.player.id == activeSeat) {
						setWinState();
					}
				} else if (GameMidlet.player.id == activeSeat) {
					setDiscardState();
				}
				// After laying down, the drawn card is tried against each shown block: the block's
				// values fill ai[0..4], the card goes in ai[5], and the first block that becomes a
				// run or set is sent with sendToMeld. Before laying down, the hand is regrouped
				// instead.
				if (laidDown) {
					byte b = handTiles[drawnSlot].value;
					int[] ai = new int[6];
					for (int i = 0; i < 5; ++i) {
						ai[i] = -1;
					}
					int filled = 0;
					for (int k = 0; k < 12; ++k) {
						if (laidCards[myIndex][k] == -1) {
							filled = 0;
							ai[5] = b;
							sortTiles(ai);
							if (!isRun(ai) && !isSet(ai)) {
								for (int l = 0; l < 6; ++l) {
									ai[l] = -1;
								}
								continue;
							}
							cancelPending();
							TableSender.getInstance().sendToMeld(ai);
							break;
						}
						ai[filled] = laidCards[myIndex][k];
						++filled;
					}
				} else {
					clearRun();
					rebuildSeries();
				}
				// Resets the drawn-card state so the next draw starts again from the top-right
				// corner.
				drawnSlot = 0;
				drawnArriving = false;
				drawnPos = new Point(Game.rightEdge, Game.topY, 3);
				refreshLayout(false);
			}
		}
		// The claimed card eases toward the claimant's seat by halving dx and dy, and stops
		// showing once both steps are at most 1.
		if (claimShown) {
			int index = seatOf(activeSeat);
			int dx = (seatPositions[seatMap[index]].x - claimTile.x) / 2;
			int dy = (seatPositions[seatMap[index]].y - claimTile.y) / 2;
			claimTile.x += dx;
			claimTile.y += dy;
			if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
				claimShown = false;
			}
		}
		// Time since startTime divided by 1000, in the unit turnTime uses; turnTime - elapsed is
		// the countdown shown in paintOverlay.
		elapsed = (int) ((Game.getTime() - startTime) / 1000);
		// On timeout: if it may still eat or draw, it draws; if discarding, the highest ungrouped tile
		// is sent; if winning, the win action runs.
		if (turnTime - elapsed < 0L) {
			if (rightCommand == eatState && centerCommand == drawState) {
				requestDraw();
				clearState();
				return;
			}
			if (rightCommand == enterButton) {
				// time ran out: discard the highest ungrouped tile, once the held tile is back in
				// its slot; the turn ends with it, as with the discard key
				commitPending();
				// Starts from slot 0 and picks the highest value among ungrouped tiles. Example:
				// ungrouped values 7, 20 and 13 pick 20.
				int best = 0;
				for (int i = 1; i < 10; ++i) {
					if (handTiles[i].group == 0 && handTiles[i].value > handTiles[best].value) {
						best = i;
					}
				}
				// Commands are cleared and the turn is ended before the send, so the timeout
				// cannot fire again this turn.
				clearState();
				endTurn();
				TableSender.getInstance().sendDiscard(handTiles[best].value);
				return;
			}
			if (rightCommand == winState) {
				commitPending();
				winState.action.run();
			}
		}
	}

	/**
	 * flag false recomputes spacing and handX from the hand size before retargeting; flag true
	 * keeps the spacing and snaps each card to its target.
	 */
	private void refreshLayout(boolean flag) {
		if (!flag) {
			int count = findFreeSlot();
			if (count == -1) {
				count = 10;
			}
			if (Game.autoSpacing && inRound) {
				if (count != 0) {
					// Example: width 240 and slotWidth 30 with 10 cards give (240 - 15) / 10 = 22,
					// capped at 2 * (30 / 3) = 20. tileSpacing then becomes min(20, 7) = 7.
					tileWidth = (Game.width - slotWidth / 2) / count;
					if (tileWidth > (slotWidth / 3 << 1)) {
						tileWidth = slotWidth / 3 << 1;
					}
				}
			}
			tileSpacing = tileWidth;
			if (tileSpacing > slotWidth / 4) {
				tileSpacing = slotWidth / 4;
			}
			// Centres the row. With the numbers above, handX = (240 - 210) / 2 + 15 = 30; it is
			// never less than half a slot width.
			handX = (Game.width - (tileWidth * count + (slotWidth - tileWidth)) >> 1) + slotWidth / 2;
			if (handX < slotWidth / 2) {
				handX = slotWidth / 2;
			}
		}
		for (int i = 0; i < 10; ++i) {
			int lift = 0;
			if (slotMarks[i] == 0) {
				// Marked slots are raised by 10 * (Game.offsetScale + 1) px.
				lift = 10 * (Game.offsetScale + 1);
			}
			handTiles[i].targetX = handX + i * tileWidth;
			handTiles[i].targetY = origin.y - lift;
			if (flag) {
				handTiles[i].x = handTiles[i].targetX;
				handTiles[i].y = handTiles[i].targetY;
			}
		}
	}

	/**
	 * Drops the pending tile at the cursor. It may ask the server to confirm a regroup
	 * (requestRegroup), join the neighbouring group, or fall back to its original slot through
	 * commitPending.
	 */
	private void placeTile() {
		byte b = -1;

		// b is the value of the claimed card whose meld the pending tile belongs to, or -1 when
		// the tile is not in a claimed meld.
		for (int i = 0; i < 3; ++i) {
			if (pendingTile.group == claimedCards[i].group) {
				b = claimedCards[i].value;
			}
		}
		// Put in place first so canLeaveGroup can see it at the cursor slot.
		handTiles[cursorSlot] = pendingTile;

		if (b != -1) {
			// A tile whose removal would break a claimed meld goes straight back to its old slot.
			if (!canLeaveGroup(cursorSlot)) {
				pendingTile = handTiles[cursorSlot];
				clearSlot(cursorSlot);
				commitPending();
				return;
			}
			clearSlot(cursorSlot);
		}
		// Dropped next to a member of its own group, the tile simply rejoins it with no server
		// call.
		if (pendingTile.group != 0) {
			if ((cursorSlot > 0 && handTiles[cursorSlot - 1].group == pendingTile.group)
					|| (cursorSlot < 9 && handTiles[cursorSlot + 1].group == pendingTile.group)) {
				handTiles[cursorSlot] = pendingTile;
				pendingTile = new Card((byte) -1, true);
				return;
			}
		}

		// A claimed-meld tile moved elsewhere becomes a plain regroup (pendingKind -1). The tile
		// stays pending until onRegroupResult, and no request is made if it was dropped back where
		// it started.
		if (b != -1 && pendingTile.group != 0) {
			if (b != -1) {
				pendingKind = -1;
				if (pendingSlot != cursorSlot) {
					requestRegroup(pendingTile, b);
				}
			}
			return;
		}

		// Dropped just left of a claimed meld, the tile joins it only if meld plus tile make a run
		// or set. The copy puts the tile into the first slot that is not a member.
		if (cursorSlot < 9) {
			for (int i = 0; i < 3; ++i) {
				if (claimedCards[i].group != 0 && handTiles[cursorSlot + 1].group == claimedCards[i].group) {
					int[] copy = new int[10];
					int j = 0;
					for (int k = 0; k < 10; ++k) {
						if (handTiles[k].group == claimedCards[i].group) {
							copy[k] = handTiles[k].value;
						} else {
							copy[k] = -1;
							if (j == 0) {
								j = 1;
								copy[k] = pendingTile.value;
							}
						}
					}
					copy = sortTiles(copy);
					if (!isSet(copy) && !isRun(copy)) {
						commitPending();
						return;
					}
					// The old group is kept in pendingKind so a rejected regroup can restore it.
					pendingKind = pendingTile.group;
					pendingTile.group = claimedCards[i].group;
					handTiles[cursorSlot] = pendingTile;

					if (pendingSlot != cursorSlot) {
						requestRegroup(claimedCards[i], claimedCards[i].value);
					}
					return;
				}
			}
		}
		// first slot that is empty or holds a fixed meld
		int firstFree = -1;
		for (int i = 0; i < 10; ++i) {
			if (handTiles[i].value == -1 || isClaimedGroup(handTiles[i].group)) {
				firstFree = i;
				break;
			}
		}
		if (cursorSlot >= firstFree && firstFree != -1) {
			commitPending();
			return;
		}
		// Otherwise the tile is placed as a free tile, and the hand is regrouped if it moved.
		handTiles[cursorSlot] = pendingTile;
		pendingTile = new Card((byte) -1, true);
		if (pendingSlot != cursorSlot) {
			handTiles[cursorSlot].group = 0;
			clearRun();
			rebuildSeries();
		}
	}

	/**
	 * Sends the group containing card to the server, together with the chosen value. When the
	 * group has six tiles, it is split into two halves of three according to which half holds
	 * selectedValue. busy blocks input until onRegroupResult arrives.
	 */
	private void requestRegroup(Card card, int selectedValue) {
		cancelPending();
		busy = true;
		int[] copy = new int[5];
		for (int i = 0; i < copy.length; ++i) {
			copy[i] = -1;
		}
		// processed collects up to six values of the group; a sixth value means the group is split
		// in two.
		int[] processed = new int[6];
		for (int i = 0; i < processed.length; ++i) {
			processed[i] = -1;
		}
		int count = 0;
		for (int j = 0; j < 10; ++j) {
			if (handTiles[j].group == card.group) {
				processed[count] = handTiles[j].value;
				count++;
			}
		}
		// Example: sorted a, b, c, d, e, f with selectedValue c (index 2) keeps and sends a, b, c
		// and ungroups d, e, f; selecting e keeps d, e, f instead.
		if (processed[5] != -1) {
			processed = sortTiles(processed);
			int j = 0;
			for (int k = 0; k < processed.length; ++k) {
				if (processed[k] == selectedValue) {
					j = k;
				}
			}
			int taken = 0;
			if (j < 3) {
				for (int k = 0; k < processed.length; ++k) {
					if (k > 2) {
						for (int l = 0; l < 10; ++l) {
							if (processed[k] == handTiles[l].value) {
								handTiles[l].group = 0;
							}
						}
					} else {
						copy[taken] = processed[k];
						taken++;
						for (int l = 0; l < 10; ++l) {
							if (processed[k] == handTiles[l].value) {
								Card tempTile = handTiles[l];
								removeSlot(l);
								// removeSlot closes the gap, then the card goes into the first
								// empty slot, which moves the kept half after the free tiles.
								handTiles[findFreeSlot()] = tempTile;
							}
						}
					}
				}
			} else {
				for (int k = 0; k < processed.length; ++k) {
					if (k < 3) {
						for (int l = 0; l < 10; ++l) {
							if (processed[k] == handTiles[l].value) {
								handTiles[l].group = 0;
							}
						}
					} else {
						copy[taken] = processed[k];
						taken++;
						for (int l = 0; l < 10; ++l) {
							if (processed[k] == handTiles[l].value) {
								Card tempTile = handTiles[l];
								removeSlot(l);
								handTiles[findFreeSlot()] = tempTile;
							}
						}
					}
				}
			}
		} else {
			// Groups of five or fewer are sent whole; copy holds five values.
			int j = 0;
			for (int k = 0; k < 10; ++k) {
				if (handTiles[k].group == card.group) {
					copy[j] = handTiles[k].value;
					j++;
				}
			}
		}
		copy = sortTiles(copy);
		// Sent sorted, with -1 entries at the end.
		TableSender.getInstance().sendRegroup(copy, selectedValue);
	}

	/**
	 * Server answer to requestRegroup: result 0 accepts the regroup, anything else puts the pending
	 * tile back. pendingKind -1 means a plain regroup; a value of 0 or more is the tile's old
	 * group, restored on rejection.
	 */
	public final void onRegroupResult(byte result) {
		cancelPending();
		busy = false;
		// Accepted plain regroup: the tile settles at the cursor as a free tile and the hand is
		// regrouped if it moved.
		if (result == 0) {
			if (pendingKind == -1) {
				handTiles[cursorSlot] = pendingTile;
				handTiles[cursorSlot].group = 0;
				pendingTile = new Card((byte) -1, true);
				if (pendingSlot != cursorSlot) {
					clearRun();
					rebuildSeries();
				}
				pendingSlot = -1;
			} else if (pendingKind >= 0) {
				pendingTile = new Card((byte) -1, true);
				if (pendingSlot != cursorSlot) {
					handTiles[cursorSlot].group = 0;
					clearRun();
					rebuildSeries();
				}
			}
		} else {
			if (pendingKind == -1) {
				clearSlot(cursorSlot);
				commitPending();
			} else if (pendingKind >= 0) {
				clearSlot(cursorSlot);
				commitPending();
				handTiles[pendingSlot].group = (byte) pendingKind;
			}
		}
		pendingKind = -2;
		refreshLayout(false);
	}

	/**
	 * Moves slots i..8 one place right, drops slot 9 and leaves slot i empty. Example: i = 2 moves
	 * 2..8 to 3..9.
	 */
	private void shiftRightFrom(int i) {
		int k = 9;
		while (k > i) {
			handTiles[k] = handTiles[k - 1];
			--k;
		}
		clearSlot(i);
	}

	/**
	 * Moves slots i+1..9 one place left and empties slot 9. Only the mark at i is cleared; other
	 * marks keep their indices.
	 */
	private void removeSlot(int i) {
		for (int k = i; k < 9; ++k) {
			handTiles[k] = handTiles[k + 1];
		}
		clearSlot(9);
		slotMarks[i] = -1;
	}

	public final void paint(Graphics g) {
		// The table overlay is drawn before the base screen paint.
		paintOverlay(g);
		super.paint(g);
	}

	/**
	 * During a round, or while spectating, coordinates are used unscaled. The local avatar's body
	 * is not drawn during a round, but its face and status are.
	 */
	public final void drawSeatPlayers(Graphics g) {
		int scale = Config.scale;
		if (inRound || spectating) {
			scale = 1;
		}
		for (int j = 0; j < maxPlayers; ++j) {
			PlayerAvatar p = (PlayerAvatar) players.elementAt(j);
			if (p.id != -1) {
				if (p.id != GameMidlet.player.id || !inRound) {
					p.draw(g, p.screenX * scale, p.screenY * scale, false);
				}
				((Player) p).drawFace(g, p.screenX * scale, p.screenY * scale);
				// Example: scale 2 and screenY 100 put the status at (100 - 50) * 2 - 10 = 90.
				drawStatus(g, p.screenX * scale, (p.screenY - 50) * scale - 10 * (scale - 1), (Player) p);
			}
		}
	}

	public final void paintOverlay(Graphics g) {
		super.paintOverlay(g);
		drawSeatPlayers(g);
		if (inRound && !timerHidden) {
			// The countdown is drawn right-aligned near the top anchor and hidden once it reaches
			// 0.
			long time = turnTime - elapsed;
			if (time > 0) {
				if (seatAnchors != null && seatAnchors[0] != null) {
					Game.font.drawString(g, new StringBuffer(String.valueOf(time)).toString(),
							Game.rightEdge, seatAnchors[0].y + Config.labelOffset + 10, 2);
				}
			}
		}
		if (inRound) {
			// Seat icons and the table come first, so the moving drawn, claimed and discard cards
			// are painted over them.
			drawSeats(g);
			drawTable(g);
			if (drawnArriving) {
				drawnCard.x = drawnPos.x;
				drawnCard.y = drawnPos.y;
				// Screens wider than 176 px draw full cards; narrower screens use
				// Highlight.drawSmall throughout.
				if (Game.width > 176) {
					drawnCard.draw(g);
				} else {
					Highlight.drawSmall(g, drawnCard, false);
				}
			}
			if (claimShown) {
				if (Game.width > 176) {
					claimTile.draw(g);
				} else {
					Highlight.drawSmall(g, claimTile, false);
				}
			}
			if (dragging) {
				Card draggedTile = new Card((byte) discardValue, true);
				draggedTile.x = dragPos.x;
				draggedTile.y = dragPos.y;
				if (Game.width > 176) {
					draggedTile.draw(g);
				} else {
					Highlight.drawSmall(g, draggedTile, false);
				}
			}
			if (cursorSlot != -1 && !spectating && !roundOver) {
				// labelPos moves down 2 px at frame 4 and back up at frame 8, so it bobs on an
				// 8-frame cycle.
				if (blinkTick == 4) {
					labelPos.y += 2;
				}
				if (blinkTick == 8) {
					labelPos.y -= 2;
					blinkTick = 0;
				}
				++blinkTick;

				int lift = 0;
				if (slotMarks[cursorSlot] == 0) {
					lift = 10 * (Game.offsetScale + 1);
				}
				// While a tile is held, the lift of -10 moves the cursor frame lower to sit over
				// the held tile.
				if (pendingTile.value != -1) {
					lift = -10;
				}
				if (handTiles[cursorSlot] != null) {
					CityMapScreen.getInstance().cursor.drawFrame(0,
							handX - slotWidth / 2 + cursorSlot * tileWidth + CityMapScreen.getInstance().cursor.frameWidth / 2,
							origin.y - slotHeight / 2 - 4 - lift, 0, 33, g);
				}
			}
			// The marker is not drawn once its holder has left the table during the round.
			if (!roundOver && seatOf(markerId) != -1) {
				int seat = seatOf(markerId);
				g.drawImage(seatImage, seatAnchors[seatMap[seat]].x, seatAnchors[seatMap[seat]].y - 8, 3);
			}
		}
		drawOverlay(g);
	}

	/**
	 * Seat icons. Screens under 160 px wide draw only the active seat's icon. The active seat
	 * blinks, shown when ticks % 20 > 5 (14 of every 20 frames), and is steady once the round is
	 * over.
	 */
	private void drawSeats(Graphics g) {
		for (int i = 0; i < 4; ++i) {
			PlayerAvatar p = (PlayerAvatar) players.elementAt(i);
			if (p.id != -1) {
				if (Game.width >= 160 || p.id == activeSeat) {
					int current = seatOf(activeSeat);
					if (i != current || (Game.ticks % 20 > 5 && i == current) || roundOver) {
						Icons.draw(g, seatMap[i], seatAnchors[seatMap[i]].x, seatAnchors[seatMap[i]].y, seatAnchors[seatMap[i]].z);
					}
				}
			}
		}
	}

	/**
	 * Draws piles, leftovers, claimed discards, shown melds and finally the hand. Each pass uses
	 * seatMap to choose vertical layout for screen positions 1 and 3 and horizontal layout for 0
	 * and 2.
	 */
	private void drawTable(Graphics g) {
		scratchTile = new Card((byte) -1, true);

		// On screens over 200 px wide, vertical spacing is raised to 20 when tileSpacing is 12 or
		// less.
		int step = tileSpacing;
		if (step <= 12 && Game.width > 200) {
			step = 20;
		}
		int pileStep = tileSpacing;
		if (pileStep <= 12 && Game.width > 200) {
			pileStep = 20;
		}
		if (!roundOver) {
			for (int i = 0; i < 4; ++i) {
				PlayerAvatar p = (PlayerAvatar) players.elementAt(i);
				if (p == null || p.id == -1) {
					continue;
				}
				// count is the pile length; it stays 3 when all four places are filled.
				int count = 3;
				if (seatTiles[i] != null) {
					for (int j = 0; j < 4; ++j) {
						if (seatTiles[i][j] == null) {
							count = j;
							break;
						}
					}
				}
				if (seatMap[i] != 0 && seatMap[i] != 2) {
					for (int k = 0; k < 4; ++k) {
						if (seatTiles[i][k] == null) {
							break;
						}
						seatTiles[i][k].x = pilePositions[seatMap[i]].x;
						// Example: pileStep 7 and count 2 put cards 0 and 1 at 14 px and 0 px
						// above the pile centre.
						seatTiles[i][k].y = pilePositions[seatMap[i]].y + (k * pileStep << 1) - (count * pileStep << 1) / 2;
						if (Game.width > 176) {
							seatTiles[i][k].draw(g);
						} else {
							Highlight.drawSmall(g, seatTiles[i][k], true);
						}
					}
				} else {
					// The bottom seat's pile runs left to right from the centre; the top seat's
					// runs right to left using pileCounts.
					for (int k = 0; k < 4; ++k) {
						if (seatTiles[i] == null || seatTiles[i][k] == null) {
							break;
						}
						seatTiles[i][k].x = pilePositions[seatMap[i]].x + k * tileSpacing
								- (count * tileSpacing + (slotWidth - tileSpacing)) / 2 + slotWidth / 2;
						seatTiles[i][k].y = pilePositions[seatMap[i]].y;
						if (seatMap[i] == 2) {
							if (Game.width > 176) {
								if (k < 3 && seatTiles[i][k + 1] != null) {
									if (tileWidth > 13) {
										seatTiles[i][k].draw(g);
									} else {
										seatTiles[i][k].draw(g);
									}
								} else {
									seatTiles[i][k].draw(g);
								}
							} else {
								Highlight.drawSmall(g, seatTiles[i][k], false);
							}
						} else {
							if (Game.width > 176) {
								seatTiles[i][k].x = pilePositions[seatMap[i]].x - k * tileSpacing
										+ (pileCounts[i] * tileSpacing + (slotWidth - tileSpacing)) / 2 - slotWidth / 2;
								seatTiles[i][k].draw(g);
							} else {
								Highlight.drawSmall(g, seatTiles[i][k], false);
							}
						}
					}
				}
			}
		}
		// Round-end leftovers for screen positions 1, 3 and 0 only; vertical rows stop at the
		// first -1.
		for (int i = 0; i < 4; ++i) {
			PlayerAvatar p = (PlayerAvatar) players.elementAt(i);
			if (p == null || p.id == -1) {
				continue;
			}
			if (seatMap[i] == 1 || seatMap[i] == 3) {
				for (int k = 0; k < 11; ++k) {
					if (leftCards[i][k] == -1) {
						break;
					}
					scratchTile = new Card((byte) leftCards[i][k], true);
					scratchTile.x = pilePositions[seatMap[i]].x;
					scratchTile.y = pilePositions[seatMap[i]].y + k * (step << 1) - leftCount[i] * (step << 1) / 2;
					if (Game.width > 176) {
						scratchTile.draw(g);
					} else {
						Highlight.drawSmall(g, scratchTile, true);
					}
				}
			}
			if (seatMap[i] == 0) {
				for (int k = 0; k < 11; ++k) {
					if (leftCards[i][k] == -1) {
						break;
					}
					scratchTile = new Card((byte) leftCards[i][k], true);
					scratchTile.x = pilePositions[seatMap[i]].x - k * tileSpacing
							+ (leftCount[i] * tileSpacing + (slotWidth - tileSpacing)) / 2 - slotWidth / 2;
					scratchTile.y = pilePositions[seatMap[i]].y;
					if (Game.width > 176) {
						scratchTile.draw(g);
					} else {
						scratchTile.x = pilePositions[seatMap[i]].x + k * tileSpacing
								- (leftCount[i] * tileSpacing + (slotWidth - tileSpacing)) / 2 + slotWidth / 2;
						Highlight.drawSmall(g, scratchTile, false);
					}
				}
			}
		}

		// Claimed discards for the left and top seats, each with a group-1 bar.
		for (int i = 0; i < 4; ++i) {
			PlayerAvatar p = (PlayerAvatar) players.elementAt(i);
			if (p == null || p.id == -1) {
				continue;
			}
			if (seatMap[i] == 1) {
				for (int k = 0; k < 3; ++k) {
					if (pongTiles[i][k] == -1) {
						break;
					}
					Card temp = new Card((byte) pongTiles[i][k], true);
					temp.x = meldPositions[seatMap[i]].x;
					temp.y = meldPositions[seatMap[i]].y + k * (step << 1) - pongCount[i] * (step << 1) / 2;
					temp.group = 1;
					if (Game.width > 176) {
						temp.draw(g);
					} else {
						Highlight.drawSmall(g, temp, true);
					}
					drawBar(1, temp.x, temp.y, g);
				}
			} else if (seatMap[i] == 0) {
				for (int k = 0; k < 3; ++k) {
					if (pongTiles[i][k] == -1) {
						break;
					}
					Card temp = new Card((byte) pongTiles[i][k], true);
					temp.y = meldPositions[seatMap[i]].y;
					temp.x = meldPositions[seatMap[i]].x - k * tileSpacing
							+ (pongCount[i] * tileSpacing + (slotWidth - tileSpacing)) / 2 - slotWidth / 2;
					temp.group = 1;
					if (Game.width > 176) {
						temp.draw(g);
					} else {
						Highlight.drawSmall(g, temp, false);
					}
					drawBar(1, temp.x, temp.y, g);
				}
			}
		}

		// Shown melds for the left and top seats. The -1 separators leave gaps, because positions
		// use k rather than a running count.
		for (int i = 0; i < 4; ++i) {
			if (seatMap[i] == 1) {
				for (int k = 0; k < 12; ++k) {
					if (laidCards[i][0] == -1) {
						break;
					}
					if (laidCards[i][k] != -1) {
						scratchTile = new Card((byte) laidCards[i][k], true);
						scratchTile.x = meldPositions[seatMap[i]].x;
						scratchTile.y = meldPositions[seatMap[i]].y + k * (step << 1) - laidCount[i] * (step << 1) / 2;
						if (Game.width > 176) {
							scratchTile.draw(g);
						} else {
							Highlight.drawSmall(g, scratchTile, true);
						}
					}
				}
			} else if (seatMap[i] == 0) {
				if (laidCards[i][0] == -1) {
					continue;
				}
				for (int k = 0; k < 12; ++k) {
					if (laidCards[i][k] != -1) {
						scratchTile = new Card((byte) laidCards[i][k], true);
						scratchTile.x = meldPositions[seatMap[i]].x - k * tileSpacing
								+ (laidCount[i] * tileSpacing + (slotWidth - tileSpacing)) / 2 - slotWidth / 2;
						scratchTile.y = meldPositions[seatMap[i]].y;
						if (Game.width > 176) {
							scratchTile.draw(g);
						}
						// On a small screen the top seat's shown melds are drawn small, as the
						// other seats' are.
						if (Game.width <= 176) {
							Highlight.drawSmall(g, scratchTile, false);
						}
					}
				}
			}
		}

		// Right seat's claimed discards, drawn after the shown melds of the other seats.
		for (int i = 0; i < 4; ++i) {
			PlayerAvatar p = (PlayerAvatar) players.elementAt(i);
			if (p == null || p.id == -1) {
				continue;
			}
			if (seatMap[i] == 3) {
				for (int k = 0; k < 3; ++k) {
					if (pongTiles[i][k] == -1) {
						break;
					}
					Card temp = new Card((byte) pongTiles[i][k], true);
					temp.group = 1;
					temp.x = meldPositions[seatMap[i]].x;
					temp.y = meldPositions[seatMap[i]].y + k * (step << 1) - pongCount[i] * (step << 1) / 2;
					if (Game.width > 176) {
						temp.draw(g);
					} else {
						Highlight.drawSmall(g, temp, true);
					}
					drawBar(1, temp.x, temp.y, g);
				}
			}
		}

		for (int i = 0; i < 4; ++i) {
			PlayerAvatar p = (PlayerAvatar) players.elementAt(i);
			if (p == null || p.id == -1) {
				continue;
			}
			if (seatMap[i] == 3) {
				for (int k = 0; k < 12; ++k) {
					if (laidCards[i][0] == -1) {
						break;
					}
					if (laidCards[i][k] != -1) {
						scratchTile = new Card((byte) laidCards[i][k], true);
						scratchTile.y = meldPositions[seatMap[i]].y + k * (step << 1) - laidCount[i] * (step << 1) / 2;
						scratchTile.x = meldPositions[seatMap[i]].x;
						if (Game.width > 176) {
							scratchTile.draw(g);
						} else {
							Highlight.drawSmall(g, scratchTile, true);
						}
					}
				}
			}
		}

		// Bottom seat's shown melds run left to right.
		for (int i = 0; i < 4; ++i) {
			if (seatMap[i] == 2) {
				for (int k = 0; k < 12; ++k) {
					if (laidCards[i][0] == -1) {
						break;
					}
					if (laidCards[i][k] != -1) {
						scratchTile = new Card((byte) laidCards[i][k], true);
						scratchTile.x = meldPositions[seatMap[i]].x + k * tileSpacing
								- (laidCount[i] * tileSpacing + (slotWidth - tileSpacing)) / 2 + slotWidth / 2;
						scratchTile.y = meldPositions[seatMap[i]].y;
						if (Game.width > 176) {
							if (k < 11 && laidCards[i][k + 1] != -1) {
								if (tileWidth > 13) {
									scratchTile.draw(g);
								} else {
									scratchTile.draw(g);
								}
							} else {
								scratchTile.draw(g);
							}
						} else {
							Highlight.drawSmall(g, scratchTile, false);
						}
					}
				}
			}
		}
		// The hand. A card still arriving is drawn as a blank card at its position. A card
		// overlapped by a filled right neighbour, and not at the cursor, uses Highlight.draw or
		// drawFlat; others draw whole. Grouped tiles get a coloured bar.
		for (int i = 0; i < 10; ++i) {
			int k = 0;
			if (handTiles[i] != null && handTiles[i].value != -1) {
				if (slotMarks[i] == 0) {
					k = 5;
				}
				drawTile = new Card((byte) -1, true);
				drawTile.x = handTiles[i].x;
				drawTile.y = handTiles[i].y;
				if (!handTiles[i].arriving) {
					drawTile = handTiles[i];
				}
				if (Game.width > 176) {
					if (k == 0 && i < 9 && handTiles[i + 1].value != -1 && i != cursorSlot) {
						if (tileWidth <= 14 && handTiles[i + 1].x == handTiles[i + 1].targetX) {
							Highlight.draw(g, drawTile);
						} else {
							Highlight.drawFlat(g, drawTile);
						}
						if (handTiles[i].group != 0) {
							drawBar(handTiles[i].group, handTiles[i].x, handTiles[i].y, g);
						}
					} else {
						drawTile.draw(g);
						if (handTiles[i].group != 0) {
							drawBar(handTiles[i].group, handTiles[i].x, handTiles[i].y, g);
						}
					}
				} else {
					Highlight.drawSmall(g, drawTile, false);
					if (handTiles[i].group != 0) {
						drawBar(handTiles[i].group, handTiles[i].x, handTiles[i].y, g);
					}
				}
			}
			// The held tile is drawn at the cursor slot, 5 px up while pressed and 10 px down
			// otherwise. At scale 1, two markers flash beside it for 3 of every 10 frames.
			if (i == cursorSlot && pendingTile.value != -1) {
				pendingTile.x = handX + cursorSlot * tileWidth;
				pendingTile.y = origin.y + (pressed ? -5 : 10);
				if (Game.width > 176) {
					if (cursorSlot < 9) {
						if (handTiles[cursorSlot + 1].value != -1 && !Game.autoSpacing) {
							Highlight.draw(g, pendingTile);
						} else {
							pendingTile.draw(g);
						}
					} else {
						pendingTile.draw(g);
					}
				} else {
					Highlight.drawSmall(g, pendingTile, false);
				}
				if (Game.ticks % 10 > 6) {
					if (Config.scale == 1) {
						Icons.marker.draw(0, pendingTile.x - 40, pendingTile.y - 30, 0, g);
						Icons.marker.draw(0, pendingTile.x - 10, pendingTile.y - 30, 3, g);
					}
				}
			}
		}
	}

	/**
	 * Group numbers map to three colours repeating every three, so 1 and 4 match; any other number
	 * draws a bar with colour 0.
	 */
	private void drawBar(int type, int x, int y, Graphics g) {
		int color = 0;
		switch (type) {
		case 1:
		case 4:
			color = colorA;
			break;
		case 2:
		case 5:
			color = colorB;
			break;
		case 3:
		case 6:
			color = colorC;
			break;
		default:
			break;
		}
		g.setColor(color);
		// A 7 by 2 px bar, 22 px below the card's top edge.
		g.fillRect((x - slotWidth / 2) + 2, (y - slotHeight / 2) + 22, 7, 2);
	}

	/**
	 * Regroups the hand from the left. Any three adjacent ungrouped tiles that make a run or set
	 * get a new group number starting at 4. Each leftover single then joins whichever neighbouring
	 * group it fits better. Claimed meld groups are never touched.
	 */
	private void rebuildSeries() {
		// Group numbers 1..3 belong to claimed melds (eatenMelds), so free groups start above 3.
		lastGroup = 3;
		int i = 0;
		// group each run of three ungrouped tiles that forms a set
		scan: while (i < 8 && !isClaimedGroup(handTiles[i].group)) {
			int[] copy = new int[6];
			for (int j = 0; j < copy.length; ++j) {
				copy[j] = -1;
			}
			for (int j = 0; j < 3; ++j) {
				if (handTiles[i + j].group != 0) {
					break scan;
				}
				copy[j] = handTiles[i + j].value;
			}
			if (isRun(copy) || isSet(copy)) {
				lastGroup++;
				for (int k = 0; k < 3; ++k) {
					handTiles[i + k].group = (byte) lastGroup;
				}
				// Together with ++i this skips the three tiles just grouped.
				i += 2;
			}
			++i;
		}
		// Second pass: each ungrouped, non-empty free tile may join a neighbouring group.
		for (i = 0; i < 10; ++i) {
			if (isClaimedGroup(handTiles[i].group)) {
				continue;
			}
			if (handTiles[i].group != 0) {
				continue;
			}
			if (handTiles[i].value == -1) {
				continue;
			}
			int j = i;
			int leftScore = 0, rightScore = 0;
			if (j > 0 && handTiles[j - 1].group != 0 && handTiles[j - 1].value != -1) {
				int[] temp = new int[10];
				for (int k = 0; k < 10; ++k) {
					if (handTiles[k].group == handTiles[j - 1].group) {
						temp[k] = handTiles[k].value;
						// A score sums value / 4 + 1 over the group's members, and is zeroed if
						// the tile does not fit. Example: members 8, 12 and 16 score 3 + 4 + 5 =
						// 12, and tile 20 extends the run, so the score stays 12.
						leftScore += temp[k] / 4 + 1;
					} else {
						temp[k] = -1;
					}
				}
				temp = sortTiles(temp);
				// After sorting, the -1 entries sit at the end, so slot 9 is free for the
				// candidate tile.
				temp[9] = handTiles[j].value;
				temp = sortTiles(temp);
				if (!isRun(temp) && !isSet(temp)) {
					leftScore = 0;
				}
			}
			// The right neighbour is scored only when its group differs from the left neighbour's.
			if (j < 9 && (j == 0 || (j != 0 && handTiles[j + 1].group != handTiles[j - 1].group))
					&& handTiles[j + 1].group != 0 && handTiles[j + 1].value != -1) {
				int[] temp = new int[10];
				for (int l = 0; l < 10; ++l) {
					if (handTiles[l].group == handTiles[j + 1].group) {
						temp[l] = handTiles[l].value;
						rightScore += temp[l] / 4 + 1;
					} else {
						temp[l] = -1;
					}
				}
				temp = sortTiles(temp);
				temp[9] = handTiles[j].value;
				temp = sortTiles(temp);
				if (!isRun(temp) && !isSet(temp)) {
					rightScore = 0;
				}
			}
			// A tie goes left, provided the left score is positive.
			if (leftScore < rightScore) {
				handTiles[j].group = handTiles[j + 1].group;
			} else {
				if (leftScore > 0) {
					handTiles[j].group = handTiles[j - 1].group;
				}
			}
		}
		// (lastGroup - 3) counts the groups formed here and eatenMelds counts claimed melds. Three sets in
		// total make the hand ready to win.
		if (eatenMelds + (lastGroup - 3) == 3) {
			rightCommand = winState;
		}
	}

	/**
	 * Ungroups free groups, lowering lastGroup once per distinct group number. It stops at the first
	 * claimed meld group, which is kept to the right of the free tiles.
	 */
	private void clearRun() {
		byte b = 0;
		for (int i = 0; i < 10; i++) {
			if (isClaimedGroup(handTiles[i].group)) {
				return;
			}
			if (handTiles[i].group != 0) {
				// Consecutive tiles of one group lower lastGroup only once.
				if (b != handTiles[i].group) {
					b = handTiles[i].group;
					--lastGroup;
				}
				handTiles[i].group = 0;
			}
		}
	}

	/**
	 * claimedCards fill in order, so the first unused entry (group 0) ends the search; group 0 is
	 * never reported as claimed.
	 */
	private boolean isClaimedGroup(int i) {
		for (int j = 0; j < 3; ++j) {
			if (claimedCards[j].group == 0) {
				return false;
			}
			if (claimedCards[j].group == i) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Layout and reset run before the dealt cards are stored. Each card starts at the top-right
	 * corner marked arriving, then the hand is sorted and grouped.
	 */
	public final void beginRound(byte turnLimit, Vector tileData, int seat, int marker) {
		super.beginRound(seat, turnLimit);
		layoutBoard();
		resetTable();
		startTime = Game.getTime();
		activeSeat = seat;
		discarderId = activeSeat;
		turnTime = turnLimit;
		markerId = marker;
		inRound = true;
		int size = tileData.size();
		for (int j = 0; j < size; ++j) {
			Card card = (Card) tileData.elementAt(j);
			handTiles[j] = new Card(card.value, true);
			handTiles[j].x = Game.rightEdge;
			handTiles[j].y = Game.topY;
			handTiles[j].arriving = true;
		}
		sortTileArray(handTiles);
		rebuildSeries();
		// Only the active seat keeps the commands set by the base round start.
		if (activeSeat != GameMidlet.player.id) {
			clearState();
		}
		beginTurn();
		refreshLayout(false);
	}

	/**
	 * Discards exactly one marked tile. A grouped tile must pass canLeaveGroup, which may ungroup
	 * its neighbours as a side effect. Commands are cleared and the turn ended before the send.
	 */
	public final void discardSelected() {
		cancelPending();
		super.discardSelected();
		commitPending();
		int marked = 0;
		int markedSlot = -1;
		for (int i = 0; i < 10; ++i) {
			if (slotMarks[i] == 0) {
				marked++;
				markedSlot = i;
			}
		}
		if (marked > 1) {
			Game.showMessage(Strings.TOO_MANY_SELECTED);
			return;
		}
		if (markedSlot == -1) {
			Game.showMessage(Strings.NONE_SELECTED);
			return;
		}
		if (handTiles[markedSlot].group != 0 && !canLeaveGroup(markedSlot)) {
			Game.showMessage(Strings.CANNOT_BREAK_SET);
			return;
		}
		clearState();
		endTurn();
		TableSender.getInstance().sendDiscard(handTiles[markedSlot].value);
	}

	/**
	 * seat is the player whose turn begins and fromSeat the discarder. A tileValue of -1 means the
	 * discard was refused, so the discard command returns.
	 */
	public final void onDiscardEvent(int seat, int fromSeat, int tileValue, byte slot) {
		if (tileValue == -1) {
			setDiscardState();
			Game.showMessage(Strings.DISCARD_FAILED);
			return;
		}
		if (seat == GameMidlet.player.id) {
			cancelPending();
		}
		clearState();
		startTime = Game.getTime();
		int index = seatOf(fromSeat);
		if (index == -1) {
			return;
		}
		// The flight starts at the discarder's seat, or at the local hand's cursor slot for the
		// local player.
		dragPos.x = seatPositions[seatMap[index]].x;
		if (fromSeat == GameMidlet.player.id) {
			dragPos.x = origin.x + cursorSlot * tileWidth;
		}
		if (seat == GameMidlet.player.id) {
			// A local player whose pile is not full is offered eat or draw.
			if (findEmptySlotStatic(seatTiles[myIndex]) != -1 && findEmptySlotStatic(seatTiles[myIndex]) <= 3) {
				setPickState();
			}
			clearRun();
			rebuildSeries();
		}
		dragPos.y = seatPositions[seatMap[index]].y;
		discardValue = tileValue;
		activeSeat = seat;
		discarderId = fromSeat;
		pileSlot[index] = slot;
		// From here update animates the card and stores it in the pile when it lands.
		dragging = true;
		pileCounts[index]++;
	}

	/**
	 * Ignored for players not seated; the local player gets eat or draw only when the turn
	 * actually passes to them.
	 */
	public final void onTurnChange(int seat, int marker) {
		if (seatOf(seat) == -1) {
			return;
		}
		markerId = marker;
		if (seat == GameMidlet.player.id && activeSeat != seat) {
			setPickState();
			refreshLayout(false);
		}
		activeSeat = seat;
		startTime = Game.getTime();
	}

	protected final void declareWin() {
		cancelPending();
		// Only the active player may lay down. The whole hand array is sent with sendLayDown, and
		// the reply arrives in onLayDown.
		if (GameMidlet.player.id != activeSeat) {
			Game.showMessage(Strings.NOT_YOUR_TURN);
			return;
		}
		commitPending();
		int[] grouped = new int[12];
		byte group = -1;
		for (int i = 0; i < 10; ++i) {
			if (handTiles[i].group != 0 && (group == -1 || group == handTiles[i].group)) {
				group = handTiles[i].group;
				grouped[i] = handTiles[i].value;
			} else {
				grouped[i] = -1;
			}
		}
		clearState();
		endTurn();
		TableSender.getInstance().sendLayDown(handTiles);
	}

	private void clearMarks() {
		for (int i = 0; i < slotMarks.length; ++i) {
			slotMarks[i] = -1;
		}
	}

	public final void onLayDown(boolean accepted, int[] tiles, boolean finished, int seat) {
		int index = seatOf(seat);
		// A rejected lay-down only shows a message; no state changes.
		if (!accepted) {
			Game.showMessage(Strings.MELD_REJECTED);
			return;
		}
		if (seat == GameMidlet.player.id) {
			cancelPending();
		}
		clearMarks();
		handFinished = finished;
		// find where the new tiles go in the seat's row
		int start = 1;
		// Example: an empty row gives start 0. For a, b, c, -1, -1, ... the first -1 sets start to
		// 1 and the second gives start 4, leaving one -1 between blocks.
		for (int i = 0; i < laidCards[index].length; ++i) {
			if (laidCards[index][i] == -1) {
				if (start == 1) {
					start = i;
					break;
				}
				start = 1;
			} else {
				start = 0;
			}
		}
		// Every shown card is copied, as far as the row reaches.
		for (int i = start; i < start + tiles.length && i < laidCards[index].length; ++i) {
			if (tiles[i - start] != -1) {
				laidCards[index][i] = tiles[i - start];
			}
		}
		// For the local player, the shown values leave the hand, which is then re-sorted, and the
		// cursor moves back onto a filled slot if it was left on an empty one.
		if (GameMidlet.player.id == seat) {
			laidDown = true;
			for (int i = 0; i < 10; ++i) {
				for (int k = 0; k < tiles.length; ++k) {
					if (handTiles[i].value == tiles[k]) {
						clearSlot(i);
						break;
					}
				}
			}
			setDiscardState();
			handTiles = sortTileArray(handTiles);
			if (handTiles[cursorSlot].value == -1) {
				cursorSlot = findFreeSlot() - 1;
			}
			refreshLayout(false);
		}
		if (handFinished) {
			roundOver = true;
			setWaitState();
		}
		// Recounted, so the row's layout width in drawTable matches its non-empty entries.
		laidCount[index] = 0;
		for (int i = 0; i < laidCards[index].length; ++i) {
			if (laidCards[index][i] != -1) {
				laidCount[index]++;
			}
		}
	}

	/**
	 * The lowest non-negative value marks the winning seat, which is shown as LAY_DOWN_SHOUT; the others are
	 * shown as LAY_DOWN_TEXT. -2 shows pass and -1 shows nothing.
	 */
	public final void onRoundResult(int[] points, int[][] leftovers) {
		cancelPending();

		// Example: points 12, -2, 5, 5 make seat 2 the winner; on a tie the first seat wins.
		int lowest = 1000;
		for (int j = 0; j < 4; ++j) {
			if (points[j] >= 0 && points[j] < lowest) {
				lowest = points[j];
				winnerSeat = j;
			}
			seatPoints[j] = points[j];
		}
		leftCards = leftovers;
		for (int k = 0; k < 4; ++k) {
			// Length of each leftover row, up to its first -1; a row with no -1 gives -1.
			leftCount[k] = (byte) indexOfEmpty(leftovers[k]);
		}
		roundOver = true;
		setWaitState();
		for (int k = 0; k < 4; ++k) {
			PlayerAvatar playerData = (PlayerAvatar) players.elementAt(k);
			if (playerData == null || playerData.id == -1) {
				continue;
			}
			if (seatPoints[k] == -1) {
				continue;
			}
			if (seatPoints[k] == -2) {
				showBubble(playerData.id, Strings.PASS_TEXT);
			} else if (k == winnerSeat) {
				showBubble(playerData.id, Strings.LAY_DOWN_SHOUT);
			} else {
				showBubble(playerData.id, Strings.LAY_DOWN_TEXT);
			}
			playerData.acted = false;
		}
		GameMidlet.player.acted = false;
		refreshLayout(false);
	}

	/**
	 * Ends the round with the local seat as winner, showing its own bubble unless spectating.
	 */
	public final void beginMeld() {
		roundOver = true;
		setWaitState();
		if (!spectating) {
			winnerSeat = myIndex;
			showBubble(((PlayerAvatar) players.elementAt(winnerSeat)).id, Strings.LAY_DOWN_SHOUT);
		}
		// inRound is set after the bubble so the hand stays locked until the meld sequence begins.
		inRound = true;
	}

	/**
	 * Ends the round with seat as winner; bubbles mark the winner as eating and the discarder as
	 * eaten.
	 */
	public final void selectSeat(int seat) {
		roundOver = true;
		setWaitState();
		winnerSeat = seat;
		handFinished = true;
		seatOf(discarderId);
		showBubble(winnerSeat, Strings.EAT_TEXT);
		showBubble(discarderId, Strings.EATEN_TEXT);
	}

	/**
	 * Checks whether the tile at testSlot can leave its group. Returns false only when the rest of
	 * a claimed meld would no longer be a run or set. Along the way it may ungroup tiles (sets
	 * group 0) as a side effect.
	 */
	private boolean canLeaveGroup(int testSlot) {
		// m is the claimedCards entry whose meld holds the tested tile, or -1.
		int m = -1;
		for (int i = 0; i < 3; ++i) {
			if (claimedCards[i].group != 0) {
				if (claimedCards[i].group == handTiles[testSlot].group) {
					m = i;
					break;
				}
			}
		}

		// For a free group, the unmarked members other than this tile are tested. If they no
		// longer form a run or set, the whole group is ungrouped; either way the result is true.
		if (m == -1) {
			if (handTiles[testSlot].group != 0) {
				int[] temp = new int[10];
				for (int j = 0; j < 10; ++j) {
					if (handTiles[j].group == handTiles[testSlot].group && slotMarks[j] == -1 && j != testSlot) {
						temp[j] = handTiles[j].value;
					} else {
						temp[j] = -1;
					}
				}
				temp = sortTiles(temp);
				if (!isRun(temp) && !isSet(temp)) {
					for (int j = 0; j < 10; ++j) {
						if (j != testSlot) {
							if (handTiles[j].group == handTiles[testSlot].group) {
								handTiles[j].group = 0;
							}
						}
					}
					handTiles[testSlot].group = 0;
					return true;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			// For a claimed meld, the unmarked members other than this tile are sorted and
			// searched for the claimed card's value.
			int[] temp = new int[10];
			for (int n = 0; n < 10; ++n) {
				if (handTiles[n].group == claimedCards[m].group && slotMarks[n] == -1 && n != testSlot) {
					temp[n] = handTiles[n].value;
				} else {
					temp[n] = -1;
				}
			}
			temp = sortTiles(temp);
			int foundSlot = -1;
			int startIdx = 0;
			int n = 0;
			for (n = 0; n < 10; ++n) {
				if (temp[n] == claimedCards[m].value) {
					foundSlot = n;
				}
			}
			// startIdx is the end of the leading chain, where neighbours share value / 4 or step
			// up by one in value / 4 with the same value % 4. Example: 8, 12, 16 gives startIdx 2.
			for (n = 0; n < 9; ++n) {
				if (temp[n + 1] != -1) {
					if (temp[n + 1] / 4 == temp[n] / 4) {
						startIdx = n + 1;
						continue;
					}
					if ((temp[n + 1] / 4 - temp[n] / 4) == 1 && temp[n] % 4 == temp[n + 1] % 4) {
						startIdx = n + 1;
						continue;
					}
				}
				break;
			}
			// With a chain of at least three, the claimed card must lie inside it. Tiles after the
			// chain are ungrouped and the result is true.
			if (foundSlot > startIdx && startIdx > 1) {
				return false;
			}
			if (startIdx > 1) {
				for (n = startIdx + 1; n < 10; ++n) {
					for (int j = 0; j < 10; ++j) {
						if (temp[n] == handTiles[j].value) {
							handTiles[j].group = 0;
						}
					}
				}
				return true;
			}
			// With a shorter chain, the leading tiles are set aside; the rest must still be a run
			// or set, and only then are the set-aside tiles ungrouped.
			int[] temp2 = new int[3];
			for (n = 0; n < 3; ++n) {
				temp2[n] = -1;
			}
			for (n = 0; n <= startIdx; ++n) {
				temp2[n] = temp[n];
				temp[n] = -1;
			}
			temp = sortTiles(temp);
			if (!isRun(temp) && !isSet(temp)) {
				return false;
			} else {
				for (n = 0; n < 3; ++n) {
					for (int z = 0; z < 10; ++z) {
						if (temp2[n] == handTiles[z].value) {
							handTiles[z].group = 0;
						}
					}
				}
				return true;
			}
		}
	}

	/**
	 * Applies a claimed discard. The claimant's chosen tiles and the discard form a new meld group
	 * numbered eatenMelds, moved after the free tiles. A false accepted means the claim was
	 * rejected.
	 */
	public final void onEat(boolean accepted, int cardsUsed, int marker, byte markerSlot) {
		int index = seatOf(activeSeat);
		if (index == -1) {
			return;
		}

		if (activeSeat == GameMidlet.player.id) {
			cancelPending();
		}
		if (accepted) {
			claimShown = true;
			// The claimed card flies from the discarder's seat to the claimant's.
			claimTile = new Card((byte) discardValue, true);
			int from = seatOf(discarderId);
			claimTile.x = seatPositions[seatMap[from]].x;
			claimTile.y = seatPositions[seatMap[from]].y;

			// Pile bookkeeping from the server: the marker seat's latest pile card moves into the
			// discarder's slot, its own slot is emptied, and the marker passes to the new player
			// and slot. Pile counts are then read from pileSlot.
			int fromIndex = seatOf(discarderId);
			if (fromIndex != -1) {
				int markerIndex = seatOf(markerId);
				if (fromIndex != markerIndex) {
					seatTiles[fromIndex][pileSlot[fromIndex]] = seatTiles[markerIndex][pileSlot[markerIndex]];
				}
				seatTiles[markerIndex][pileSlot[markerIndex]] = null;
				markerId = marker;
				pileSlot[markerIndex] = markerSlot;
				pileCounts[index] = pileSlot[index];
				pileCounts[markerIndex] = pileSlot[markerIndex];
			}
			pongCount[index]++;
			if (activeSeat == GameMidlet.player.id) {
				// The new count is also the new meld's group number.
				eatenMelds++;
				if (findEmptySlotStatic(seatTiles[myIndex]) == 3) {
					setWinState();
				} else {
					setDiscardState();
				}
				// Each marked value gets the meld's group and is copied to the first empty slot
				// before its old slot is removed, which gathers the meld after the free tiles.
				for (int i = cardsUsed - 1; i >= 0; --i) {
					for (int j = 0; j < 10; ++j) {
						if (handTiles[j].value == eatCards[i]) {
							handTiles[j].group = (byte) eatenMelds;
							handTiles[findFreeSlot()] = handTiles[j];
							removeSlot(j);
						}
					}
				}
				// The claimed discard joins the meld and is recorded in the first unused
				// claimedCards entry.
				int target = findFreeSlot();
				handTiles[target] = new Card((byte) discardValue, true);
				handTiles[target].group = (byte) eatenMelds;
				for (int i = 0; i < 3; ++i) {
					if (claimedCards[i].value == -1) {
						claimedCards[i] = handTiles[target];
						break;
					}
				}
				clearRun();
				rebuildSeries();
			}
			// The discard is recorded at the first empty place of the claimant's pongTiles row.
			pongTiles[index][indexOfEmpty(pongTiles[index])] = discardValue;
			clearMarks();
		} else {
			if (activeSeat == GameMidlet.player.id) {
				Game.showMessage(Strings.INVALID_MELD);
				setPickState();
			}
		}
		if (GameMidlet.player.id == activeSeat || GameMidlet.player.id == discarderId) {
			refreshLayout(false);
		}
	}

	/**
	 * Ends the turn and asks for a card from the deck (63, "Bốc"). A failed header write is ignored,
	 * but flush still runs.
	 */
	private void requestDraw() {
		// The held tile returns to its slot before the turn ends, so the hand is complete when the
		// drawn card arrives.
		cancelPending();
		commitPending();
		clearState();
		endTurn();
		TableSender out = TableSender.getInstance();
		try {
			out.sendHeader((byte) 63);
		} catch (Exception ex) {
		}
		out.close();
	}

	/**
	 * The landing slot is the first empty slot or, if a claimed meld comes first, that meld's
	 * first slot after the hand shifts right by one, so the card lands before the claimed melds.
	 * drawnSlot stays -1 when neither is found.
	 */
	public final void onCardDrawn(int tileValue) {
		cancelPending();
		int slot = -1;
		for (int i = 0; i < 10; ++i) {
			if (handTiles[i].value == -1) {
				slot = i;
				break;
			}
			if (isClaimedGroup(handTiles[i].group)) {
				for (int k = 9; k > i; --k) {
					handTiles[k] = handTiles[k - 1];
				}
				slot = i;
				break;
			}
		}
		drawnSlot = slot;
		drawnArriving = true;
		drawnCard = new Card((byte) tileValue, true);
	}

	/**
	 * When accepted is true, removes the tile from the local hand and inserts it into the first side-row
	 * block it completes as a set.
	 */
	public final void onSentToMeld(boolean accepted, byte tileValue) {
		int index = seatOf(activeSeat);
		if (index == -1) {
			return;
		}

		if (activeSeat == GameMidlet.player.id) {
			cancelPending();
		}
		if (accepted) {
			if (GameMidlet.player.id == activeSeat) {
				// Removes the first matching card, stopping at the first empty slot.
				for (int j = 0; j < 10; ++j) {
					if (handTiles[j].value != -1) {
						if (tileValue == handTiles[j].value) {
							clearSlot(j);
							break;
						}
					} else {
						break;
					}
				}
				refreshLayout(false);
			}

			int portion = 0;
			int[] temp = new int[6];
			for (int slot = 0; slot < 6; ++slot) {
				temp[slot] = -1;
			}
			// Walks the shown row in -1-separated blocks, as update does. The first block that the
			// tile turns into a run or set gets the tile inserted at its end, and the rest of the
			// row shifts right.
			for (int pos = 0; pos < laidCards[index].length; ++pos) {
				if (laidCards[index][pos] == -1) {
					portion = 0;
					temp[5] = tileValue;
					temp = sortTiles(temp);
					if (isRun(temp) || isSet(temp)) {
						for (int slot = laidCards[index].length - 1; slot > pos; --slot) {
							if (slot - 1 >= 0) {
								laidCards[index][slot] = laidCards[index][slot - 1];
							}
						}
						laidCards[index][pos] = tileValue;
						break;
					}
					for (int slot = 0; slot < 6; ++slot) {
						temp[slot] = -1;
					}
				} else {
					temp[portion] = laidCards[index][pos];
					++portion;
				}
			}
		}
	}

	/**
	 * Index of the first empty slot. While a tile is held, the cursor slot is skipped because it
	 * is the drag gap. Returns -1 when full; callers use the result as the count of filled leading
	 * slots.
	 */
	private int findFreeSlot() {
		for (int i = 0; i < 10; ++i) {
			if (pendingTile.value != -1) {
				if (i == cursorSlot) {
					continue;
				}
			}
			if (handTiles[i].value == -1) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Index of the first null, or -1 when every place is filled.
	 */
	private static int findEmptySlotStatic(Card[] slots) {
		for (int i = 0; i < slots.length; ++i) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Index of the first -1, or -1 when there is none.
	 */
	private static int indexOfEmpty(int[] array) {
		for (int i = 0; i < array.length; ++i) {
			if (array[i] == -1) {
				return i;
			}
		}
		return -1;
	}

	public final void start(byte roomId, byte tableId, int ownerId, int turns, Vector newPlayers) {
		super.start(roomId, tableId, ownerId, turns, newPlayers);
		// A new table start clears the local acted flag and pendingAction after the base set-up.
		GameMidlet.player.acted = false;
		pendingAction = 0;
	}

	/**
	 * Sorts in place in ascending order, with every -1 moved to the end, and returns the same
	 * array. Example: 5, -1, 3 becomes 3, 5, -1.
	 */
	private static int[] sortTiles(int[] unorderedArray) {
		int temp;
		for (int pos = 0; pos < unorderedArray.length - 1; ++pos) {
			for (int swapWith = pos + 1; swapWith < unorderedArray.length; ++swapWith) {
				if (unorderedArray[swapWith] == -1) {
					continue;
				}
				temp = unorderedArray[pos];
				if ((temp > unorderedArray[swapWith]) || temp == -1) {
					unorderedArray[pos] = unorderedArray[swapWith];
					unorderedArray[swapWith] = temp;
				}
			}
		}
		return unorderedArray;
	}

	/**
	 * Same ordering as sortTiles but on Card objects by value, with empty (-1) tiles moved to the
	 * end. Every element must be non-null.
	 */
	private static Card[] sortTileArray(Card[] tiles) {
		Card tempTile;
		for (int pos = 0; pos < tiles.length - 1; ++pos) {
			for (int compare = pos + 1; compare < tiles.length; ++compare) {
				if (tiles[compare].value == -1) {
					continue;
				}
				tempTile = tiles[pos];

				if (tempTile.value > tiles[compare].value || tempTile.value == -1) {
					tiles[pos] = tiles[compare];
					tiles[compare] = tempTile;
				}
			}
		}
		return tiles;
	}

	/**
	 * Sorts the caller's array in place. Needs at least three values, each one step higher in
	 * value / 4 with the same value % 4. Example: 8, 12, 16 is a run; 8, 12 alone is not.
	 */
	private boolean isRun(int[] unsorted) {
		unsorted = sortTiles(unsorted);
		int hits = 0;
		for (int i = 0; (i < unsorted.length - 1) && unsorted[i + 1] != -1; ++i) {
			if (unsorted[i] - unsorted[i + 1] == 0) {
				return false;
			}
			if (unsorted[i + 1] / 4 - unsorted[i] / 4 != 1) {
				return false;
			}
			if (unsorted[i] % 4 - unsorted[i + 1] % 4 != 0) {
				return false;
			}
			++hits;
		}
		return hits > 1;
	}

	/**
	 * Needs at least three distinct values with the same value / 4. Example: 8, 9, 10 is a set,
	 * while 8, 8, 9 fails on the duplicate.
	 */
	private boolean isSet(int[] unsorted) {
		unsorted = sortTiles(unsorted);
		int hits = 0;
		for (int j = 0; (j < unsorted.length - 1) && unsorted[j + 1] != -1; ++j) {
			if (unsorted[j] / 4 - unsorted[j + 1] / 4 != 0) {
				return false;
			}
			if (unsorted[j] - unsorted[j + 1] == 0) {
				return false;
			}
			++hits;
		}
		return hits > 1;
	}

	/**
	 * Rebuilds a running round for a spectator: piles come from the server, and pileSlot becomes
	 * each seat's last filled pile index.
	 */
	public final void startRound(int limit, int turn, int from, int[][] piles, int[][] eaten, int marker) {
		resetTable();
		spectating = true;
		startTime = Game.getTime();
		for (int i = 0; i < piles.length; ++i) {
			for (int j = 0; j < piles[i].length; ++j) {
				if (piles[i][j] != -1) {
					seatTiles[i][j] = new Card((byte) piles[i][j], true);
					pileSlot[i] = (byte) j;
				}
			}
		}
		pongTiles = eaten;
		turnTime = limit;
		activeSeat = turn;
		discarderId = from;
		// discardValue is read from the discarder's latest pile place.
		if (seatOf(from) != -1) {
			// The last discard, which the next player may eat.
			discardValue = piles[seatOf(from)][pileSlot[seatOf(from)]];
		}
		markerId = marker;
		inRound = true;
		// The local seat's own pile and claimed discards are cleared.
		for (int i = 0; i < 4; ++i) {
			seatTiles[myIndex][i] = null;
		}
		for (int i = 0; i < 3; ++i) {
			pongTiles[myIndex][i] = -1;
		}

		for (int i = 0; i < laidCards.length; ++i) {
			laidCards[myIndex][i] = -1;
		}
		for (int i = 0; i < leftCards.length; ++i) {
			leftCards[myIndex][i] = -1;
		}
		beginTurn();
		BaseScreen.buildCache();
		// Uses the same width formula as refreshLayout, sized for a full ten-card hand.
		if (Game.autoSpacing) {
			tileWidth = (Game.width - slotWidth / 2) / 10;
			if (tileWidth > (slotWidth / 3 << 1)) {
				tileWidth = (slotWidth / 3) << 1;
			}
		}
	}

	/**
	 * Checks the marked tiles plus the last discard as a claim: 2..5 marks, and they must form a
	 * run (1) or set (0). Each tile must be removable from its current group.
	 */
	static void checkMeld(PhomScreen screen) {
		// A drag is closed and the held tile returned before the marks are read.
		screen.cancelPending();
		screen.commitPending();
		for (int i = 0; i < screen.eatCards.length; ++i) {
			screen.eatCards[i] = -1;
		}
		int count = 0;
		for (int j = 0; j < 10; ++j) {
			if (screen.slotMarks[j] == 0) {
				// At most five tiles can be marked, since eatCards holds five.
				if (count == screen.eatCards.length) {
					Game.showMessage(Strings.TOO_MANY_MELDS);
					return;
				}
				screen.eatCards[count] = screen.handTiles[j].value;
				count++;
			}
		}
		if (count < 2) {
			Game.showMessage(Strings.TOO_FEW);
			return;
		}

		// trial holds up to five marked values, with the discard in slot 5; isRun and isSet sort
		// it in place.
		int[] trial = new int[6];
		for (int k = 0; k < 5; ++k) {
			if (screen.eatCards[k] != -1) {
				trial[k] = screen.eatCards[k];
			} else {
				trial[k] = -1;
			}
		}
		trial[5] = screen.discardValue;
		int value = -1;
		if (screen.isRun(trial)) {
			value = 1;
		}
		// isSet is checked second, so it wins if both tests pass.
		if (screen.isSet(trial)) {
			value = 0;
		}
		if (value == -1) {
			Game.showMessage(Strings.INVALID_MELD);
			return;
		}
		// Each value's first matching hand tile must be able to leave its group, and canLeaveGroup
		// may ungroup tiles along the way.
		for (int i = 0; i < trial.length; ++i) {
			if (trial[i] != -1) {
				for (int j = 0; j < 10; ++j) {
					if (trial[i] == screen.handTiles[j].value) {
						if (!screen.canLeaveGroup(j)) {
							Game.showMessage(Strings.INVALID_MELD);
							return;
						}
						break;
					}
				}
			}
		}

		// Commands are cleared and the turn ended before sendEat; onEat then applies the server's
		// answer.
		screen.clearState();
		endTurn();

		TableSender out = TableSender.getInstance();
		out.sendEat(screen.eatCards, (byte) value);
	}

	/**
	 * Static package-level entry to the private requestDraw.
	 */
	static void requestDraw(PhomScreen screen) {
		screen.requestDraw();
	}

}
