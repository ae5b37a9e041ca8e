/*
 * Runs the city view: one shared screen object owns the soft-key buttons, and static fields hold
 * the state that server-reply handlers and menu actions share, such as the selected player,
 * pending action and target, active effect markers, route nodes and connection panels. Local input
 * goes from handleInput through walkByKeys to setTargetPosition, which sends a walk only while
 * GameMidlet.state is 9 or 11; enterRegion sets state 9 when a region arrives. Replies from the
 * server come in through static methods such as onPose, onChat, addWalkStep, addTransport and
 * updateStats, and these change avatars found in World by id. Menus are built as Vectors of
 * buttons and handed to PopupMenu, ListMenuScreen or the game menu. Event text goes through a
 * queue: addMessage appends to it, update counts each message down, and paintMessage slides the
 * head message in.
 */
package Nothing;

import Nothing.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One shared instance from getInstance serves as the screen and as the TextCallback whose
 * acceptText receives typed chat. Most state is static, so that handlers with no instance can
 * still reach the selection, the effect markers and the route data.
 */
public final class WorldScreen extends BaseScreen implements TextCallback {
    private static WorldScreen instance;
    /**
     * Set by enterRegion from the region reply, and overwritten by loadMapData with its kind
     * argument.
     */
    public static byte regionId;
    public static byte subRegion;
    public static Image background;
    public static SpriteSheet mapGrid;

    public Button cityTab;
    public Button menuButton;
    public Button homeButton;
    public Button closeButton;
    /** "Items" (own profile and items), also offered in the farm's menu. */
    public Button itemsButton;
    /** Bobbing arrow over the spot in front of the player (farm). */
    public static Image cursorImage;
    private Button historyButton;

    /**
     * -1 means no action is queued. queueAction ignores new requests until openCityMap resets this
     * field to -1.
     */
    public static byte pendingAction = -1;
    /**
     * Cleared by enterRegion. The player-menu builders and senders below return early or skip
     * their work while it is null.
     */
    public static PlayerAvatar selectedPlayer;
    /** The screen and region the city map was opened from (loadCityMap), for its back key. */
    static BaseScreen backScreen;
    static int backState;
    /**
     * Holds -1 or the index that scheduleRoute stored. sendRouteCommand turns it into a direction:
     * 0 gives 3, 1 gives 7, 2 gives 1 and 3 gives 5.
     */
    public static byte pendingTarget = -1;
    public static Image progressBar;
    /**
     * Holds ChallengeMarker objects. update ticks them, paintOverlay draws them in world
     * coordinates, enterRegion empties the list and removePlayer drops the entry for a player who
     * leaves.
     */
    public static Vector activeEffects = new Vector();
    public static int selectedRoute = -1;
    /**
     * Panels listed by showRouteMenu. Each panel's currentFrame becomes that menu row's entry in
     * the facing array.
     */
    public static Vector routeNodes;
    /**
     * Panels appended to the main menu as StatusItems. buildButtons creates the Vector when it is
     * null, so buildMainMenu can call size on it.
     */
    public static Vector connections;
    /**
     * Set by onTravelRequest in mode 1 just before map 11 is requested, so that the handler for
     * that reply can tell which player it concerns.
     */
    public static int pendingPlayerId = -1;
    static byte[] stepCosts = new byte[]{10, 4, 3, 5};
    /**
     * FIFO of event lines, such as fights, trades and gifts. Only element 0 is drawn.
     */
    private Vector messageQueue = new Vector();
    /**
     * Counts down once per update while above 0. When it reaches 0 the head message is dropped,
     * and the count restarts if more messages are waiting. With two queued lines each stays for 60
     * ticks.
     */
    private int messageTimer;
    private int messageDuration = 60;
    /**
     * When false, loadCityMap asks for map 9 and sends mode 0 instead of building the map, and
     * travelToPickedCity does nothing.
     */
    public boolean ready = true;
    public static byte tileWidth;
    public static byte tileHeight;
    /**
     * The route cost table passed to loadMapData. It is stored as it arrives.
     */
    public static short[] routeCosts;

    public final void enter() {
        // The buttons are rebuilt on every entry before the base screen is entered, so the labels
        // follow the current Strings and the softKeyLabels setting.
        this.buildButtons();
        super.enter();
    }

    public static WorldScreen getInstance() {
        // Created on the first call. Later calls return the same object.
        if (instance == null) {
            instance = new WorldScreen();
        }
        return instance;
    }

    public final void buildButtons() {
        if (connections == null) {
            // Creating the Vector here matters because the constructor runs this method, so
            // connections exists before any main menu is built.
            connections = new Vector();
        }
        this.cityTab = new Button(Strings.cityTab, new OpenChatAction(this));
        // The result of getInstance is thrown away. Only the button returned by the static
        // createItem is kept; the same pattern repeats in the menu builders below.
        PopupMenu.getInstance();
        this.homeButton = PopupMenu.createItem(Strings.home, new OpenHomeAction(), 15);
        // With softKeyLabels off the menu key gets an empty label but keeps its action.
        this.menuButton = new Button((Nothing.main.Game.softKeyLabels ? Strings.menu : ""),
                new BuildMainMenuAction(this));
        // The menu button is the default right soft key. update puts it back whenever nothing else
        // holds that key.
        this.rightCommand = menuButton;
        this.closeButton = new Button(Strings.close,
                new CloseMenuAction(this));
        this.historyButton = new Button(Strings.history,
                new HistoryAction());
        this.itemsButton = new Button(Strings.items, new ShowOwnProfileAction(this));
        // The cursor is static, so it is loaded once for all instances. The pack has to be opened
        // with init before loadImage and closed with dispose afterwards.
        if (cursorImage == null) {
            ResourcePack.init(Strings.uiPath);
            cursorImage = ResourcePack.loadImage("ar");
            ResourcePack.dispose();
        }
    }

    public WorldScreen() {
        this.buildButtons();
    }

    protected final void openCityMap() {
        // The waiting indicator stays up until loadCityMap hides it, or until the reply to the map
        // request leads there.
        Nothing.main.Game.showWaiting();
        pendingAction = -1;
        pendingTarget = -1;
        // In state 8 the map is built at once. Otherwise map 8 is requested and the pending action
        // and target are already cleared.
        if (GameMidlet.state == 8) {
            this.loadCityMap();
            return;
        }
        RequestSender.getInstance().requestMap(8);
    }

    protected static void openChat() {
        ChatScreen.getInstance().show(Nothing.main.Game.currentScreen);
    }

    public final void buildPlayerMenu() {
        // Without a selected player there is nobody for the menu to act on, so no menu opens.
        if (selectedPlayer == null) {
            return;
        }
        Vector items = new Vector();
        PopupMenu.getInstance();
        Button infoItem = PopupMenu.createItem(Strings.info, new ShowSelectedProfileAction(), 11);
        PopupMenu.getInstance();
        Button tradeItem = PopupMenu.createItem(Strings.trade, new TradeOptionsAction(this),
                12);
        PopupMenu.getInstance();
        Button chatItem = PopupMenu.createItem(Strings.chat, new ChatAction(this),
                13);
        PopupMenu.getInstance();
        Button inviteItem = PopupMenu.createItem(Strings.invite, new SendInviteAction(),
                21);
        PopupMenu.getInstance();
        Button reportItem = PopupMenu.createItem(Strings.report, new ReportPlayerAction(), 19);
        PopupMenu.getInstance();
        Button visitItem = PopupMenu.createItem(Strings.visit, new VisitAction(this),
                2);
        PopupMenu.getInstance();
        Button followItem = PopupMenu.createItem(Strings.follow, new FollowAction(),
                22);
        // The menu order, starting with chat and visit, differs from the order in which the
        // buttons are created. The numbers passed to createItem travel with each button as its
        // third argument.
        items.addElement(chatItem);
        items.addElement(visitItem);
        items.addElement(infoItem);
        items.addElement(tradeItem);
        items.addElement(inviteItem);
        items.addElement(reportItem);
        items.addElement(followItem);
        items.addElement(PopupMenu.createItem(Strings.befriend, new FriendRequestAction(), 22));
        items.addElement(PopupMenu.createItem(Strings.home, new HomeVisitAction(), 15));
        PopupMenu.getInstance().show(items);
        // keepOpen is set on the menu only after show has received the items.
        PopupMenu.getInstance().keepOpen = true;
    }

    protected final void travelToSelected() {
        // travelling is set before the interaction starts. With code 100 and value -1,
        // startInteraction puts both players in state -2 and does not mark them for placement.
        if (selectedPlayer == null) {
            return;
        }
        GameMidlet.player.travelling = true;
        startInteraction(1, GameMidlet.player.id,
                selectedPlayer.id, 100, -1);
    }

    protected static void cancelTravel() {
        // Answer 0 goes to the selected player; without a selection nothing is sent.
        if (selectedPlayer != null) {
            CitySender.getInstance().sendTravelAnswer(0,
                    selectedPlayer.id);
        }
    }

