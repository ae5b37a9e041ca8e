package Nothing;

import Nothing.main.Game;

import Nothing.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BattleScreen extends BaseScreen implements TextCallback {
  public static BattleScreen instance;

  public static boolean inRound;
  public static boolean spectating;
  public static boolean quitting;
  public static Vector players;

  public int posX;
  public int posY;
  public static byte roomId;
  public static byte tableId;
  private static int ownerId;
  private static int turns;
  public static byte myIndex;
  public static long deadline;
  public static long now;
  public static int status;
  public static int readyDelay;
  // Seat slot (index into seatPositions) for each player index
  public static int[] seatMap = new int[4];
  public int margin = 10;
  public static int iconWidth;
  public static int iconHeight;
  public int activeSeat = -1;
  public static Button menuButton;
  private static Button gameStartButton;
  private static Button ownerStartButton;
  public static Button advanceButton;
  public static Button enterButton;
  private static Button readyButton;
  private static Button helpButton;
  private static Button refreshButton;
  public static Button startButton;
  private static Image[] statusIcons;
  public static Point[] seatPositions;
  public static Vector queue = new Vector();
  public static Image starImage;
  public static int maxPlayers = 4;
  public static Vector startPositions = new Vector();
  public static Vector syncPositions = new Vector();
  private static Tooltip tooltip;

  // ---- Members the game screens (TienLenScreen, PhomScreen, CaroScreen) share ----

  /** Size of the table's lobby room, in tiles, for centring the camera on it. */
  public static int rows = 10;
  public static int columns = 12;
  public static int tileSize = 24;
  /** Hand slot under the cursor. */
  public int cursorSlot;
  /** Size of one card on the table. */
  public static int slotWidth = 20;
  public static int slotHeight = 28;
  /** Hides the turn countdown once the local player has made the turn's move. */
  public static boolean timerHidden;
  /** Marker drawn over the seat of the player who holds the round's marker (null: none). */
  public static Image seatImage;
  /** A move the screen keeps until the next round (0 none). */
  public int pendingAction;
  /** Turn timer: when the turn began, its length in seconds, and the seconds gone. */
  public long startTime;
  public static int turnTime;
  public int elapsed;
  /** Last messages of the server, drawn at the bottom of the table. */
  public static Vector messages = new Vector();
  /** True once a round's first state has arrived. */
  public static boolean loaded;
  /** Kind of table screen on show; 4 is the 13-card table. */
  public static int screenType;

  public static boolean isOwner(int id) {
    return id == ownerId;
  }

  /** Card size for the screen: about a tenth of the width, in a 5:7 shape. */
  private static void sizeCards() {
    slotWidth = Nothing.main.Game.width / 10;
    if (slotWidth < 14)
      slotWidth = 14;
    if (slotWidth > 36 * Config.scale)
      slotWidth = 36 * Config.scale;
    slotHeight = slotWidth * 7 / 5;
  }

  /** Hook run each time the table screen is entered: re-fits the layout to the screen. */
  public void onEnter() {
    sizeCards();
    initLayout();
    if (seatImage == null) {
      // A small gold arrow pointing down.
      int n = 9 * Config.scale;
      int[] argb = new int[n * n];
      for (int y = 0; y < n; y++)
        for (int x = 0; x < n; x++)
          if (Math.abs(x - n / 2) <= (n - 1 - y) / 2)
            argb[y * n + x] = 0xFFFFD020;
      seatImage = Image.createRGBImage(argb, n, n, true);
    }
  }

  /** Start positions of the seats in the lobby room, around its middle (map units). */
  private static void defaultPositions(int variant) {
    int cx = columns * tileSize / 2, cy = rows * tileSize / 2, d = 3 * tileSize;
    int[][] at = { { cx, cy - d }, { cx - d, cy }, { cx, cy + d }, { cx + d, cy } };
    for (int i = 0; i < maxPlayers; i++) {
      startPositions.addElement(new Point(at[i % 4][0], at[i % 4][1]));
      syncPositions.addElement(new Point(at[i % 4][0], at[i % 4][1]));
    }
  }

  /** The lobby room: a table in the middle of the floor, drawn in map units scaled by zoom. */
  private static void paintRoom(Graphics g) {
    int s = Config.scale;
    g.setColor(0x3A2A1A);
    g.fillRect(0, 0, columns * tileSize * s, rows * tileSize * s);
    g.setColor(0x1F6A3A);
    int w = 4 * tileSize * s, h = 3 * tileSize * s;
    g.fillRoundRect(columns * tileSize * s / 2 - w / 2, rows * tileSize * s / 2 - h / 2, w, h, 30, 30);
    // The heading drawn next (drawHud) and the soft keys are written in white.
    g.setColor(0xFFFFFF);
  }

  /** A round begins: the first player's turn and the turn length in seconds. */
  public void beginRound(int firstId, int seconds) {
    prepare();
    activeSeat = firstId;
    turnTime = seconds;
    startTime = Nothing.main.Game.getTime();
  }

  /** A turn begins: its countdown starts again and is shown. */
  public void beginTurn() {
    startTime = Nothing.main.Game.getTime();
    elapsed = 0;
    timerHidden = false;
  }

  /** The local player has made the turn's move: the countdown is hidden until the next turn. */
  public static void endTurn() {
    timerHidden = true;
  }

  /** The turn key (PlayTurnAction): closes any open menu; each game adds its move. */
  public void discardSelected() {
    Nothing.main.Game.dismissMenu();
  }

  /** AdvanceTask: moves on from the round's result to the room. */
  public void advance() {
    onClose();
  }

  /** True while a finished round stays on the table with its result, until the advance key. */
  public static boolean resultShown;

  /** Between rounds: the room's soft keys (ready, start) follow the seats. */
  public void updateIdle() {
    updateHelp();
  }

  /** Leaves the table (28) and goes back to the table list. */
  public void leave() {
    reset();
    LobbyScreen.reset();
    TableSender.getInstance().sendLeave();
  }

  /**
   * The round is over. First the table stays as it ended, with the advance key on the right; the
   * second call (that key) goes back to the room, where nobody is ready but the owner.
   */
  public void onClose() {
    if (inRound && !resultShown) {
      resultShown = true;
      deadline = 0;
      activeSeat = -1;
      timerHidden = true;
      centerCommand = null;
      rightCommand = advanceButton;
      return;
    }
    resultShown = false;
    inRound = false;
    spectating = false;
    loaded = false;
    deadline = 0;
    activeSeat = -1;
    timerHidden = true;
    clearReady();
    setOwner(ownerId);
    centerCommand = null;
    rightCommand = null;
    startPositions.removeAllElements();
    syncPositions.removeAllElements();
    defaultPositions(0);
    centerCamera();
    resetPlayers();
    BaseScreen.buildCache();
  }

  /** The room before a round: the floor with its table and the seated players, camera-scrolled. */
  public void drawGrid(Graphics g) {
    g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
    paintRoom(g);
    drawPlayers(g);
  }

  /** Keeps the countdown's clock fresh and drops the deadline once it has passed. */
  public void checkTimeout() {
    now = System.currentTimeMillis();
    if (deadline != 0 && now > deadline)
      deadline = 0;
    if (startTime != 0)
      elapsed = (int) ((Nothing.main.Game.getTime() - startTime) / 1000);
  }

  /** A round is about to be dealt: the players sit down at their seats. */
  public static void prepare() {
    inRound = true;
    resultShown = false;
    loaded = false;
    timerHidden = false;
    messages.removeAllElements();
    placeAtSeats();
    BaseScreen.buildCache();
  }

  /** After a play is shown: the waiting notice goes and the table picture is rebuilt. */
  public static void finish() {
    Nothing.main.Game.hideWaiting();
    if (loaded)
      BaseScreen.buildCache();
  }

  /** A status text beside a player's name (for example the result of the round). */
  public static void showStatus(int id, String text) {
    Nothing.main.Game.hideWaiting();
    Player p = findPlayer(id);
    if (p != null)
      p.setStatus(text);
  }

  public final void enter() {
    Nothing.main.Game.resetKeys();

    instance = this;
    super.enter();
    onEnter();
  }

  public BattleScreen() {
    initLayout();

    // Init
    menuButton = new Button(Strings.menuLabel, new ShowTableMenuAction(this));
    new Button(Strings.cancelLabel, new CancelListener());
    helpButton = new Button(Strings.helpLabel, new HelpListener());
    gameStartButton = new Button(Strings.gameStartLabel, new GameStartAction());
    ownerStartButton = new Button(Strings.closeLabel, new RequestStartTask());
    advanceButton = new Button(Strings.advanceLabel, new AdvanceTask());
    enterButton = new Button(Strings.playTurnLabel, new PlayTurnAction());
    readyButton = new Button(Strings.readyLabel, new ToggleReadyAction());
    refreshButton = new Button(Strings.refreshLabel, new RefreshTask(this));
    startButton = new Button(Strings.startLabel, new StartListener());

    // Screens narrower than 200 px use small icons. Zoom 2 overrides both sizes.
    if (Nothing.main.Game.width < 200) {
      iconWidth = 26;
      iconHeight = 32;
    } else {
      iconWidth = 54;
      iconHeight = 72;
    }
    if(Config.scale == 2){
      iconWidth = 144;
      iconHeight = 194;
    }
  }

  public void initLayout() {
    seatPositions = new Point[] {
        new Point(Nothing.main.Game.centerX, 20 + 23 * Config.scale, 2),
        new Point(13 * Config.scale, Nothing.main.Game.centerY - 20, 0),
        new Point(Nothing.main.Game.centerX,
                  Nothing.main.Game.height - 28, 2),
        new Point(Nothing.main.Game.width  - 13 * Config.scale,
                  Nothing.main.Game.centerY - 20,
                  1),
    };

    centerCamera();
    if(inRound || spectating) {
        placeAtSeats();
    }

    // The cached image is dropped because the layout changed. It is rebuilt here only when a
    // screen instance and shadowImage already exist.
    cachedScreen = null;
    if (instance != null && shadowImage != null)
      buildCache();
  }

  public static void resetRound() {
    queue.removeAllElements();
    resetPlayers();
    centerCamera();

    Nothing.main.Game.backdrop = Backdrop.create();
  }

  public final void promptText(String text) {
    leftCommand = null;
    Nothing.main.Game.inputDialog.show(text, new SubmitTextAction(this), 3);
  }

  /**
   * Returns early when the local player's state is 1. The value sent is the new ready flag, the
   * opposite of the current one.
   */
  protected final void toggleReady() {
    Player plr;
    if ((plr = findPlayer(((Entity) GameMidlet.player).id)) != null && plr.state == 1)
      return;

    // myIndex must point at the local player; start sets it.
    boolean ready = !((Player) players.elementAt(myIndex)).ready;
    if (ready)
      readyDelay = 100;

    showStart();

    Nothing.main.Game.closeDialog();

    TableSender.getInstance().sendReady(ready);
  }

  public static void showStart() {
    instance.rightCommand = startButton;
    instance.centerCommand = null;
  }

  protected void onTick() {}

  protected static void requestStart() {
    if (inRound)
        return;

    int ready = 0;
    int notReady = 0;

    // Counts only the other seated players; the local player and empty seats (id -1) are skipped.
    // The round may start only when at least one of them is ready and none is not ready.
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id == ((Entity) GameMidlet.player).id || plr.id == -1)
        continue;

      if (plr.ready)
        ready++;
      else
        notReady++;
    }

    // With no other seated players ready stays 0, so a lone owner also gets the not-ready message.
    if (ready == 0 || notReady > 0) {
        Nothing.main.Game.showMessage(Strings.notReadyMessage);
      return;
    }

    if (instance instanceof PhomScreen) {
      instance.rightCommand = startButton;
      instance.centerCommand = null;
    }
    else
      Nothing.main.Game.closeDialog();

    BaseScreen.buildCache();

    TableSender sender = TableSender.getInstance();
    try {
      // An IOException while writing the header is dropped; the flush still runs.
      sender.sendHeader((byte) 0x14);
    } catch (IOException iox) {}
    sender.close();
  }

  public final void buildMenu() {
    Button cmdOptions = new Button(Strings.optionsLabel,
                                                new ShowOptionsAction(this));

    Button cmdEnd = new Button(Strings.kickLabel, new ShowKickMenuAction(this));
    int playerCnt = 0;

    for (int index = 0; index < maxPlayers; index++) {
      if (((Player) players.elementAt(index)).id != -1)
        playerCnt++;
    }

    Vector list = new Vector();
    if (ownerId == ((Entity) GameMidlet.player).id && !inRound) {
      list.addElement(cmdOptions);
      if (playerCnt > 1)
        list.addElement(cmdEnd);
    }
    if (ownerId == ((Entity) GameMidlet.player).id && !inRound) {
      list.addElement(new Button(Strings.stakeLabel, new TableMenuAction(this, TableMenuAction.STAKE)));
      list.addElement(new Button(Strings.tableOptionsLabel, new TableMenuAction(this, TableMenuAction.OPTIONS)));
    }
    if (playerCnt > 1)
      list.addElement(gameStartButton);
    list.addElement(helpButton);
    list.addElement(refreshButton);
    list.addElement(new Button(Strings.chat, new TableMenuAction(this, TableMenuAction.CHAT)));
    list.addElement(new Button(Strings.invite, new TableMenuAction(this, TableMenuAction.INVITE)));
    if (playerCnt > 1)
      list.addElement(new Button(Strings.playersLabel, new TableMenuAction(this, TableMenuAction.PLAYERS)));
    list.addElement(new Button(Strings.leaveGame, new TableMenuAction(this, TableMenuAction.LEAVE)));
    Nothing.main.Game.menu.show(list, 0);
  }

  protected void reset() {
    now = 0;
    deadline = 0;
    inRound = false;
    spectating = false;
    quitting = false;
    resultShown = false;
  }

  public static void centerCamera() {
    Camera.getInstance().scrollY = Camera.getInstance().targetY =
        (((rows * tileSize) *
          Config.scale) -
         Nothing.main.Game.height) / 2;
    Camera.getInstance().scrollX = Camera.getInstance().targetX =
        (((columns * tileSize) *
          Config.scale) -
         Nothing.main.Game.width) / 2;
  }

  public static void beginRound(int additional) {
    startPositions.removeAllElements();
    syncPositions.removeAllElements();

    defaultPositions(additional);

    centerCamera();
    resetPlayers();
    syncPosition(((Entity) GameMidlet.player).id);
  }

  public static void replacePlayer(int index, Player player) {
    players.setElementAt(player, index);
    assignSeats();

    // In the room the new player is put at the start positions; during a round, played or watched,
    // fixed seats are used instead.
    if (!inRound && !spectating) {
      resetPlayers();
      syncPosition(player.id);
    } else
      placeAtSeats();
  }

  /**
   * Expects syncPositions to have an entry for the player's index; beginRound empties that list
   * first, so it must be filled again before this runs.
   */
  private static void syncPosition(int id) {
    WorldObject plr;
    if ((plr = findPlayer(id)) != null) {
      int index = seatOf(id);
      Point position = (Point) syncPositions.elementAt(index);
      plr.screenX = position.x;
      plr.screenY = position.y;
    }
  }

  public void refresh() {
    resetPlayers();
    centerCamera();
    BaseScreen.buildCache();
  }

  private static void resetPlayers() {
    for (int index = 0; index < maxPlayers; index++) {
      Player plr = (Player) players.elementAt(index);

      Point position = (Point) startPositions.elementAt(index);
      plr.setPosition(position.x, position.y);

      // The owner counts as ready whatever ready says, so it is animated like a ready player.
      if ((plr.id == ownerId || plr.ready) && plr.state == 0) {
        plr.animTimer = -8;
        plr.setAnimState((byte) 2);
      }
      // Odd player indexes get the default offset, even ones none; placeAtSeats instead decides by
      // seat slot 2 or 3.
      if ((index % 2) != 0)
        plr.offsetY = plr.offsetX = Entity.defaultOffset;
      else
        plr.offsetX = plr.offsetY = 0;
    }
  }

  public void update() {
    if (readyDelay > 0)
      readyDelay--;

    leftCommand = menuButton;
    if (!inRound)
      Camera.getInstance().smoothScroll();

    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        plr.tick();
        if (!inRound && !spectating) {
          // Players that are not ready (other than the owner) or that are in a state other than 0
          // and 2 are frozen; the rest play animation 2 from the start again each tick.
          if (((plr.id != ownerId && !plr.ready) || (plr.state != 0 && plr.state != 2))) {
            plr.animTimer = 0;
            if (plr.state == 2)
              plr.setAnimState((byte) 0);
          } else {
            plr.setAnimState((byte) 2);
            plr.animTimer = -8;
          }
        }
      }
    }

    if (tooltip != null && tooltip.tick())
      tooltip = null;
  }

  public final void onActivate() {
    if (!inRound) {
      updateHelp();
      return;
    }

    if (activeSeat == ((Entity) GameMidlet.player).id)
        rightCommand = enterButton;
    else
        rightCommand = null;
    centerCommand = null;
    leftCommand = menuButton;

    // A deadline of 0 means no timer; once the current time passes it, it is cleared so the
    // countdown stops being drawn.
    if (deadline != 0) {
      now = System.currentTimeMillis();
      if (now > deadline)
        deadline = 0;
    }
  }

  public final void updateHelp() {
    // Owner path: the start button blinks (text is blank for 2 of every 10 ticks) once every seat
    // is taken and every other player is ready.
    if (ownerId == ((Entity) GameMidlet.player).id) {
      if (rightCommand != startButton) {
        rightCommand = ownerStartButton;
        ownerStartButton.label = Strings.closeLabel;
      }
      boolean ready = true;

      for (int index = 0; index < maxPlayers; index++) {
        Player plr;
        if ((plr = (Player) players.elementAt(index)).id == -1)
          ready = false;
        else if (plr.id != ((Entity) GameMidlet.player).id
                 && !plr.ready)
          ready = false;
      }

      if (ready && (Nothing.main.Game.ticks % 10) > 7)
        ownerStartButton.label = "";
      return;
    }

    if(!spectating) {
        rightCommand = readyButton;
        readyButton.label = Strings.readyLabel;
        for (int i = 0; i < maxPlayers; i++) {
          Player plr;
          if ((plr = (Player) players.elementAt(i)).id == ((Entity) GameMidlet.player).id) {
             if (!plr.ready) {
               if (Nothing.main.Game.ticks % 10 > 7)
                 readyButton.label = "";
             } else {
              readyButton.label = Strings.unreadyLabel;
              // After a ready toggle the button is hidden until readyDelay counts down in update.
              rightCommand = readyDelay != 0 ? null : readyButton;
            }
          }
        }
        return;
    }
  }

  public final void onKey(int key) {
    ChatLineScreen.getInstance().handleKey(key, this);
    super.onKey(key);
  }

  public void paint(Graphics g) {
    if (tooltip != null)
      tooltip.paint(g);
    super.paint(g);
    Game.paintMessages(g);
  }

  public void drawPlayers(Graphics g) {
    // Players keep their positions in unzoomed units in the room; a round, played or watched, uses
    // seat positions that are already in screen pixels, so they are not scaled.
    int zoom = Config.scale;
    if (inRound || spectating)
        zoom = 1;
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        plr.draw(g, plr.screenX * zoom, plr.screenY * zoom, false);
        plr.drawFace(g, plr.screenX * zoom, plr.screenY * zoom);
        // The status icon sits 50 units above the player, and each zoom step above 1 lifts it by
        // another 10 px.
        drawStatus(g, plr.screenX * zoom, (plr.screenY - 50) * zoom - (10 * (zoom - 1)), plr);
      }
    }
  }

  public static void drawAnimations(Graphics g) {
    for (int index = 0; index < players.size(); index++) {
      Entity plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        if (plr.bubble != null)
          plr.bubble.paint(g);
      }
    }
  }

  public void paintOverlay(Graphics g) {
    Nothing.main.Game.backdrop.paint(g);
    g.setClip(0, 0, Nothing.main.Game.width, Nothing.main.Game.height + Nothing.main.Game.barHeight);

    if (!inRound && !spectating) {
      Nothing.main.Game.backdrop.paint(g);
      g.setClip(0, 0, Nothing.main.Game.width, Nothing.main.Game.height + Nothing.main.Game.barHeight);
      g.setColor(0x000000);
      g.fillRect(0, 0, Nothing.main.Game.width, Nothing.main.Game.height + Nothing.main.Game.barHeight);

      g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
      paintRoom(g);

      if (Nothing.main.Game.width > 150)
        drawHud(g);
    } else
      BaseScreen.drawCache(g);
  }

  public static void drawHud(Graphics g) {
      Nothing.main.Game.font.drawString(g, Router.title, Camera.getInstance().scrollX + Nothing.main.Game.centerX, Camera.getInstance().scrollY +
                Nothing.main.Game.centerY - 20, 2);
      Nothing.main.Game.font.drawString(g, "P: " + roomId + " - B: " + tableId,
                Camera.getInstance().scrollX + Nothing.main.Game.centerX, Camera.getInstance().scrollY +
                Nothing.main.Game.centerY - 8, 2);
      Nothing.main.Game.smallFont.drawString(g,
                Integer.toString(turns) + Strings.turnsSuffix,
                Camera.getInstance().scrollX + Nothing.main.Game.centerX, Camera.getInstance().scrollY +
                Nothing.main.Game.centerY + 5, 2);

      drawAnimations(g);
  }

  public static void drawStatus(Graphics g, int x, int y, Player plr) {
    if (inRound)
      return;

    if (plr.id == ownerId)
      g.drawImage(statusIcons[1], x, y, 3);
    else if (plr.ready)
      g.drawImage(statusIcons[0], x, y, 3);
  }

  public final void drawOverlay(Graphics g) {
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        String countdown = "";
        if (plr.id == activeSeat) {
          if (deadline != 0) {
            // now is only refreshed in onActivate, so this countdown is only as fresh as the last
            // activation. Negated on the next line so that a deadline 5000 ms ahead of now shows
            // as 5.
            long timeRemaining = (now - deadline) / 1000L;
            countdown += -timeRemaining;
          }
        }
        int width = Nothing.main.Game.largeFont.stringWidth(plr.name);
        if (((Entity) GameMidlet.player).id == plr.id) {
          Nothing.main.Game.font.drawString(g, countdown,
                    Nothing.main.Game.centerX - width -
                    3, Nothing.main.Game.height - 35 - BaseScreen.scale,
                    1);
          int textOffset = 0;
          if (plr.icon != -1) {
            textOffset = 6 * Config.scale;
            Icons.draw(g, plr.icon,
                    Nothing.main.Game.centerX -
                    Nothing.main.Game.largeFont.stringWidth(plr.nick) /
                    2 - textOffset,
                    Nothing.main.Game.height - 32 - BaseScreen.scale, 0);
          }
          Nothing.main.Game.largeFont.drawString(g, plr.nick,
                    Nothing.main.Game.centerX + textOffset,
                    Nothing.main.Game.height - 35 - BaseScreen.scale,
                    2);
          Nothing.main.Game.smallFont.drawString(g, plr.label,
                    Nothing.main.Game.centerX + width + 3,
                    Nothing.main.Game.height - 31 - BaseScreen.scale,
                    0);

          if (plr.bubble != null) {
            plr.bubble.setPosition
                (Nothing.main.Game.centerX,
                 Nothing.main.Game.height - (25 + 10));
            plr.bubble.paint(g);
          }
        } else {
          Nothing.main.Game.font.drawString(g, countdown,
                    Nothing.main.Game.centerX - width -
                    3, 2,
                    1);
          int textOffset = 0;
          if (plr.icon != -1) {
            textOffset = 6 * Config.scale;
            Icons.draw(g, plr.icon,
                    Nothing.main.Game.centerX -
                    Nothing.main.Game.largeFont.stringWidth(plr.nick) /
                    2 - textOffset,
                    3,
                    0);
          }
          Nothing.main.Game.largeFont.drawString(g, plr.nick,
                    Nothing.main.Game.centerX + textOffset, 2, 2);

          Nothing.main.Game.smallFont.drawString(g, plr.label,
                    Nothing.main.Game.centerX +
                    Nothing.main.Game.largeFont.stringWidth(plr.name) + 3,
                    6, 0);

          if (plr.bubble != null) {
            plr.bubble.setPosition
                (Nothing.main.Game.centerX,
                 4 + plr.bubble.height);
            plr.bubble.paint(g);
          }
        }
      }
    }
  }

  public static void pushScreen() {
    ViewStack.getInstance().push(instance);
  }

  protected final void onBack() {
    Action action = new BackAction(this);
    // Leaving needs confirmation only while in a round and not spectating, unless already quitting.
    if (inRound && !spectating && !quitting)
        Nothing.main.Game.showConfirm(Strings.quitConfirm, action);
    else
       action.run();
  }

  protected static void showNumberInput() {
    Nothing.main.Game.inputDialog.show(Strings.numberPrompt, new SendNumberAction(), 1);
  }

  protected static void showCodeMenu() {
    Vector list = new Vector();
    // The three code buttons must match the first three entries of Strings.codeLabels, and each
    // sends its own index.
    for (int index = 0; index < 3; index++)
      list.addElement(new Button(Strings.codeLabels[index], new SendCodeAction(index)));

    Nothing.main.Game.menu.show(list, 0);
  }

  public static void showTextInput() {
    Nothing.main.Game.inputDialog.show(Strings.textPrompt, new MessageInputAction(), 3);
  }

  protected static void showNickMenu() {
    Vector list = new Vector();
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id == ((Entity) GameMidlet.player).id
          || plr.id == -1)
        continue;

      list.addElement(new Button(plr.nick, new KickPlayerAction(plr)));
    }

    Nothing.main.Game.menu.show(list, 0);
  }

  protected static void showNameMenu() {
    Vector list = new Vector();
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id == ((Entity) GameMidlet.player).id
          || plr.id == -1)
        continue;

      list.addElement(new Button(plr.name, new ShowPlayerInfoAction(plr)));
    }

    Nothing.main.Game.menu.show(list, 0);
  }

  public static void removePlayer(int id) {
    Player player;
    if((player = findPlayer(id)) != null){
        showTooltip(player.name + Strings.leftSuffix, 30, player.id);
        // The slot stays in the list with id -1, so indexes of the other players do not shift.
        player.id = -1;
        player.setStatus("");
        player.setValue(0);
        player.ready = false;
    }

    assignSeats();
    if (inRound || spectating)
      placeAtSeats();
  }

  public static void setOwner(int id) {
    ownerId = id;
    Player own;
    if((own = findPlayer(id)) != null)
      own.ready = true;
  }

  public void start(byte roomId, byte tableId, int ownerId, int turns,
                    Vector newPlayers) {
    // Icons are loaded once and kept across rounds; the resource pack is opened only for this and
    // freed right after.
    if (statusIcons == null) {
      ResourcePack.init(Strings.iconPackName);
      statusIcons = new Image[2];
      statusIcons[0] = ResourcePack.loadImage("ready");
      statusIcons[1] = ResourcePack.loadImage("owner");
      starImage = ResourcePack.loadImage("star");
      ResourcePack.dispose();
    }

    BattleScreen.roomId = roomId;
    BattleScreen.tableId = tableId;
    BattleScreen.turns = turns;
    // The old vector is emptied before being replaced. If newPlayers is the same object this also
    // empties the new list.
    if (players != null)
      players.removeAllElements();
    players = newPlayers;
    // setOwner runs after players is replaced, so it searches the new list and marks the owner
    // ready.
    setOwner(ownerId);
    // Every player's offset and animation state is reset, and myIndex set to the local player's
    // index. If the local player is not in the list, myIndex keeps its old value.
    for (int index = 0; index < maxPlayers; index++) {
      Player plr = (Player) players.elementAt(index);
      plr.offsetY = 0;
      plr.setAnimState((byte) 2);
      plr.applyState(plr.state);

      if (plr.id == ((Entity) GameMidlet.player).id) {
        myIndex = (byte) index;
      }
    }

    assignSeats();

    if (maxPlayers > 2)
      Nothing.main.Game.notifier.signal();
  }

  public static void clearReady() {
    for (int index = 0; index < maxPlayers; index++)
      ((Player) players.elementAt(index)).ready = false;
  }

  public static void setTurns(int turns) {
    BattleScreen.turns = turns;
    clearReady();
  }

  public static void setReady(int id, boolean ready) {

    Player player;
    if ((player = findPlayer(id)) != null) {
      player.ready = ready;
      if (ready) {
        player.animTimer = -8;
        player.setAnimState((byte) 2);
      } else {
        player.animTimer = 0;
        player.setAnimState((byte) 0);
      }
    }
  }

  public final void acceptText(String text) {
    if (text.trim().equals(""))
      return;

    TableSender.getInstance().sendChat(text);

    showBubble(((Entity) GameMidlet.player).id, text);
  }

  public static void showBubble(int id, String text) {
    // A copy is positioned, so moving the bubble for the in-round mode-0 layout never changes the
    // real player's position.
    Player src = findPlayer(id), srcClone = new Player();
    if(src == null)
      return;

    srcClone.screenX = src.screenX;
    srcClone.screenY = src.screenY;
    srcClone.id = src.id;

    if(srcClone.id != -1) {
        // The local player's bubble goes near the bottom of the screen and every other player's
        // near the top, matching where drawPlayerInfo draws names.
        if(inRound && LobbyScreen.mode == 0) {
            srcClone.screenX = Nothing.main.Game.centerX;
            if(srcClone.id != ((Entity) GameMidlet.player).id){
                srcClone.screenY = 30;
            }else{
                srcClone.screenY = Nothing.main.Game.height - 40;
            }
        }

        showTooltip(text, 50, srcClone.id);
    }
  }

  /**
   * During a round, findPlayer may return null for an unknown id. In the room, seatOf
   * returns -1 for an unknown id, and that fails the seats lookup.
   */
  public static void showDelta(int id, int delta) {
    if (delta == 0)
      return;

    if (!inRound) {
      int index = seatOf(id);
      Nothing.main.Game.showDelta(delta, seatPositions[seatMap[index]].x,
                                          seatPositions[seatMap[index]].y);
    } else {
      WorldObject ent = findPlayer(id);
      Nothing.main.Game.showDelta(delta, ent.screenX,
                        ent.screenY);
    }
  }

  public static boolean isCurrentTable(byte room, byte table) {
      if (roomId == room && BattleScreen.tableId == table) {
        return true;
      }
      return false;
  }

  public void onLayout(int scroll1, int scroll2) {
    assignSeats();
  }

  public void onEvent(int id, byte event, byte scroll1, int scroll2) { }

  /**
   * An id of -1 shows a tooltip in the middle of the screen; any other id attaches it above that
   * player. An existing tooltip gets new text instead of a second one.
   */
  public static void showTooltip(String text, int animTimer, int id) {
    if(id == -1){
        if(tooltip == null){
            tooltip = new Tooltip(animTimer, text, (byte) 0);
            tooltip.setPosition(Nothing.main.Game.centerX,
                             Nothing.main.Game.centerY - 20);
        } else {
            tooltip.setContent(animTimer, text);
        }
    } else {
        for(int i = 0; i < players.size(); i++) {
            Entity entity;
            if((entity = (Entity)players.elementAt(i)).id == id) {
                if(entity.bubble == null){
                    entity.bubble = new Tooltip(animTimer, text, (byte) 0);
                    entity.bubble.setPosition
                      (entity.screenX,
                       entity.screenY - 45);
                }
                else {
                    entity.bubble.setContent(animTimer, text);
                }
            }
        }
    }
  }

  // Rotates the seat slots so the local player always takes slot 2
  private static void assignSeats() {
      int count = 0, idx = 0;
      for (int index = 0; index < maxPlayers; index++) {
        Entity plr;
        if ((plr = (Player) players.elementAt(index)).id != -1) {
            count++;
            // idx ends as the last occupied index that is not the local player; it is only read in
            // the two-player branch, where there is exactly one such index.
            if (plr.id != ((Entity) GameMidlet.player).id)
              idx = index;
        }
      }
      int[] ordering = new int[maxPlayers];
      int counter = 2;
      // With exactly two players only the local player and the one opponent get slots; the
      // opponent sits at slot 0, straight across. Every other index keeps slot 0 from the new
      // array, which is harmless only because empty seats are skipped when drawn.
      if (count != 2) {
          // Walks every index once, starting at myIndex and wrapping past the end. With maxPlayers
          // 4 and myIndex 1, indexes 1,2,3,0 get slots 2,3,0,1, so the local player always lands
          // on slot 2 and the others follow in turn order.
          for (int index = myIndex; index < myIndex + maxPlayers; index++) {
             int targetIdx = index;
             if (index > maxPlayers - 1)
               targetIdx -= maxPlayers;

             ordering[targetIdx] = counter;
             counter++;
             if (counter >= maxPlayers)
               counter = 0;
          }
      } else {
        ordering[myIndex] = 2;
        ordering[idx] = 0;
      }
      // A new array is always built and swapped in whole, so readers of seats never see a
      // half-filled table.
      seatMap = ordering;
  }

  public static Player findPlayer(int id){
    Player player;
    int index = 0;
    while(index < maxPlayers){
        if((player = (Player)players.elementAt(index)).id == id)
            return player;

        index++;
    }
    return null;
  }

  public static int seatOf(int id){
    Player player;
    for(int index = 0; index < maxPlayers; index++){
      if((player = (Player)players.elementAt(index)).id == id)
          return index;
    }
    return -1;
  }

  public static void placeAtSeats(){
      Player player;

      // The camera is reset before placing, since seat positions are in screen terms and not in
      // scrolled level terms.
      Camera.getInstance().reset();
      for (int index = 0; index < maxPlayers; index++) {
        if ((player = (Player) players.elementAt(index)).id != -1) {
            player.animTimer = 0;
            player.setAnimState((byte)0);
            player.applyState(player.state);

            // Target and screen position are set together so the player snaps to the seat instead
            // of moving there. Relies on seats having been rebuilt by assignSeats for the current
            // players.
            player.targetX = player.screenX = seatPositions[seatMap[index]].x;
            player.targetY = player.screenY = seatPositions[seatMap[index]].y;
            if ((seatMap[index] == 2 || (seatMap[index] == 3)))
                player.offsetY = player.offsetX = Entity.defaultOffset;
            else
                player.offsetX = player.offsetY = 0;
        }
    }
  }
}
