package Nothing;

import Nothing.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BattleScreen extends BaseScreen implements TextCallback {
  public static BattleScreen instance;

  public static boolean paused;
  public static boolean over;
  public static boolean quitting;
  public static Vector players;

  public int posX;
  public int posY;
  public static byte score;
  public static byte enemyScore;
  private static int ownerId;
  private static int turns;
  public static byte myIndex;
  public static long deadline;
  public static long now;
  public static int status;
  public static int readyDelay;
  // Seat slot (index into seatPositions) for each player index
  public static int[] seats = new int[4];
  public int margin = 10;
  public static int iconWidth;
  public static int iconHeight;
  public int timerPlayerId = -1;
  public static Button menuButton;
  private static Button gameStartButton;
  private static Button closeButton;
  public static Button advanceButton;
  public static Button enterButton;
  private static Button leaveButton;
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

  public final void enter() {
    Nothing.main.Engine.resetKeys();

    instance = this;
    super.enter();
  }

  public BattleScreen() {
    initLayout();

    // Init
    menuButton = new Button(Strings.menuLabel, new RoundListener(this));
    new Button(Strings.cancelLabel, new CancelListener());
    helpButton = new Button(Strings.helpLabel, new HelpListener());
    gameStartButton = new Button(Strings.gameStartLabel, new GameStartAction());
    closeButton = new Button(Strings.closeLabel, new CloseTask());
    advanceButton = new Button(Strings.advanceLabel, new AdvanceTask());
    enterButton = new Button(Strings.enterLabel, new EnterTask());
    leaveButton = new Button(Strings.leaveLabel, new LeaveTask());
    refreshButton = new Button(Strings.refreshLabel, new RefreshTask(this));
    startButton = new Button(Strings.startLabel, new StartListener());

    // Screens narrower than 200 px use small icons. Zoom 2 overrides both sizes.
    if (Nothing.main.Engine.width < 200) {
      iconWidth = 26;
      iconHeight = 32;
    } else {
      iconWidth = 54;
      iconHeight = 72;
    }
    if(Config.zoom == 2){
      iconWidth = 144;
      iconHeight = 194;
    }
  }

  public void initLayout() {
    seatPositions = new Point[] {
        new Point(Nothing.main.Engine.centerX, 20 + 23 * Config.zoom, 2),
        new Point(13 * Config.zoom, Nothing.main.Engine.centerY - 20, 0),
        new Point(Nothing.main.Engine.centerX,
                  Nothing.main.Engine.height - 28, 2),
        new Point(Nothing.main.Engine.width  - 13 * Config.zoom,
                  Nothing.main.Engine.centerY - 20,
                  1),
    };

    centerCamera();
    if(paused || over) {
        placeAtSeats();
    }

    // The cached image is dropped because the layout changed. It is rebuilt here only when a
    // screen instance and shadowImage already exist.
    cacheImage = null;
    if (instance != null && shadowImage != null)
      buildCache();
  }

  public static void resetRound() {
    queue.removeAllElements();
    resetPlayers();
    centerCamera();

    Nothing.main.Engine.backdrop = Backdrop.create();
  }

  public final void promptText(String text) {
    leftButton = null;
    Nothing.main.Engine.promptText(text, new TextPrompt(this));
  }

  /**
   * Returns early when the local player's state is 1. The value sent is the new ready flag, the
   * opposite of the current one.
   */
  protected final void attack() {
    Entity plr;
    if ((plr = findPlayer(((Entity) GameMidlet.localPlayer).id)) != null && plr.state == 1)
      return;

    // myIndex must point at the local player; start sets it.
    boolean updateSign = !((Player) players.elementAt(myIndex)).alive;
    if (updateSign)
      readyDelay = 100;

    showStart();

    Nothing.main.Engine.hideDialog();

    OutboundPackets.getInstance().sendBoolean(updateSign);
  }

  public static void showStart() {
    instance.rightButton = startButton;
    instance.middleButton = null;
  }

  protected void onTick() {}

  protected static void checkEnd() {
    if (paused)
        return;

    int alive = 0;
    int dead = 0;

    // Counts only the other seated players; the local player and empty seats (id -1) are skipped.
    // The round may start only when at least one of them is ready and none is not ready.
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id == ((Entity) GameMidlet.localPlayer).id || plr.id == -1)
        continue;

      if (plr.alive)
        alive++;
      else
        dead++;
    }

    // With no other seated players alive stays 0, so a lone owner also gets the not-ready message.
    if (alive == 0 || dead > 0) {
        Nothing.main.Engine.showMessage(Strings.notReadyMessage);
      return;
    }

    if (instance instanceof MahjongScreen) {
      instance.rightButton = startButton;
      instance.middleButton = null;
    }
    else
      Nothing.main.Engine.hideDialog();

    BaseScreen.buildCache();

    OutboundPackets sender = OutboundPackets.getInstance();
    try {
      // An IOException while writing the header is dropped; the flush still runs.
      sender.sendHeader((byte) 0x14);
    } catch (IOException iox) {}
    sender.flush();
  }

  public final void buildMenu() {
    Button cmdOptions = new Button(Strings.optionsLabel,
                                                new ShowOptionsAction(this));

    Button cmdEnd = new Button(Strings.endLabel, new StopSoundAction(this));
    int playerCnt = 0;

    for (int index = 0; index < maxPlayers; index++) {
      if (((Player) players.elementAt(index)).id != -1)
        playerCnt++;
    }

    Vector list = new Vector();
    if (ownerId == ((Entity) GameMidlet.localPlayer).id && !paused) {
      list.addElement(cmdOptions);
      if (playerCnt > 1)
        list.addElement(cmdEnd);
    }
    if (playerCnt > 1)
      list.addElement(gameStartButton);
    list.addElement(helpButton);
    list.addElement(refreshButton);
    Nothing.main.Engine.menu.show(list, 0);
  }

  protected void resetState() {
    now = 0;
    deadline = 0;
    paused = false;
    over = false;
    quitting = false;
  }

  public static void centerCamera() {
    Camera.getInstance().scrollY = Camera.getInstance().targetScrollY =
        (((Game.rows * Game.tileSize) *
          Config.zoom) -
         Nothing.main.Engine.height) / 2;
    Camera.getInstance().scrollX = Camera.getInstance().targetScrollX =
        (((Game.columns * Game.tileSize) *
          Config.zoom) -
         Nothing.main.Engine.width) / 2;
  }

  public static void beginRound(int additional) {
    startPositions.removeAllElements();
    syncPositions.removeAllElements();

    Nothing.main.Engine.level.load(additional + 1);

    centerCamera();
    resetPlayers();
    syncPosition(((Entity) GameMidlet.localPlayer).id);
  }

  public static void replacePlayer(int index, Player player) {
    players.setElementAt(player, index);
    assignSeats();

    // During play the new player is put at the start positions; paused or over screens use fixed
    // seats instead.
    if (!paused && !over) {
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
    Entity2 plr;
    if ((plr = findPlayer(id)) != null) {
      int index = indexOfPlayer(id);
      Point para = (Point) syncPositions.elementAt(index);
      plr.screenX = para.x;
      plr.screenY = para.y;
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

      Point para = (Point) startPositions.elementAt(index);
      plr.setPosition(para.x, para.y);

      // The owner counts as ready whatever alive says, so it is animated like a ready player.
      if ((plr.id == ownerId || plr.alive) && plr.state == 0) {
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

    leftButton = menuButton;
    if (!paused)
      Camera.getInstance().smoothScroll();

    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        plr.tick();
        if (!paused && !over) {
          // Players that are not ready (other than the owner) or that are in a state other than 0
          // and 2 are frozen; the rest play animation 2 from the start again each tick.
          if (((plr.id != ownerId && !plr.alive) || (plr.state != 0 && plr.state != 2))) {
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
    if (!paused) {
      updateHelp();
      return;
    }

    if (timerPlayerId == ((Entity) GameMidlet.localPlayer).id)
        rightButton = enterButton;
    else
        rightButton = null;
    middleButton = null;
    leftButton = menuButton;

    // A deadline of 0 means no timer; once the current time passes it, it is cleared so the
    // countdown stops being drawn.
    if (deadline != 0) {
      now = System.currentTimeMillis();
      if (now > deadline)
        deadline = 0;
    }
  }

  public final void updateHelp() {
    // Owner path: the close button blinks (text is blank for 2 of every 10 ticks) once every seat
    // is taken and every other player is ready.
    if (ownerId == ((Entity) GameMidlet.localPlayer).id) {
      if (rightButton != startButton) {
        rightButton = closeButton;
        closeButton.text = Strings.closeLabel;
      }
      boolean ready = true;

      for (int index = 0; index < maxPlayers; index++) {
        Player plr;
        if ((plr = (Player) players.elementAt(index)).id == -1)
          ready = false;
        else if (plr.id != ((Entity) GameMidlet.localPlayer).id
                 && !plr.alive)
          ready = false;
      }

      if (ready && (Nothing.main.Engine.ticks % 10) > 7)
        closeButton.text = "";
      return;
    }

    if(!over) {
        rightButton = leaveButton;
        leaveButton.text = Strings.leaveLabel;
        for (int i = 0; i < maxPlayers; i++) {
          Player plr;
          if ((plr = (Player) players.elementAt(i)).id == ((Entity) GameMidlet.localPlayer).id) {
             if (!plr.alive) {
               if (Nothing.main.Engine.ticks % 10 > 7)
                 leaveButton.text = "";
             } else {
              leaveButton.text = Strings.readyLabel;
              // After a ready toggle the button is hidden until readyDelay counts down in update.
              rightButton = readyDelay != 0 ? null : leaveButton;
            }
          }
        }
        return;
    }
  }

  public final void onKey(int key) {
    MenuScreen.getInstance().handleKey(key, this);
    super.onKey(key);
  }

  public void paint(Graphics g) {
    if (tooltip != null)
      tooltip.paint(g);
    super.paint(g);
    Game.paint(g);
  }

  public void drawPlayers(Graphics g) {
    // Players keep their positions in unzoomed units during play; paused or over screens use seat
    // positions that are already in screen pixels, so they are not scaled.
    int inc = Config.zoom;
    if (paused || over)
        inc = 1;
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        plr.drawBody(g, plr.screenX * inc, plr.screenY * inc, false);
        plr.drawFace(g, plr.screenX * inc, plr.screenY * inc);
        // The status icon sits 50 units above the player, and each zoom step above 1 lifts it by
        // another 10 px.
        drawStatus(g, plr.screenX * inc, (plr.screenY - 50) * inc - (10 * (inc - 1)), plr);
      }
    }
  }

  public static void drawAnimations(Graphics g) {
    for (int index = 0; index < players.size(); index++) {
      Entity plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        if (plr.animation != null)
          plr.animation.paint(g);
      }
    }
  }

  public void paintOverlay(Graphics g) {
    Nothing.main.Engine.drawBackground(g);
    g.setClip(0, 0, Nothing.main.Engine.width, Nothing.main.Engine.height + Nothing.main.Engine.softkeyHeight);

    if (!paused && !over) {
      Nothing.main.Engine.drawBackground(g);
      g.setClip(0, 0, Nothing.main.Engine.width, Nothing.main.Engine.height + Nothing.main.Engine.softkeyHeight);
      g.setColor(0x000000);
      g.fillRect(0, 0, Nothing.main.Engine.width, Nothing.main.Engine.height + Nothing.main.Engine.softkeyHeight);

      g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
      Nothing.main.Engine.level.paint(g);

      if (Nothing.main.Engine.width > 150)
        drawHud(g);
    } else
      BaseScreen.drawCache(g);
  }

  public static void drawHud(Graphics g) {
      Nothing.main.Engine.hudFont.draw(g, Router.title, Camera.getInstance().scrollX + Nothing.main.Engine.centerX, Camera.getInstance().scrollY +
                Nothing.main.Engine.centerY - 20, 2);
      Nothing.main.Engine.hudFont.draw(g, "P: " + score + " - B: " + enemyScore,
                Camera.getInstance().scrollX + Nothing.main.Engine.centerX, Camera.getInstance().scrollY +
                Nothing.main.Engine.centerY - 8, 2);
      Nothing.main.Engine.smallFont.draw(g,
                Integer.toString(turns) + Strings.turnsSuffix,
                Camera.getInstance().scrollX + Nothing.main.Engine.centerX, Camera.getInstance().scrollY +
                Nothing.main.Engine.centerY + 5, 2);

      drawAnimations(g);
  }

  public static void drawStatus(Graphics g, int x, int y, Player plr) {
    if (paused)
      return;

    if (plr.id == ownerId)
      g.drawImage(statusIcons[1], x, y, 3);
    else if (plr.alive)
      g.drawImage(statusIcons[0], x, y, 3);
  }

  public final void drawPlayerInfo(Graphics g) {
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id != -1) {
        String data = "";
        if (plr.id == timerPlayerId) {
          if (deadline != 0) {
            // now is only refreshed in onActivate, so this countdown is only as fresh as the last
            // activation. Negated on the next line so that a deadline 5000 ms ahead of now shows
            // as 5.
            long timeRemaining = (now - deadline) / 1000L;
            data += -timeRemaining;
          }
        }
        int width = Nothing.main.Engine.largeFont.stringWidth(plr.name);
        if (((Entity) GameMidlet.localPlayer).id == plr.id) {
          Nothing.main.Engine.timerFont.draw(g, data,
                    Nothing.main.Engine.centerX - width -
                    3, Nothing.main.Engine.height - 35 - BaseScreen.scale,
                    1);
          int textOffset = 0;
          if (plr.icon != -1) {
            textOffset = 6 * Config.zoom;
            Icons.draw(g, plr.icon,
                    Nothing.main.Engine.centerX -
                    Nothing.main.Engine.largeFont.stringWidth(plr.nick) /
                    2 - textOffset,
                    Nothing.main.Engine.height - 32 - BaseScreen.scale, 0);
          }
          Nothing.main.Engine.largeFont.draw(g, plr.nick,
                    Nothing.main.Engine.centerX + textOffset,
                    Nothing.main.Engine.height - 35 - BaseScreen.scale,
                    2);
          Nothing.main.Engine.smallFont.draw(g, plr.label,
                    Nothing.main.Engine.centerX + width + 3,
                    Nothing.main.Engine.height - 31 - BaseScreen.scale,
                    0);

          if (plr.animation != null) {
            plr.animation.setPosition
                (Nothing.main.Engine.centerX,
                 Nothing.main.Engine.height - (25 + 10));
            plr.animation.paint(g);
          }
        } else {
          Nothing.main.Engine.timerFont.draw(g, data,
                    Nothing.main.Engine.centerX - width -
                    3, 2,
                    1);
          int textOffset = 0;
          if (plr.icon != -1) {
            textOffset = 6 * Config.zoom;
            Icons.draw(g, plr.icon,
                    Nothing.main.Engine.centerX -
                    Nothing.main.Engine.largeFont.stringWidth(plr.nick) /
                    2 - textOffset,
                    3,
                    0);
          }
          Nothing.main.Engine.largeFont.draw(g, plr.nick,
                    Nothing.main.Engine.centerX + textOffset, 2, 2);

          Nothing.main.Engine.smallFont.draw(g, plr.label,
                    Nothing.main.Engine.centerX +
                    Nothing.main.Engine.largeFont.stringWidth(plr.name) + 3,
                    6, 0);

          if (plr.animation != null) {
            plr.animation.setPosition
                (Nothing.main.Engine.centerX,
                 4 + plr.animation.height);
            plr.animation.paint(g);
          }
        }
      }
    }
  }

  public static void pushScreen() {
    ScreenStack.getInstance().push(instance);
  }

  protected final void onBack() {
    Action action = new BackAction(this);
    // Leaving needs confirmation only while paused and not over, and not when already quitting.
    if (paused && !over && !quitting)
        Nothing.main.Engine.confirm(Strings.quitConfirm, action);
    else
       action.execute();
  }

  protected static void showNumberInput() {
    Nothing.main.Engine.inputBox.show(Strings.numberPrompt, new SendNumberAction(), 1);
  }

  protected static void showCodeMenu() {
    Vector list = new Vector();
    // The three code buttons must match the first three entries of Strings.codeLabels, and each
    // sends its own index.
    for (int index = 0; index < 3; index++)
      list.addElement(new Button(Strings.codeLabels[index], new SendCodeAction(index)));

    Nothing.main.Engine.menu.show(list, 0);
  }

  public static void showTextInput() {
    Nothing.main.Engine.inputBox.show(Strings.textPrompt, new MessageInputAction(), 3);
  }

  protected static void showNickMenu() {
    Vector list = new Vector();
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id == ((Entity) GameMidlet.localPlayer).id
          || plr.id == -1)
        continue;

      list.addElement(new Button(plr.nick, new NickSelectAction(plr)));
    }

    Nothing.main.Engine.menu.show(list, 0);
  }

  protected static void showNameMenu() {
    Vector list = new Vector();
    for (int index = 0; index < maxPlayers; index++) {
      Player plr;
      if ((plr = (Player) players.elementAt(index)).id == ((Entity) GameMidlet.localPlayer).id
          || plr.id == -1)
        continue;

      list.addElement(new Button(plr.name, new NameSelectAction(plr)));
    }

    Nothing.main.Engine.menu.show(list, 0);
  }

  public static void removePlayer(int id) {
    Player player;
    if((player = findPlayer(id)) != null){
        showTooltip(player.name + Strings.leftSuffix, 30, player.id);
        // The slot stays in the list with id -1, so indexes of the other players do not shift.
        player.id = -1;
        player.setStatus("");
        player.setValue(0);
        player.alive = false;
    }

    assignSeats();
    if (paused || over)
      placeAtSeats();
  }

  public static void setOwner(int id) {
    ownerId = id;
    Player own;
    if((own = findPlayer(id)) != null)
      own.alive = true;
  }

  public void start(byte score, byte enemyScore, int ownerId, int turns,
                    Vector players2) {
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

    BattleScreen.score = score;
    BattleScreen.enemyScore = enemyScore;
    BattleScreen.turns = turns;
    // The old vector is emptied before being replaced. If players2 is the same object this also
    // empties the new list.
    if (players != null)
      players.removeAllElements();
    players = players2;
    // setOwner runs after players is replaced, so it searches the new list and marks the owner
    // ready.
    setOwner(ownerId);
    // Stops at the local player's index, so players after it do not get their animation state
    // reset here. If the local player is not in the list, myIndex keeps its old value.
    for (int index = 0; index < maxPlayers; index++) {
      Player plr = (Player) players.elementAt(index);
      plr.offsetY = 0;
      plr.setAnimState((byte) 2);
      plr.applyState(plr.state);

      if (plr.id == ((Entity) GameMidlet.localPlayer).id) {
        myIndex = (byte) index;
        break;
      }
    }

    assignSeats();

    if (maxPlayers > 2)
      Nothing.main.Engine.notifier.signal();
  }

  public static void clearReady() {
    for (int index = 0; index < maxPlayers; index++)
      ((Player) players.elementAt(index)).alive = false;
  }

  public static void setTurns(int turns) {
    BattleScreen.turns = turns;
    clearReady();
  }

  public static void setAlive(int id, boolean alive) {

    Player player;
    if ((player = findPlayer(id)) != null) {
      player.alive = alive;
      if (alive) {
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

    OutboundPackets.getInstance().sendString(text);

    showChat(((Entity) GameMidlet.localPlayer).id, text);
  }

  public static void showChat(int id, String text) {
    // A copy is positioned, so moving the bubble for the paused mode-0 layout never changes the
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
        if(paused && LevelScreen.mode == 0) {
            srcClone.screenX = Nothing.main.Engine.centerX;
            if(srcClone.id != ((Entity) GameMidlet.localPlayer).id){
                srcClone.screenY = 30;
            }else{
                srcClone.screenY = Nothing.main.Engine.height - 40;
            }
        }

        showTooltip(text, 50, srcClone.id);
    }
  }

  /**
   * While paused, findPlayer may return null for an unknown id. While not paused, indexOfPlayer
   * returns -1 for an unknown id, and that fails the seats lookup.
   */
  public static void showDelta(int id, int delta) {
    if (delta == 0)
      return;

    if (!paused) {
      int index = indexOfPlayer(id);
      Nothing.main.Engine.showDelta(delta, seatPositions[seats[index]].x,
                                          seatPositions[seats[index]].y);
    } else {
      Entity2 ent = findPlayer(id);
      Nothing.main.Engine.showDelta(delta, ent.screenX,
                        ent.screenY);
    }
  }

  public static boolean isScoreEqual(byte playerScore, byte enemyScore) {
      if (score == playerScore && BattleScreen.enemyScore == enemyScore) {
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
            tooltip.setPosition(Nothing.main.Engine.centerX,
                             Nothing.main.Engine.centerY - 20);
        } else {
            tooltip.setText(animTimer, text);
        }
    } else {
        for(int i = 0; i < players.size(); i++) {
            Entity entity;
            if((entity = (Entity)players.elementAt(i)).id == id) {
                if(entity.animation == null){
                    entity.animation = new Tooltip(animTimer, text, (byte) 0);
                    entity.animation.setPosition
                      (entity.screenX,
                       entity.screenY - 45);
                }
                else {
                    entity.animation.setText(animTimer, text);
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
            if (plr.id != ((Entity) GameMidlet.localPlayer).id)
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
      seats = ordering;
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

  public static int indexOfPlayer(int id){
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
            player.targetX = player.screenX = seatPositions[seats[index]].x;
            player.targetY = player.screenY = seatPositions[seats[index]].y;
            if ((seats[index] == 2 || (seats[index] == 3)))
                player.offsetY = player.offsetX = Entity.defaultOffset;
            else
                player.offsetX = player.offsetY = 0;
        }
    }
  }
}