    public static void onTravelRequest(final byte mode, final int playerId) {
        // The indicator is hidden first, so it also disappears when the requesting player is not
        // in the world.
        Nothing.main.Game.hideWaiting();
        Entity entity;
        if ((entity = World.findPlayer(playerId)) == null) {
            return;
        }
        // Mode 0 asks to confirm travel, and mode 1 records the player and requests map 11. Other
        // modes only hide the waiting indicator.
        if (mode == 0) {
            Nothing
                    .main
                    .Game
                    .showConfirm(
                            Strings.travelPrompt + entity.name + ". " + Strings.travelQuestion,
                            new TravelConfirmAction(playerId));
        } else {
            if (mode == 1) {
                WorldScreen.pendingPlayerId = playerId;
                RequestSender.getInstance().requestMap(11);
                Nothing.main.Game.showWaiting();
                return;
            }
        }
    }

    protected final void openPrivateChat() {
        // The channel is keyed by the selected player's id and titled with the name. This screen
        // is passed to show, unlike openChat, which passes the current screen.
        ChatScreen.getInstance().openChannel(selectedPlayer.id,
                selectedPlayer.name);
        ChatScreen.getInstance().show(this);
    }

    protected final void buildTradeOptions() {
        if (selectedPlayer == null) {
            return;
        }
        // The skill icons load once into cells of 24 * scale pixels. If the image is missing they
        // stay null and the next call tries again.
        if (skillSprites == null) {
            ResourcePack.init(Strings.uiPath);
            Image icons = ResourcePack.loadImage("sk");
            ResourcePack.dispose();
            if (icons != null) {
                skillSprites = new SpriteSheet(icons, 24 * Config.scale, 24 * Config.scale);
            }
        }
        // The list holds the entries loaded for 8 followed by those added for category 3. Each one
        // becomes a gift option with its position in that list.
        Controls.getInstance().load(8, selectedPlayer);
        Controls.getInstance().addCategory(3, selectedPlayer);
        Vector items = new Vector();
        for (int index = 0; index < Controls.getInstance().entries
                .size(); index++) {
            ItemDef def = (ItemDef) Controls
                    .getInstance().entries.elementAt(index);
            items.addElement(new GiftOptionItem(Strings.trade,
                    new GiftOptionAction(def), def, index));
        }
        // The list screen is entered before setItems, so the items are set on the screen already
        // showing.
        ListMenuScreen.getInstance().enter();
        ListMenuScreen.getInstance().setItems(
                new String[]{Strings.optionsTitle}, new Vector[]{items},
                null);
        String[] strings = new String[]{"10.000", "2.000"};
        // Both skill rows share one codes array: entry 0 stays 0 and entry 1 is 102. Each row
        // passes its own index, with the two strings shown beside it.
        byte[] codes = new byte[2];
        codes[1] = 102;

        for (int index = 0; index < 2; index++) {
            SkillItem item = new SkillItem(Strings.menu,
                    new UseSkillAction(index, codes), index, strings);
            ListMenuScreen.getInstance().itemLists[ListMenuScreen.selectedTab]
                    .addElement(item);
        }
        // The layout runs after the two rows are appended to the selected tab, so they are placed
        // with the rest.
        ListMenuScreen.getInstance().layoutItems();
    }

    protected final void buildMainMenu() {
        // No menu opens while the local player is in any action state other than idle (0).
        if (GameMidlet.player.actionState != 0) {
            return;
        }
        // Selecting a transport (kind 5) sends its transportId instead of opening a menu.
        if (World.selectedObject != null) {
            if (World.selectedObject.kind == 5) {
                CitySender.getInstance().sendRide(
                        ((MovingSprite) World.selectedObject).transportId);
                return;
            }
        }
        Button historyItem;
        Button itemsItem;
        Button autoItem;
        Button selectItem;
        Vector items = new Vector();
        PopupMenu.getInstance();
        Button refresh = PopupMenu.createItem(Strings.refresh, new RefreshListAction(this), 1);
        PopupMenu.getInstance();
        Button close = PopupMenu.createItem(Strings.map, new OpenCityMapAction(this), 0);
        PopupMenu.getInstance();
        historyItem = PopupMenu.createItem(Strings.history, new RefreshStateAction(this),
                20);
        PopupMenu.getInstance();
        itemsItem = PopupMenu.createItem(Strings.items, new ShowOwnProfileAction(this), 17);
        PopupMenu.getInstance();
        autoItem = PopupMenu.createItem(Strings.auto, new ToggleAutoAction(), 18);
        PopupMenu.getInstance();
        selectItem = PopupMenu.createItem(Strings.select, new SelectCurrentAction(), 14);
        // Items, select and history come first, then map, home, farm, refresh and auto, then the
        // top-up, password, exit and list entries. homeButton comes from buildButtons.
        items.addElement(itemsItem);
        items.addElement(selectItem);
        items.addElement(historyItem);
        items.addElement(close);
        items.addElement(homeButton);
        items.addElement(PopupMenu.createItem(Strings.farm, new OpenFarmAction(), 15));
        items.addElement(refresh);
        items.addElement(autoItem);
        PopupMenu.getInstance();
        items.addElement(PopupMenu.createItem(Strings.panelTexts[0], new OpenTopUpAction(), 16));
        PopupMenu.getInstance();
        items.addElement(PopupMenu.createItem(Strings.passwordTitle, new PasswordAction(), 3));
        PopupMenu.getInstance();
        items.addElement(PopupMenu.createItem(Strings.exitLabel, new ExitTask(), 4));
        PopupMenu.getInstance();
        items.addElement(PopupMenu.createItem(Strings.listMenu[5], new ShowListAction(), 19));
        // Each connection panel gets its own row, which sets that panel as the target when chosen.
        if (connections.size() > 0) {
            for (int index = 0; index < connections.size(); index++) {
                Panel panel = (Panel) connections
                        .elementAt(index);
                StatusItem item = new StatusItem(panel.name,
                        new SetTargetAction(panel),
                        panel);
                items.addElement(item);
            }
        }
        // The list is built in every case but is shown only when the list menu screen is not the
        // current screen.
        if (Nothing.main.Game.currentScreen == ListMenuScreen.getInstance()) {
            return;
        }
        PopupMenu.getInstance().show(items);
    }

    protected final void showRouteMenu() {
        Vector items = new Vector();
        short[] facing = null;
        // Region 25 never lists routes, so its menu holds only the close button and facing stays
        // null.
        if (Nothing.main.Game.currentRegion != 25) {
            if (routeNodes != null) {
                if (routeNodes.size() > 0) {
                    // facing runs parallel to the buttons: entry i is the current frame of route
                    // node i and goes to the menu alongside the rows.
                    facing = new short[routeNodes.size()];
                    for (int i = 0; i < routeNodes
                            .size(); i++) {
                        Panel panel = (Panel) routeNodes
                                .elementAt(i);
                        facing[i] = (short) panel.currentFrame;
                        Button button = new Button(
                                panel.name,
                                new SelectIndexAction(i));
                        items.addElement(button);
                    }
                }
            }
        }
        Vector menuItems = ToggleListAction.buildMenu(items);
        // close is added after ToggleListAction.buildMenu has processed the route buttons, so it
        // is always the last row.
        menuItems.addElement(this.closeButton);
        Nothing.main.Game.menu.show(menuItems, facing);
    }

    public static void setPose(byte pose) {
        // The pose is applied to the local avatar before it is sent, so the change shows without
        // waiting for the server.
        GameMidlet.player.setAnimState(pose);
        RequestSender.getInstance().sendAction(pose);
    }

    public static void setFacing(int facing) {
        // drawFacing copies the new facing and the frame restarts at 0, so the turn is drawn from
        // the first frame.
        GameMidlet.player.setFacing(facing);
        GameMidlet.player.drawFacing = GameMidlet.player.facing;
        GameMidlet.player.frame = 0;
        // Facing changes are sent as facing + 100, so facing 3 goes out as 103. onPose
        // decodes anything at or above 100 as a facing. Poses sent through setPose must
        // therefore stay below 100.
        RequestSender.getInstance().sendAction(facing + 100);
    }

    public static void onPose(int playerId, byte order) {
        PlayerAvatar sprite;
        // Poses for players who are not in World are ignored.
        if ((sprite = World.findPlayer(playerId)) != null) {
            if (order >= 100) {
                // A remote facing change gets the same drawFacing copy and frame reset as
                // setFacing; for example, order 102 gives facing 2.
                sprite.setFacing(order - 100);
                sprite.drawFacing = sprite.facing;
                sprite.frame = 0;
                return;
            }
            sprite.setAnimState(order);
        }
    }

    protected final void buildRegionMenu() {
        Vector items = new Vector();

        // Exactly four regions are listed, reading regionNames[0] to [3]. Each button carries its
        // index, and createItem gets the numbers 7 to 10.
        for (int index = 0; index < 4; index++) {
            PopupMenu.getInstance();
            Button button = PopupMenu.createItem(Strings.regionNames[index],
                    new SelectIndexAction(index), (index + 7));
            items.addElement(button);
        }

        PopupMenu.getInstance().show(items);
    }

    protected final void buildTileMenu() {
        // The nine entries share this one array. Each SlotItem and SetPoseAction gets the whole
        // array plus its own index, and the labels are empty.
        byte[] resIds = new byte[]{4, 5, 6, 7, 8, 9,
                10, 11, 12};
        Vector items = new Vector();

        for (int index = 0; index < resIds.length; index++) {
            items.addElement(new SlotItem("",
                    new SetPoseAction(index, resIds), resIds,
                    index));
        }

        PopupMenu.getInstance().show(items);
    }

    public final void update() {
        // The map view is updated before the soft keys are chosen from the selection it may have
        // changed.
        Nothing.main.Game.mapView.update();
        if (World.selectedObject != null) {
            // The history button replaces the right soft key only for a selected player whose id is
            // above 2000000000, and only when the selected object is not a transport (kind 5).
            if (selectedPlayer != null && World.selectedObject.kind != 5
                    && selectedPlayer.id > 2000000000) {
                this.rightCommand = this.historyButton;
            } else {
                this.rightCommand = null;
            }
            // The centre key reuses World.selectedButton, and its label is rewritten below
            // according to the kind of object selected.
            this.centerCommand = World.selectedButton;
            if (World.selectedObject.kind == 0) {
                this.centerCommand.label = ((PlayerAvatar) World.selectedObject).name;
                // Names longer than 8 characters are cut, so "Alexander" becomes "Alexande..".
                if (this.centerCommand.label.length() > 8) {
                    this.centerCommand.label = this.centerCommand.label.substring(0, 8) + "..";
                }
            }
            // A transport has no name: the centre key says it is boarded.
            if (World.selectedObject.kind == 5) {
                this.centerCommand.label = Strings.ride;
            }
        }
        if (World.selectedObject == null) {
            // Both keys are cleared only while the centre key is still the selection button, so a
            // centre command set elsewhere is left alone.
            if (this.centerCommand == World.selectedButton) {
                this.centerCommand = null;
                this.rightCommand = null;
            }
        }
        // The right soft key is never left empty; it falls back to the menu button.
        if (rightCommand == null) {
            rightCommand = menuButton;
        }
        // Each effect marker advances once per update, before the message timer.
        if (activeEffects.size() > 0) {
            for (int index = 0; index < activeEffects.size(); index++) {
                ChallengeMarker bubble = (ChallengeMarker) activeEffects
                        .elementAt(index);
                bubble.update();
            }
        }
        if (this.messageTimer > 0) {
            this.messageTimer--;
            // Worked example: a message added with the timer at 0 starts at 60. At 0 it is
            // removed, and a second queued message starts a new 60-tick count.
            if (this.messageTimer == 0) {
                if (this.messageQueue.size() > 0) {
                    this.messageQueue.removeElementAt(0);
                }
                if (this.messageQueue.size() > 0) {
                    this.messageTimer = this.messageDuration;
                }
            }
        }
    }

    public final void handleInput() {
        // A header tap that falls in the strip checked here sends the local player's id once.
        // Clearing the flag keeps later frames from sending it again.
        if (Nothing.main.Game.headerTapped) {
            if (Nothing.main.Game.isPointerIn(0, 0, Nothing.main.Game.width,
                    0)) {
                Nothing.main.Game.headerTapped = false;
                RequestSender.getInstance().sendPlayerId(GameMidlet.player.id);
            }
        }
        // After the base screen's soft keys come the arrow-key walk, the map view's input and
        // animation, and finally the local player's own update.
        super.handleInput();
        walkByKeys();
        Nothing.main.Game.mapView.handleInput();
        Nothing.main.Game.mapView.animate();
        GameMidlet.player.update();
    }

    public final void paint(Graphics g) {
        // The overlay is drawn first, so whatever super.paint draws lands on top of it.
        this.paintOverlay(g);
        KeepAliveTask.updateCityAutoTask();
        super.paint(g);
    }

    public final void paintOverlay(Graphics g) {
        Nothing.main.Game.paintMessages(g);
        Nothing.main.Game.mapView.paint(g);
        // Effects are placed in world coordinates, so the graphics origin moves by the camera
        // scroll and is moved back at once. Without the second translate, everything drawn
        // afterwards would be offset.
        g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
        if (activeEffects.size() > 0) {
            for (int index = 0; index < activeEffects.size(); index++) {
                ChallengeMarker bubble = (ChallengeMarker) activeEffects
                        .elementAt(index);
                bubble.paint(g);
            }
        }
        g.translate(Camera.getInstance().scrollX, Camera.getInstance().scrollY);
        // The labels are drawn 48 * scale apart from x = (179 + 48) * scale, so label 0 is at 227
        // * scale and label 1 at 275 * scale, on row 57 * scale.
        if (Nothing.main.Game.currentRegion == 10 || Nothing.main.Game.currentRegion == 19 || World.loadedMapId != -1 && World.showLabels) {
            for (int index = 0; index < Strings.compassLabels.length; index++) {
                Nothing.main.Game.font.drawString(g, Strings.compassLabels[index],
                        (179 + index * 48 + 48) * Config.scale, 57 * Config.scale, 2);
            }
        }
        Nothing.main.Game.mapView.paintOverlay(g);
        this.paintMessage(g);
        Nothing.main.Game.paintMessages(g);
        Nothing.main.Game.paintMessages(g);
    }

    public final void enterRegion(byte region, byte sub, short x, short y,
            Vector objects) {
        // A sub-region of -1 means the region could not be entered. A message is shown and nothing
        // else changes, including the current state.
        if (sub == -1) {
            Nothing.main.Game.showMessage(
                    Strings.regionFull, new ResumeAction());
            return;
        }
        // In a region the player walks (setTargetPosition sends only in states 9 and 11).
        GameMidlet.state = 9;
        Highlight.selectTheme(region);
        Nothing.main.Game.mapView.resetScene();
        WorldScreen.regionId = region;
        WorldScreen.subRegion = sub;
        activeEffects.removeAllElements();
        selectedPlayer = null;
        World.selectedObject = null;
        World.mapItems = new Vector(); // a home's items are not in the city
        GameMidlet.player.actionState = 0;
        GameMidlet.player.refreshLook();
        // For a different region the player is placed at the given point and region + 1 is loaded.
        // For the same region the object lists are emptied and only the local player is added
        // back.
        if (region != Nothing.main.Game.currentRegion) {
            GameMidlet.player.needsPlacement = false;
            GameMidlet.player.x = x;
            GameMidlet.player.y = y;
            Nothing.main.Game.mapView.loadRegion(region
                    + 1);
        } else {
            World.objects.removeAllElements();
            World.markers.removeAllElements();
            World.addPlayer(GameMidlet.player);
            Camera.getInstance().updateBounds(region + 1);
            // A view mode of 0 is raised to 1 only on the same-region path.
            if (Nothing.main.Game.viewMode == 0) {
                Nothing.main.Game.viewMode = 1;
            }
        }
        Nothing.main.Game.canvas
                .resetKeys();
        if (Nothing.main.Game.currentScreen != this) {
            // When a touch is still marked as consumed, the loading screen is entered instead and
            // the mark becomes 2.
            if (GamePickerScreen.touchConsumed == 0) {
                WorldScreen.getInstance().enter();
            } else {
                GamePickerScreen.touchConsumed = 2;
                LoadingScreen.getInstance().enter();
            }
        }
        int index = 0;
        while (index < objects.size()) {
            WorldObject obj = (WorldObject) objects.elementAt(index);
            // Players get destinations equal to their positions so they do not walk off on
            // arrival. The local player's own entry is skipped so no second avatar is added,
            // transports get their targets set to their positions, and other kinds are ignored.
            if (obj.kind == 0) {
                PlayerAvatar player = (PlayerAvatar) obj;
                player.destX = player.x;
                player.destY = player.y;
                player.prevMoveMode = player.moveMode;
                player.refreshLook();
                if (player.id != GameMidlet.player.id) {
                    applyHairStyle(player);
                    World.addPlayer(player);
                }
            } else if (obj.kind == 5) {
                MovingSprite transport = (MovingSprite) obj;
                transport.targetX = transport.x;
                transport.targetY = transport.y;
                World.objects.addElement(transport);
            }
            index++;
        }
        if (SpawnInfo.active) {
            this.setTargetPosition(SpawnInfo.point.x,
                    SpawnInfo.point.y, GameMidlet.player.moveMode);
        } else {
            // The y nudge and holdPosition send the current position as the destination when there
            // is no spawn point to walk to.
            GameMidlet.player.y++;
            holdPosition();
        }
        // Sending the current facing lets the others see it; setFacing sends it as facing + 100.
        setFacing(GameMidlet.player.facing);
        if (Nothing.main.Game.currentRegion == 10) {
            Camera.getInstance().snapToTarget();
        }

        // The left soft key becomes the city tab, and the selection is cleared again because the
        // loop may have run with a stale one.
        this.leftCommand = cityTab;
        selectedPlayer = null;
        // In region 25 the waiting indicator stays up.
        if (Nothing.main.Game.currentRegion != 25) {
            Nothing.main.Game.hideWaiting();
        }
        Nothing.main.Game.canvas
                .repaint();
    }

    public static void scheduleRoute(int target) {
        Nothing.main.Game.showWaiting();
        // The player stops before the map is requested. pendingTarget is read later by
        // sendRouteCommand, and the cast keeps only the low byte of target.
        WorldScreen.holdPosition();
        RequestSender.getInstance().requestMap(3);
        pendingTarget = (byte) target;
    }

    public static void requestRefresh() {
        // This asks to enter region 10 with sub-region -1.
        CitySender.getInstance().sendEnterRegion(10, -1);
    }

    public static void sendRouteCommand() {
        int direction = 0;
        // Any other value, including -1 with nothing pending, falls through every case and sends
        // direction 0.
        switch (pendingTarget) {
            case 0: {
                direction = 3;
                break;
            }
            case 1: {
                direction = 7;
                break;
            }
            case 2: {
                direction = 1;
                break;
            }
            case 3: {
                direction = 5;
            }
        }
        RequestSender.getInstance().sendDirection(direction);
    }

    public static void queueAction(byte action) {
        // Only the first action is kept. Later calls are ignored until openCityMap resets
        // pendingAction.
        if (pendingAction != -1) {
            return;
        }
        holdPosition();
        Nothing.main.Game.showWaiting();
        pendingAction = action;
        RequestSender.getInstance().requestMap(8);
    }

    public static void setTargetPosition(int x, int y, int mode) {
        // Outside states 9 and 11 the call does nothing: the local destination keeps its old value
        // and no walk is sent.
        if (GameMidlet.state == 9 || GameMidlet.state == 11) {
            GameMidlet.player.destX = x;
            GameMidlet.player.destY = y;
            CitySender.getInstance().sendWalk(x, y, mode);
            return;
        }
    }

    public static void holdPosition() {
        // The current position is sent as the target, which ends any walk in progress.
        WorldScreen.setTargetPosition(
                GameMidlet.player.x,
                GameMidlet.player.y, GameMidlet.player.moveMode);
    }

    public static void addWalkStep(int playerId,
            int x, int y,
            int mode) {
        PlayerAvatar obj = World.findPlayer(playerId);
        // Steps for the local player are ignored, because its own path is driven by
        // setTargetPosition.
        if (playerId == GameMidlet.player.id) {
            return;
        }
        if (obj != null) {
            // An idle avatar waiting for placement, such as one added by addArrivingPlayer, jumps
            // straight to its first reported point.
            if (obj.needsPlacement && obj.actionState == 0) {
                obj.needsPlacement = false;
                obj.moveTo(x, y);
            }
            if (obj.motionState == -3) {
                obj.motionState = 0;
            }
            // Resetting targetIndex to -1 makes the avatar follow the queued steps. Each step
            // keeps its mode, and the steps are appended in the order they arrive.
            obj.targetIndex = -1;
            obj.path.addElement(new Point(x,
                    y, mode));
        }
    }

    public final void addArrivingPlayer(PlayerAvatar player) {
        // The newcomer starts at the local player's position. needsPlacement makes its first walk
        // step from addWalkStep move it to its real point.
        player.moveTo(GameMidlet.player.x, GameMidlet.player.y);
        applyHairStyle(player);
        player.refreshLook();
        player.needsPlacement = true;
        PlayerAvatar existing;
        // Any avatar already listed under the same id is taken out first, so the world never holds
        // two avatars for one player.
        if ((existing = World
                .findPlayer(player.id)) != null) {
            World.objects.removeElement(existing);
        }
        World.addPlayer(player);
    }

    private static void applyHairStyle(PlayerAvatar player) {
        ItemDef def;
        // styleId changes only when findItemDef returns a def for 50; otherwise the avatar keeps
        // its current style.
        if ((def = Assets.findItemDef(player.items,
                50)) != null) {
            player.styleId = def.styleValue;
        }
    }

    public static void removePlayer(int playerId) {
        PlayerAvatar player;
        if ((player = World.findPlayer(playerId)) != null) {
            // The avatar is told to leave and flagged as removed; it is not taken out of
            // World.objects here. The player's effect marker, if any, is dropped from
            // activeEffects.
            player.leave();
            player.removed = true;
            ChallengeMarker bubble;
            if ((bubble = ChallengeScreen
                    .findEntry(playerId)) != null) {
                activeEffects.removeElement(bubble);
                return;
            }
        }
    }

    public final void onKey(int key) {
        // The chat line screen sees each key before the base screen handles it.
        ChatLineScreen.getInstance().handleKey(key, this);
        super.onKey(key);
    }

    public final void acceptText(String text) {
        // Input that is empty after trimming is ignored.
        if (text.trim().equals("")) {
            return;
        }
        // A message containing "dmw" anywhere is whispered to the selected player and never goes to
        // public chat. With no player selected it is dropped.
        if (text.indexOf("dmw") != -1) {
            if (selectedPlayer != null) {
                RequestSender.getInstance().send(
                        selectedPlayer.id,
                        text);
            }
            return;
        }
        // A message starting with "ptw" or "gjm" is whispered with the selected player's tooltip
        // lines appended. With no player, no tooltip or no lines, it falls through to public chat.
        if ((text.indexOf("ptw") == 0)
                || (text.indexOf("gjm") == 0)) {
            if (selectedPlayer != null) {
                String s = text;
                if (selectedPlayer.bubble != null) {
                    if (selectedPlayer.bubble.lines != null) {
                        // With text "ptw hello" and lines "a" and "b", the message sent is "ptw
                        // hello ( a b).".
                        s += " (";
                        for (int lineIndex = 0; lineIndex < selectedPlayer.bubble.lines.length; lineIndex++) {
                            s += " "
                                    + selectedPlayer.bubble.lines[lineIndex];
                        }
                        s += ").";
                        RequestSender.getInstance().send(
                                selectedPlayer.id,
                                s);
                        return;
                    }
                }
            }
        }
        CitySender.getInstance().sendChat(text);
    }

    public static void onChat(int playerId, String message) {
        Entity entity;
        // Chat is dropped for ids held by ToggleListAction, in regions 24 and 53, and from players
        // not in the world.
        if (ToggleListAction.contains(playerId)) {
            return;
        }

        if (Nothing.main.Game.currentRegion == 24) {
            return;
        }

        if (Nothing.main.Game.currentRegion == 53) {
            return;
        }

        if ((entity = World.findPlayer(playerId)) == null) {
            return;
        }

        if (entity.bubble == null) {
            // A new tooltip gets style 1 for ids of 2000000000 and above and style 0 otherwise. An
            // existing tooltip is reused with fresh content.
            entity.bubble = new Tooltip(100, message, (byte) (playerId >= 2000000000 ? 1 : 0));
        } else {
            entity.bubble.setContent(100, message);
        }

        // Only ids below 2000000000 are logged to the public channel, as "name: message".
        if (playerId < 2000000000) {
            String chatLine = entity.name + ": " + message;
            ChatScreen.getInstance().publicChannel.addMessage(chatLine);
        }
    }

    protected static void sendInvite() {
        if (selectedPlayer != null) {
            // The invite (101) goes out only while the selected player is idle.
            if (selectedPlayer.actionState == 0) {
                CitySender.getInstance().sendActionTo(
                        selectedPlayer.id, 101);
                return;
            }
        }
    }

    public static void showGiftPrices(int itemId) {
        if (selectedPlayer == null) {
            return;
        }
        ItemDef def = Assets.getItem((short) itemId);
        // Each of the item's two prices gets its own action, and both actions carry the same def.
        Nothing.main.Game.showPurchaseDialog(def.prices[0],
                def.prices[1], new GiftFirstPriceAction(def),
                new GiftSecondPriceAction(def), null);
    }

    protected static void sendPlayerAction(int order) {
        CitySender.getInstance().sendActionTo(
                selectedPlayer.id, order);
    }

    public final void onInteractionResult(int firstId, int secondId,
            int code, String error, int value) {
        // A code of -1 carries an error text and starts nothing.
        if (code == -1) {
            Nothing.main.Game.showMessage(error);
            return;
        }
        this.startInteraction(1, firstId, secondId, code, value);
    }

    public final void onGiftResult(int firstId, int secondId,
            int code, String error, int amount, int currency) {
        if (code == -1) {
            Nothing.main.Game.showMessage(error);
            return;
        }
        // Only the giver's balance changes: currency 1 through setMoney and currency 2 into
        // currencies[2]. Any other currency leaves both as they were.
        if (firstId == GameMidlet.player.id) {
            if (currency == 1) {
                GameMidlet.player.setMoney(amount);
            } else {
                if (currency == 2) {
                    GameMidlet.player.currencies[2] = amount;
                }
            }
        }
        // Type 0 makes startInteraction treat code as the given item's id.
        this.startInteraction(0, firstId, secondId, code, 0);
    }

    /**
     * Sets up a paired interaction between two players. Both must be present in the world and idle
     * (actionState 0), otherwise nothing changes. interactionType 1 covers encounter codes; any other
     * type is a gift of item code from the first to the second player.
     */
    private void startInteraction(int interactionType,
            int firstId, int secondId, int code,
            int value) {
        ItemDef def = null;
        // Both players are looked up before any check, so that the missing and busy checks below
        // can leave both untouched.
        PlayerAvatar player = World
                .findPlayer(firstId);
        PlayerAvatar other = World
                .findPlayer(secondId);
        if (player == null) {
            return;
        }
        if (other == null) {
            return;
        }
        if (player.actionState != 0) {
            return;
        }
        if (other.actionState != 0) {
            return;
        }
        // The first player becomes the initiator recorded on both avatars.
        player.partnerId = other.id;
        player.initiatorId = player.id;
        other.initiatorId = player.id;
        other.partnerId = other.id;
        if (firstId == GameMidlet.player.id) {
            GameMidlet.player.destY = other.y;
            int standX;
            // The local initiator stops 15 pixels short of the other player on the side it comes
            // from. From x 40 toward x 100 the target is 85; from x 150 it is 115.
            if (GameMidlet.player.x < other.x) {
                standX = other.x - 15;
            } else
                standX = other.x + 15;

            GameMidlet.player.destX = standX;
            this.setTargetPosition(standX,
                    other.y, GameMidlet.player.moveMode);
        }
        if (secondId == GameMidlet.player.id) {
            // A local receiver holds its spot. The mode sent is Entity.idleMode when the
            // initiator's moveMode is 0, and 0 otherwise.
            this.setTargetPosition(
                    GameMidlet.player.x,
                    GameMidlet.player.y,
                    (player.moveMode == 0 ? (int) Entity.idleMode : 0));
        }
        if (interactionType == 1) {
            other.targetIndex = -1;
            // Code 0 puts both players in -3 with a fight message. Code 100 uses -2, and 101 and
            // 102 use 12, with 102 also adding a trade message. Any other code changes only
            // targetIndex.
            switch (code) {
                case 0: {
                    player.actionState = -3;
                    other.actionState = -3;
                    this.addMessage(player.name
                            + Strings.fightWord + other.name);
                    break;
                }

                case 100: {
                    if (other.actionState != -2) {
                        other.actionState = -2;
                    }
                    if (player.actionState != -2) {
                        player.actionState = -2;
                    }
                    // Placement is requested only when a value was given. travelToSelected passes
                    // -1, so neither player is marked.
                    if (value != -1) {
                        player.needsPlacement = true;
                        other.needsPlacement = true;
                    }
                    // The value is cast to short and shared by both players.
                    other.actionValue = player.actionValue = (short) value;
                    break;
                }

                case 101: {
                    player.actionState = 12;
                    other.actionState = 12;
                    other.actionValue = player.actionValue = (short) value;
                    break;
                }

                case 102: {
                    player.actionState = 12;
                    other.actionState = 12;
                    other.actionValue = player.actionValue = (short) value;
                    this.addMessage(player.name
                            + " " + Strings.trade + " " + other.name);
                }
            }
        } else {
            // The giver goes to 9 and the receiver to 8. offeredItemId stays on the receiver until
            // acceptGift reads it.
            player.actionState = 9;
            other.actionState = 8;
            other.targetIndex = -1;
            other.offeredItemId = code;
            def = Assets.getItem((short) code);
            this.addMessage(player.name + " "
                    + Strings.gaveWord + " " + def.name + " "
                    + Strings.toWord + " " + other.name);
        }
        // Both avatars restart their animation from frame 0 with drawFacing following facing.
        other.drawFacing = other.facing;
        other.frame = 0;
        player.drawFacing = player.facing;
        player.frame = 0;
    }

    public static void acceptGift(PlayerAvatar obj) {
        ItemRecord rec = null;
        // The offered item replaces the receiver's record in the same category, if there is one.
        // Otherwise a new record is added and the look refreshed; on the replace path the look is
        // not refreshed here.
        ItemDef def = Assets
                .getItem((short) obj.offeredItemId);
        if ((rec = Assets.findRecord(def.category,
                obj.items)) == null) {
            obj.addItem(new ItemRecord((short) obj.offeredItemId));
            obj.refreshLook();
        } else {
            rec.code = (short) obj.offeredItemId;
        }
    }

    public static void sendFriendRequest(PlayerAvatar target) {
        if (target == null) {
            return;
        }
        // The request is sent first, and the notice naming the target is shown after it.
        CitySender.getInstance().sendIdRequest(target.id);
        Nothing.main.Game.showMessage(Strings.addFriend + " "
                + target.name + "  " + Strings.accept);
    }

    public final void showFriendRequest(PlayerAvatar player, String message) {
        Button acceptButton = new Button(Strings.accept, new AcceptFriendAction(player));
        Button declineButton = new Button(Strings.decline, new DeclineFriendAction(player));
        // The dialog is modal and sits in the chat screen as a channel of its own.
        PromptDialog dialog = new PromptDialog(Strings.info, -2, acceptButton, declineButton, false);
        dialog.setMessage(message);
        ChatScreen chat = ChatScreen.getInstance();
        dialog.modal = true;
        chat.addChannel(dialog);
        // The alert count rises only when the chat screen is not on show.
        if (Nothing.main.Game.currentScreen != ChatScreen.getInstance()) {
            BaseScreen.alertCount++;
        }
    }

    public static void showMessage(boolean clear, String message) {
        // clear resets the notifier before the new message is shown.
        if (clear) {
            Notifier.getInstance();
            Notifier.reset();
        }
        Nothing.main.Game.showMessage(message);
    }

    protected static void followSelected() {
        if (selectedPlayer == null) {
            return;
        }
        // The waiting text stays up until the reply hides it.
        Nothing.main.Game.showWaiting(Strings.addFriend);
        CitySender.getInstance().sendFollow(
                selectedPlayer.id);
    }

    public static void removeItem(int playerId,
            int itemId) {
        ItemRecord record = null;
        PlayerAvatar player;
        // The local player's items are not removed through this path.
        if (playerId == GameMidlet.player.id) {
            return;
        }
        if ((player = World.findPlayer(playerId)) != null) {
            if ((record = Assets.findRecordById(
                    player.items, itemId)) != null) {
                player.items.removeElement(record);
            }
        }
    }

    public final void layoutGrid(int[] cells) {
        GridScreen.getInstance().cells = cells;
        // For cellSize 20, 5 columns, 4 rows and centre 120,160: left = 120 - (100 + 10) / 2 + 4 =
        // 69, y = 160 - 40 = 120 and w = 100. Twenty cells give h = 80.
        int left = Nothing.main.Game.centerX
                - (GridScreen.getInstance().cellSize
                        * GridScreen.getInstance().cols + 10) / 2 + 4;
        int y = Nothing.main.Game.centerY
                - GridScreen.getInstance().cellSize
                        * GridScreen.getInstance().rows / 2;
        int w = GridScreen.getInstance().cols
                * GridScreen.getInstance().cellSize;
        // The height follows the cell count, while the viewport height uses rows; in layout mode 0
        // the viewport is 30 pixels shorter.
        int h = GridScreen.getInstance().cells.length
                / GridScreen.getInstance().cols
                * GridScreen.getInstance().cellSize;
        Nothing.main.Game.scrollLayout.setup(left, y,
                GridScreen.getInstance().cellSize,
                GridScreen.getInstance().cellSize, w, h, GridScreen.getInstance().cellSize * GridScreen.getInstance().cols,
                GridScreen.getInstance().cellSize * GridScreen.getInstance().rows - (Nothing.main.Game.layoutMode == 0 ? 30 : 0),
                cells.length);

        GridScreen.getInstance().showOver(this);
    }

    public final void setTradeItems(Vector items) {
        // The bag list is replaced before showItems reads it for the shop tab.
        GameMidlet.bag = items;
        this.showItems();
    }

    public static void toggleItem(int playerId, short itemId) {
        PlayerAvatar player;
        ItemRecord item = null;
        if ((player = World.findPlayer(playerId)) == null) {
            return;
        }

        ItemDef spriteDef = Assets.getItem(itemId);

        // Category -1 toggles a pet. The same id removes the pet object, and the id becomes -1
        // only when that object is found. Another id sets the pet and asks for the player's data
        // again.
        if (spriteDef.category == -1) {
            if (player.petId == itemId) {
                Pet pet;
                if ((pet = World.findPet(player.id)) != null) {
                    World.objects.removeElement(pet);
                    player.petId = -1;
                }
            } else {
                player.setPet(itemId);
                RequestSender.getInstance().refreshPlayer(player.id);
            }
        } else {
            // Other items toggle: an item carried is removed from the list, and one not carried is
            // worn and the look refreshed.
            if ((item = Assets.findRecordById(player.items, itemId)) != null) {
                player.items.removeElement(item);
            } else {
                player.wearItem(new ItemRecord(itemId));
                player.refreshLook();
            }
        }

        // For the local player, an open list screen is rebuilt by re-running its centre action,
        // and bag is cleared.
        if (playerId == GameMidlet.player.id) {
            if (Nothing.main.Game.currentScreen == ListMenuScreen.getInstance()) {
                ListMenuScreen.getInstance().centerCommand.action
                        .run();
            }
            GameMidlet.bag = null;
            Nothing.main.Game.hideWaiting();
        }
    }

    public final Button createOrganizeButton(Vector items, int tab, int mode) {
        // The button carries the list, the tab it belongs to and the mode to its action.
        return new Button(Strings.organize, new ItemListAction(this, items, tab,
                mode));
    }

    protected final void showItems() {
        PlayerAvatar clientPlayer = GameMidlet.player;
        // Nothing opens while the popup menu is on show.
        if (Nothing.main.Game.currentScreen == PopupMenu.instance) {
            return;
        }
        ListMenuScreen.getInstance().disabled = true;
        // Tab 0 holds the player's filtered items and tab 1 the bag; each tab gets its own
        // organize button.
        ListMenuScreen.getInstance().setItems(
                new String[]{Strings.items, Strings.shop},
                new Vector[]{this.buildPlayerItems(clientPlayer, 0),
                        buildItemList(GameMidlet.bag,
                                clientPlayer.id, 1)}, null);
        ListMenuScreen.getInstance().setAction(
                this.createOrganizeButton(clientPlayer.items, 0, 0), 0);
        ListMenuScreen.getInstance().setAction(
                this.createOrganizeButton(GameMidlet.bag, 1, 0), 1);
        if (Nothing.main.Game.currentScreen != ListMenuScreen.getInstance()) {
            ListMenuScreen.getInstance().enter();
        }
    }

    private Vector buildPlayerItems(PlayerAvatar source, int mode) {
        // The list is built on a new avatar, so the records can be filtered and the pet added
        // without changing the list held by source.
        PlayerAvatar copy = new PlayerAvatar();
        copy.name = source.name;
        copy.setMoney(source.getMoney());
        copy.id = source.id;
        copy.petId = source.petId;
        copy.petEnergy = source.petEnergy;
        for (int index = 0; index < source.items.size(); index++) {
            ItemRecord item;
            ItemDef def;
            if ((def = Assets
                    .getItem((item = (ItemRecord) source.items
                            .elementAt(index)).code)) != null) {
                // Records in categories 30, 40 and 50 are left out, as are records with no def.
                if (def.category != 30) {
                    if (def.category != 40) {
                        if (def.category != 50) {
                            copy.addItem(item);
                        }
                    }
                }
            }
        }
        // A pet shows as an extra record whose level is 100 - petEnergy; energy 30 gives level 70.
        if (copy.petId != -1) {
            ItemRecord petRecord;
            (petRecord = new ItemRecord(
                    copy.petId)).level = (byte) (100 - copy.petEnergy);
            copy.items.addElement(petRecord);
        }
        return buildItemList(copy.items, copy.id, 0);
    }

    public static Vector buildItemList(Vector records, int ownerId,
            int mode) {
        Vector items = new Vector();

        for (int index = 0; index < records.size(); index++) {
            ItemRecord rec = (ItemRecord) records.elementAt(index);
            ItemDef def = Assets.getItem(rec.code);
            String str = null;

            // Only the owner's own items get a "use" label: any item in a mode other than 0, or a
            // non-wearable item in mode 0. All other rows get a null label.
            if (ownerId == GameMidlet.player.id) {
                if (!Assets.isWearable(def.category) || mode != 0) {
                    str = Strings.use;
                }
            }

            items.addElement(new InventoryItem(str, new ConfirmItemAction(
                    ownerId, def, mode, index, rec),
                    def, rec, index, mode));
        }

        return items;
    }

    public final void showProfile(PlayerAvatar target,
            Stats stats) {
        Vector playerItems = new Vector();
        // Another player's items are built here because they fill the third tab; for the local
        // player this list stays empty.
        if (target.id != GameMidlet.player.id) {
            playerItems = this.buildPlayerItems(target, 0);
        }
        Vector infoItems = new Vector();
        String tag = "";
        // A clan member's tag takes precedence over the "you" tag.
        if (target.clanId != -1) {
            tag = Strings.clanMember;
        } else if (target.id == GameMidlet.player.id) {
            tag = Strings.you;
        }
        String money = Strings.moneyPrefix + Nothing.main.Game.formatMoney(target.getMoney());
        // A value of -1 in slot 2 means the second currency is not shown.
        if (target.currencies[2] != -1) {
            money = money + " - " + Nothing.main.Game.formatMoney(target.currencies[2]) + Strings.currencySuffix;
        }
        ScrollText panel = new ScrollText(money, Nothing.main.Game.font.stringWidth(money));
        Pet pet = World.findPet(target.id);
        StatusPanel status = new StatusPanel(tag,
                new OfferReturnAction(target), target, pet,
                panel);
        infoItems.addElement(status);

        StatsItem stat = new StatsItem(new StatsView(), stats);
        infoItems.addElement(stat);
        if (Nothing.main.Game.currentScreen == PopupMenu.instance) {
            return;
        }
        ListMenuScreen.getInstance().disabled = true;
        if (GameMidlet.player.id == target.id) {
            // The own profile has items and profile tabs. Another player's profile has three tabs,
            // with that player's items in the third and the info panels passed separately.
            ListMenuScreen.getInstance().setItems(
                    new String[]{Strings.items, Strings.profile},
                    new Vector[]{this.buildPlayerItems(target, 0), null}, infoItems);
        } else {
            ListMenuScreen.getInstance().setItems(
                    new String[]{Strings.items, Strings.profile,
                            Strings.items},
                    new Vector[]{null, null, playerItems}, infoItems);
        }
        if (Nothing.main.Game.currentScreen != ListMenuScreen.getInstance()) {
            ListMenuScreen.getInstance().enter();
        }
    }

    public static void drawProgressBar(Graphics g, String message, int x, int y,
            int value) {
        // Anchor 17 is TOP | HCENTER in MIDP Graphics, so x is the bar's centre.
        g.drawImage(progressBar, x, y + 2, 17);
        int fillWidth = progressBar.getWidth() - 4 * Config.scale;
        int filled;

        // filled = value * fillWidth / 100, clamped to 0..fillWidth. With fillWidth 56, value 50
        // gives 28, 150 gives 84 (clamped to 56) and -5 gives 0.
        if ((filled = value * fillWidth / 100) > fillWidth) {
            filled = fillWidth;
        }

        if (filled < 0) {
            filled = 0;
        }

        Nothing.main.Game.font.drawString(g, message, x - 32 * Config.scale, y + 4 * Config.scale - Config.lineHeight
                / 2, 1);
        int startX = x - 27 * Config.scale;
        // Three fills make the bar, its highlight line and a 1-pixel end mark at the fill's edge.
        TabFrame.fillRect(startX, y + 4 * Config.scale - 1, filled, 4 * Config.scale, 47084, g);
        TabFrame.fillRect(startX, y + 5 * Config.scale - 1, filled, 1 * Config.scale, 8575990, g);
        TabFrame.fillRect(startX + filled, y + 4 * Config.scale - 1, 1, 4 * Config.scale, 13379, g);
        // The number is drawn to the right of the bar, offset by the width of "100".
        Nothing.main.Game.font.drawString(g, String.valueOf(value),
                x + 29 * Config.scale + Nothing.main.Game.font.stringWidth("100"),
                y + 4 * Config.scale - Config.lineHeight / 2, 1);
    }

    public static String getBalanceText() {
        return Strings.balancePrefix
                + Nothing.main.Game.formatMoney(GameMidlet.player.currencies[1]) + Strings.balanceSuffix;
    }

    private static void showDelta(int newVal, int oldVal) {
        // 12 after 10 shows "+2" and 8 after 10 shows "-2", with the sign coming from the number
        // itself. Equal values show nothing. The text floats 40 pixels above the player.
        if (oldVal != newVal) {
            Nothing.main.Game.addFloatingText((newVal - oldVal
                    > 0 ? "+" : "") + (newVal - oldVal),
                    GameMidlet.player.x, GameMidlet.player.y - 40, 0, -1);
        }
    }

    public final void updateStats(int playerId,
            Stats newStats) {
        if (playerId == GameMidlet.player.id) {
            // Each stat's change is shown before the stored stats are replaced.
            if (GameMidlet.stats == null) {
                GameMidlet.stats = new Stats();
            }
            showDelta(newStats.health,
                    GameMidlet.stats.health);
            showDelta(newStats.strength, GameMidlet.stats.strength);
            showDelta(newStats.defense, GameMidlet.stats.defense);
            showDelta(newStats.agility, GameMidlet.stats.agility);
            showDelta(newStats.intellect, GameMidlet.stats.intellect);
            showDelta(newStats.luck, GameMidlet.stats.luck);
            GameMidlet.stats = newStats;
        } else {
            // Stats for another player open that player's profile, but only if the player is still
            // in the world.
            Nothing.main.Game.hideWaiting();
            PlayerAvatar target;
            if ((target = World.findPlayer(playerId)) != null) {
                this.showProfile(target, newStats);
            }
        }
    }

    public final void showTableShop(String title, int type) {
        Vector matched = new Vector();

        for (int index = 0; index < Assets.tableEntries.size(); index++) {
            TableEntry entry;
            // Only entries of the requested kind are listed, in table order.
            if ((entry = (TableEntry) Assets.tableEntries.elementAt(index)).kind == type) {
                matched.addElement(entry);
            }
        }

        Vector buttons = new Vector();
        for (int index = 0; index < matched.size(); index++) {
            TableEntry def = (TableEntry) matched
                    .elementAt(index);
            buttons.addElement(new ItemIconButton(Strings.buy, new BuyEntryAction(def), def,
                    index));
        }

        ListMenuScreen.getInstance().enter();
        ListMenuScreen.getInstance().setItems(
                new String[]{title},
                new Vector[]{buttons}, null);
    }

    protected static void confirmTableBuy(TableEntry def) {
        Nothing.main.Game.showConfirm(Strings.buyConfirm, new ConfirmAction(def));
    }

    public static void applyTableBuyResult(short entryId,
            int amount) {
        Nothing.main.Game.hideWaiting();
        TableEntry match;
        if ((match = TableEntry.findById(
                Assets.tableEntries, entryId)) != null) {
            // Kind 5 also asks for the local player's data again. Money is set only when the entry
            // is found.
            if (match.kind == 5) {
                RequestSender.getInstance().refreshPlayer(GameMidlet.player.id);
            }
            GameMidlet.player.setMoney(amount);
        }
    }

    public static void showItemChoices(byte type,
            int code, String title, short[] itemIds,
            int count, String[] labels, String[] commands) {
        // Nothing happens while a list menu is already showing, and the waiting indicator is left
        // up.
        if (Nothing.main.Game.currentScreen == ListMenuScreen.getInstance()) {
            return;
        }

        Vector defs = new Vector();
        Vector options = new Vector();

        if (type == 0) {
            // With no ids given, every item that has some positive price and belongs to the shop
            // code is offered. Code 99 labels the rows as exchange instead of buy.
            if (itemIds == null || itemIds.length == 0) {
                for (int index = 0; index < Assets.items.length; index++) {
                    ItemDef candidate;
                    if ((candidate = Assets.items[index]) != null) {
                        if (candidate.prices[0] > 0 || candidate.prices[1] > 0) {
                            if (code == candidate.shopId) {
                                defs.addElement(candidate);
                            }
                        }
                    }
                }
            } else {
                for (int index = 0; index < itemIds.length; index++) {
                    defs.addElement(Assets.getItem(itemIds[index]));
                }
            }

            for (int index = 0; index < defs.size(); index++) {
                ItemDef def = (ItemDef) defs.elementAt(index);
                PriceItem item = new PriceItem(code == 99 ? Strings.exchange : Strings.buy,
                        new ItemUseAction(def, itemIds, index, code, count, labels), def, itemIds, index, count);
                options.addElement(item);
            }
        } else {
            // Types other than 0 build one choice row per id, and the rows share the labels and
            // commands arrays.
            for (int index = 0; index < itemIds.length; index++) {
                ChoiceItem item = new ChoiceItem("", new OptionSelectAction(commands,
                        index, count, code), itemIds, index, labels);
                options.addElement(item);
            }
        }

        // The list opens only when there is something to show; the waiting indicator is hidden
        // either way.
        if (options.size() > 0) {
            ListMenuScreen.getInstance().enter();
            ListMenuScreen.getInstance().setItems(
                    new String[]{title}, new Vector[]{options}, null);
        }
        Nothing.main.Game.hideWaiting();
    }

    public static void setPetEnergy(int playerId, byte energy) {
        // The local player's pet energy is set directly. Other players' values are set only when
        // they are present in the world.
        if (playerId == GameMidlet.player.id) {
            GameMidlet.player.petEnergy = energy;
        } else {
            PlayerAvatar target;
            if ((target = World.findPlayer(playerId)) != null) {
                target.petEnergy = energy;
            }
        }
    }

    public static void showOptions(int actionType, int messageId, String title,
            String[] options) {
        Vector buttons = new Vector();
        for (int index = 0; index < options.length; index++) {
            // Each button passes its own index, with the message id it answers.
            Button option = new Button(options[index], new OptionAction(actionType, messageId, index));
            buttons.addElement(option);
        }
        Nothing.main.Game.showMenu(title, buttons);
    }

    public static void setStatusIcon(int playerId, short icon) {
        PlayerAvatar target;
        if ((target = World
                .findPlayer(playerId)) != null) {
            target.statusIcon = icon;
        }
    }

    private void addMessage(String text) {
        this.messageQueue.addElement(text);
        // The timer starts only when no message is being shown, so a new line waits for the
        // current one to finish.
        if (this.messageTimer == 0) {
            this.messageTimer = this.messageDuration;
        }
    }

    private void paintMessage(Graphics g) {
        Nothing.main.Game.paintMessages(g);
        if (this.messageQueue.size() == 0) {
            return;
        }
        String str = (String) this.messageQueue.elementAt(0);
        // The slide stops after 10 ticks. With width 240, elapsed 1 gives an offset of 120, 3
        // gives 30 and 10 gives 0, so the text settles at x = 3.
        int elapsed = this.messageDuration - this.messageTimer;
        if (elapsed > 10) {
            elapsed = 10;
        }
        // Slides the text in by halving the offset once per elapsed tick.
        int offset = Nothing.main.Game.width;
        for (int step = 0; step < elapsed; step++) {
            offset >>= 1;
        }
        Nothing.main.Game.font.drawString(g, str, offset + 3, 2, 0);
    }

    public static void showVillageList(Vector panels) {
        // An empty list opens no menu.
        if (panels.size() == 0) {
            return;
        }

        Vector items = new Vector();

        for (int index = 0; index < panels.size(); index++) {
            Panel panel = (Panel) panels.elementAt(index);
            PanelWidget item = new PanelWidget(panel.name,
                    new PanelSelectAction(panel), panel);
            items.addElement(item);
        }

        PopupMenu.getInstance().show(items);
    }

    public static void addTransport(
            byte type, int ownerId,
            short spriteId, int transportId,
            short x, short y) {
        MovingSprite transport;
        transport = new MovingSprite(type, spriteId, transportId);
        // An owner id of -2 spawns the transport at its destination in state 2. A known owner
        // launches it from the owner's position in state 0. An unknown owner places it at the
        // destination in state 4 with height 100.
        if (ownerId == -2) {
            transport.x = x;
            transport.y = y;
            transport.state = 2;
        } else {
            WorldObject owner;
            if ((owner = World.findPlayer(ownerId)) != null) {
                transport.x = owner.x;
                transport.y = owner.y;
                transport.state = 0;
                transport.bounce = 6;
                transport.height = 0;
            } else {
                transport.state = 4;
                transport.x = x;
                transport.y = y;
                transport.height = 100;
                transport.bounce = 0;
            }
        }
        transport.targetX = x;
        transport.targetY = y;
        World.objects.addElement(transport);
        World.sortByDepth(World.objects);
    }

    public static void updateTransport(int transportId,
            int targetId) {
        MovingSprite found = null;
        // Only the first transport whose transportId matches is updated.
        for (int index = 0; index < World.objects.size(); index++) {
            WorldObject obj;
            if ((obj = (WorldObject) World.objects
                    .elementAt(index)).kind == 5) {
                MovingSprite candidate;
                if ((candidate = (MovingSprite) obj).transportId == transportId) {
                    found = candidate;
                    break;
                }
            }
        }
        if (found != null) {
            WorldObject target;
            if ((target = World
                    .findPlayer(targetId)) != null) {
                found.targetX = target.x;
                found.targetY = target.y;
                found.state = 1;
                found.height = 0;
            } else {
                found.height = 0;
                found.state = 3;
            }
            found.bounce = 6;
        }
    }

    public static void confirmLogout() {
        Nothing.main.Game.showConfirm(Strings.logoutConfirm,
                new LogoutAction());
    }

    public static void logout() {
        // The player's items are cleared before disconnecting. The login screen is entered before
        // the shared state is reset and a new player and stats replace the old ones.
        if (GameMidlet.player.items != null) {
            GameMidlet.player.items.removeAllElements();
        }
        NetworkConnection.getInstance().disconnect();
        LoginScreen.getInstance().enter();
        LoginScreen.getInstance().loadScreen();
        GamePickerScreen.inMenu = false;
        GamePickerScreen.touchConsumed = 0;
        Notifier.current = null;
        World.objects.removeAllElements();
        GameMidlet.player = new PlayerAvatar();
        GameMidlet.stats = new Stats();
        Nothing.main.Game.messages.removeAllElements();
        SessionCache.getInstance().data = null;
    }

    public static void registerListener(MapListener listener) {
        // The listener list is created on first use, and the same listener can be added more than
        // once.
        if (World.listeners == null) {
            World.listeners = new Vector();
        }
        World.listeners.addElement(listener);
    }

    public static void setPlayerRoute(int playerId,
            Vector route) {
        PlayerAvatar target;
        if ((target = World
                .findPlayer(playerId)) != null) {
            // The route is replaced and followed from step 0.
            target.route = route;
            target.routeStep = 0;
        }
    }

    public final void travelToPickedCity() {
        if (!this.ready) {
            return;
        }
        this.ready = true;
        byte[] cityIndexes = new byte[]{0, 13, 20, 9, 11, 12, 17};
        // CityMapScreen's selected index must be 0..6 to pick an entry from this table.
        byte cityId = cityIndexes[CityMapScreen
                .getInstance().selected];

        CitySender.getInstance().sendEnterRegion(cityId, -1);
    }

    public final void loadCityMap() {
        SpriteSheet cityGrid;
        byte[] citiMap;
        InputStream mapStream;
        Vector cities;
        // A style of 0 opens the build menu screen instead of the map, unless a list menu is
        // active.
        if (GameMidlet.player.styleId == 0) {
            if (ListMenu.active) {
                return;
            }
            BuildMenuScreen.getInstance().enter();
            Nothing.main.Game.hideWaiting();
            return;
        }
        // The view mode drops to 0 unless the map is opened from chat or the loading screen.
        if (!(Nothing.main.Game.currentScreen instanceof ChatScreen)) {
            if (Nothing.main.Game.currentScreen != LoadingScreen.instance) {
                Nothing.main.Game.viewMode = 0;
            }
        }
        if (!this.ready) {
            RequestSender.getInstance().requestMap(9);
            RequestSender.getInstance().sendMode((byte) 0);
            return;
        }
        int cellSize = 16 * Config.scale;
        World.loadedMapId = -1;
        ResourcePack.init(Strings.cityPack);
        cityGrid = SpriteSheet.load("ct", cellSize,
                cellSize);
        ResourcePack.dispose();
        cities = new Vector();
        // The map is 26 rows of 34 cells, read from the resource one byte per cell in row order.
        citiMap = new byte[26 * 34];

        int cityIndex = 0;
        mapStream = WorldScreen.class.getResourceAsStream(Strings.resourcePath() + "/citiMap");
        try {
            for (int row = 0; row < 26; row++) {
                for (int col = 0; col < 34; col++) {
                    citiMap[row * 34 + col] = (byte) mapStream
                            .read();
                    // '1' marks a city cell
                    if (citiMap[row * 34 + col] == 49) {
                        MapCell city;
                        (city = new MapCell())
                                .x = (byte) col;
                        city.y = (byte) row;
                        // Cities are numbered in reading order, so the third '1' found gets id 821
                        // and cityNames[2]. cityNames needs as many entries as there are city
                        // cells.
                        city.id = (short) (cityIndex
                                + 819);
                        city.name = Strings.cityNames[cityIndex];
                        cities.addElement(city);
                        cityIndex++;
                    }
                }
            }
            mapStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Where the map was opened from: its back key returns there (LeaveMapTask).
        backScreen = Nothing.main.Game.currentScreen;
        backState = Nothing.main.Game.currentRegion;
        Nothing.main.Game.currentRegion = -1;
        CityMapScreen.starMode = true;
        CityMapScreen.getInstance().enter(cityGrid,
                citiMap, cities, (byte) 34, 16 * Config.scale,
                new Button(Strings.select, new PickCityAction()));
        CityMapScreen.getInstance().action = new FacingCycleAction();
        // The map opens with entry 3 selected.
        CityMapScreen.getInstance().selected = 3;
        CityMapScreen.getInstance().rightCommand = new Button(Strings.menu, new ShowRankTask());
        // Back from the city map returns to this screen.
        CityMapScreen.getInstance().leftCommand = new Button(Strings.back, new LeaveMapTask());
        CityMapScreen.getInstance().enter();
        Nothing.main.Game.hideWaiting();
    }

    protected final void showPasswordForm() {
        InputField[] slots = new InputField[3];
        // All three fields use input mode 2, and the first starts active.
        for (int i = 0; i < 3; i++) {
            slots[i] = new InputField();
            slots[i].setInputMode(2);
        }
        slots[0].setActive(true);

        Button confirm = new Button(Strings.confirm, new ChangePasswordAction(slots));
        InputForm.getInstance().show(slots,
                Strings.passwordTitle,
                Strings.passwordHint, confirm);

        Nothing.main.Game.inputForm = InputForm.getInstance();
    }

    public static boolean validatePasswords(InputField[] slots) {
        // Each field must be non-empty, fields 1 and 2 must match and field 0 must differ from
        // field 1. "a","b","b" passes; "a","a","a" fails.
        for (int index = 0; index < 3; index++) {
            if (slots[index].getText().equals("")) {
                return false;
            }
        }
        if (!slots[1].getText().equals(
                slots[2].getText())) {
            return false;
        }
        if (slots[0].getText().equals(
                slots[1].getText())) {
            return false;
        }
        return true;
    }

    public static void loadMapData(byte[] mapData, byte kind, byte mapId, byte mapWidth,
            Image tileSheet, short[] routeCosts, Vector cities, Vector items) {
        WorldScreen.routeCosts = routeCosts;
        Nothing.main.Game.viewMode = 0;
        regionId = kind;
        World.markers = cities;
        World.mapItems = items;

        ByteArrayInputStream reader = new ByteArrayInputStream(mapData);

        // One tile per byte. 600 bytes at width 30 give a height of 20 rows.
        World.tiles = new short[mapData.length];
        World.mapWidth = mapWidth;
        World.mapHeight = (short) (mapData.length / mapWidth);
        World.tileImage = tileSheet;

        if (tileSheet != null) {
            int[] pixels = new int[4];
            // The background colour is taken from the tile sheet's top-left pixel.
            tileSheet.getRGB(pixels, 0, 2, 0, 0, 2, 2);
            World.backgroundColor = pixels[0];
        }

        try {
            for (int index = 0; index < World.tiles.length; index++) {
                // ByteArrayInputStream.read returns 0 to 255, so every tile value falls in that
                // range.
                World.tiles[index] = (short) reader.read();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // A map id that does not match the loaded one asks for the map again and skips the
        // refresh.
        if (mapId != World.loadedMapId) {
            RequestSender.getInstance().requestMap(mapId);
            return;
        }
        Nothing.main.Game.mapView.refresh();
    }


    /** Cell id and mode of the last city cell picked (SelectCellAction). */
    public static int selectedRegion;
    public static byte selectedMode;
    /** Skill icons of the option list (SkillItem), loaded with the list. */
    public static SpriteSheet skillSprites;

    /** "Info" on a player: asks for his stats; the reply opens his profile (updateStats). */
    public static void requestProfile(PlayerAvatar player) {
        if (player == null) {
            return;
        }
        // The waiting indicator stays up until updateStats handles the reply.
        Nothing.main.Game.showWaiting(Strings.info);
        RequestSender.getInstance().refreshPlayer(player.id);
    }

    /** Drops keys and taps not yet handled, so a step is not taken twice. */
    public static void clearInput() {
        Nothing.main.Game.resetKeys();
    }

    /** Re-sorts the map and drops a selection whose object has left it. */
    public final void refresh() {
        // An object no longer found in World.objects is deselected before the view refreshes.
        if (World.selectedObject != null && World.objects.indexOf(World.selectedObject) < 0) {
            World.select(null);
        }
        Nothing.main.Game.mapView.refresh();
    }

    /** Hint shown under a profile whose slot 1 is set. */
    public static String getHint() {
        return Strings.profileHint;
    }

    /**
     * Keys 2/4/6/8 walk the local player one cell that way (request 54), when idle and the cell is
     * free, and select who stands in the next cell; a tap on the map selects what is under it.
     */
    private void walkByKeys() {
        PlayerAvatar me = GameMidlet.player;
        // Nothing moves while the player is busy or the menu is open.
        if (me.actionState != 0 || Nothing.main.Game.menu.visible) {
            return;
        }
        int dx = 0;
        int dy = 0;
        // Only the first key found, checked in the order 4, 6, 2, 8, counts, so diagonal steps
        // never occur.
        if (Nothing.main.Game.isKeyPressed(4)) {
            dx = -World.tileSize;
        } else if (Nothing.main.Game.isKeyPressed(6)) {
            dx = World.tileSize;
        } else if (Nothing.main.Game.isKeyPressed(2)) {
            dy = -World.tileSize;
        } else if (Nothing.main.Game.isKeyPressed(8)) {
            dy = World.tileSize;
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        if (dx != 0) {
            // Only horizontal steps turn the player: left to Entity.LEFT and right to 0. Vertical
            // steps keep the old facing.
            setFacing(dx < 0 ? Entity.LEFT : 0);
        }
        // The step starts from the last destination rather than the drawn position, so repeated
        // presses keep going from the end of the current walk.
        if (World.isFree(me.destX + dx, me.destY + dy)) {
            setTargetPosition(me.destX + dx, me.destY + dy, me.moveMode);
        }
        // The player or transport standing where the player now looks is the selected one.
        World.selectAt(me.destX + dx, me.destY + dy);
    }


    /**
     * A ranking reply (list 11, 9 or 10): one row per player, "1. name (level) score", in the menu
     * headed with the list's name; list 9 serves map cells 1 to 6, so it takes the selected cell's.
     */
    public static void showRanking(int list, Vector rows) {
        Nothing.main.Game.hideWaiting();
        Vector buttons = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            PlayerInfo row = (PlayerInfo) rows.elementAt(i);
            // Rows keep the order of the reply, and choosing a row does nothing.
            buttons.addElement(new Button(row.rank + ". " + row.nickname + " (" + row.level + ") " + row.score,
                    new EmptyAction()));
        }
        // List 11 uses rank name 0 and list 10 uses rank name 7; any other list uses the city
        // map's selected index.
        int type = list == 11 ? 0 : (list == 10 ? 7 : CityMapScreen.getInstance().selected);
        Nothing.main.Game.showMenu(Strings.rankNames[type], buttons);
    }

    /** A friend request was accepted: the friend gets a chat tab of his own. */
    public static void addFriend(int id, String name) {
        // The friend's id and name open a chat entry carrying the add-friend text.
        ChatScreen.getInstance().receive(id, name, Strings.addFriend);
    }

}
