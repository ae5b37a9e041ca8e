/*
 * Runs the farm screen. It rebuilds the farm map from map file 25, widened for the pond and pen
 * extensions, lays the owned plots and the feeding slots onto it, and works out each frame which
 * centre, left and right soft-key actions fit the cell in front of the player. Reply handlers such
 * as enter, addHarvest, addProducts, onItemSold and onAnimalSold update the shared static vectors
 * plots, seeds, tools, stock and animals, while menu Actions call back into showPlotMenu,
 * useItemOnPlot, plantSeed and others to send requests. A tool use first walks the player to its
 * cell through setActionTarget; update then plays the action's frames and places a marker, and
 * cancelAction ends the action after 21 updates, applying a bare clear or water locally. A fresh
 * enter must run before update or paint, because it creates cursor, plotOrigins and the map
 * anchors they read.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single screen instance, reached through getInstance. Most farm state is static, so it outlives a
 * farm visit until enter or resetFarm replaces it.
 */
public final class FarmWorld extends BaseScreen {

	/**
	 * Created on the first getInstance call.
	 */
	private static FarmWorld instance;

	/**
	 * Id of the farm shown. Comparing it with GameMidlet.player.id tells one's own farm from a
	 * friend's, and every farm request carries it.
	 */
	public static int ownerId;
	/**
	 * Drawn above nameAnchor by paintOverlay. enter falls back to the local player's name when no
	 * display name exists.
	 */
	private String ownerName;
	/** The owner of the friend's farm shown: once one stands on his farm he is no more among the map's players. */
	private static PlayerAvatar owner;
	/**
	 * One FarmPlot per owned cell, indexed the way findPlotIndex numbers cells (field * 12 +
	 * cell). The first unowned index, plots.size(), is the buy-land cell.
	 */
	public static Vector plots;
	/**
	 * Seed entries. loadState replaces the vector, addItemToStock merges into it, and plantCrop
	 * decrements an entry and removes it at zero.
	 */
	private static Vector seeds = new Vector();
	/**
	 * Owned tool entries; findItemDef resolves each entry's itemId to its catalogue FarmTool.
	 */
	public static Vector tools = new Vector();
	/**
	 * Items listed after the stock in the stock tab. onItemSold removes one when the sold id is
	 * not found in stock.
	 */
	private static Vector pendingItems = new Vector();
	/**
	 * Harvested crops and animal products, keyed by itemId, with the unit sell price in prices[0].
	 */
	public static Vector stock;
	/**
	 * Feeding-slot positions in pixels, one Point per animal type with z holding the animalType.
	 * Rebuilt by placeFeedingSlots on each fresh enter.
	 */
	public static Vector herdSlots;
	public static Vector penSlots;
	/**
	 * Walkers on the current farm; each one is also added to World.walkers.
	 */
	public static Vector animals = new Vector();
	/**
	 * Two queues of thrown feed particles that are not yet settled, both cleared on entering a
	 * friend's farm. showAnimalMenu subtracts queue 0 for animalClass 1 and queue 1 for
	 * animalClass 4.
	 */
	public static Vector[] pendingOut = new Vector[2];
	public static Image[] plotImages;
	public static Image buyLandImage, coinImage;
	public static SpriteSheet vpButton, wgButton, mButton, tcButton, cutButton, infoButton;

	/**
	 * Top-left cell of each of the four fields, each 6 cells wide and 2 rows deep. Fields that
	 * findPlots does not find are set to (-10, -10), so no map cell matches them.
	 */
	public Point[] plotOrigins;

	/**
	 * Actions queued while helping on a friend's farm with FriendState.delay > 0. resetFarm runs
	 * them all, then drops the vector.
	 */
	private Vector pendingEvents;

	/**
	 * Tile widths of the pen and pond: base width plus the widening the server sent to enter.
	 */
	public static int penWidth, pondWidth;
	/**
	 * Plot tile values 33 to 37. Index 1 is a cleared, empty plot; 2 a plot without a crop; 3 a
	 * dry crop; 4 a watered or freshly planted crop. findPlots treats any tile in this range as
	 * plot ground.
	 */
	private byte[] cellStates = {8<<2|1, 8<<2|2, 8<<2|3, 8<<2|4, 8<<2|5};
	/**
	 * cursor is in cell coordinates and set to -1 when the player faces no plot cell; the other
	 * three are in map pixels.
	 */
	public static Point cursor, nameAnchor, penOrigin, pondOrigin;
	/**
	 * selectedAction is the actionFrames row being played, or -1 when idle; frame is the current
	 * sprite frame taken from that row.
	 */
	public static byte selectedAction = -1, frame;
	/**
	 * Cell the current action aims at; cancelAction clears it once the action is applied.
	 */
	private Point targetCell;
	/**
	 * Cycles from 0 to 9, one step per update, matching the ten columns of each actionFrames row.
	 */
	private int animTick;
	/**
	 * A field has cellsPerPlot / cellsPerRow = 2 rows. Cell k of a field lies at column k % 6 and
	 * row k / 6.
	 */
	private static int cellsPerPlot=12, cellsPerRow=6;
	/**
	 * Tool id of the current action. When it is -1 the action is a bare clear or water, which
	 * cancelAction applies locally.
	 */
	public static int actionTarget = -1;
	/**
	 * Counts updates while an action plays; past 20 the action is ended.
	 */
	private int actionTimer;
	/**
	 * Time in milliseconds of the last farm request or enter; update asks again once more than 300
	 * s have passed.
	 */
	public long lastRefresh;

	/**
	 * Counts farm updates between animal status bubbles, reset after each 250.
	 */
	private static int messageTick = 0;

	/**
	 * One row per action kind 0 to 4. Each row shows two frames for five ticks each, so an action
	 * animates through frames 2n and 2n+1.
	 */
	private static final byte actionFrames[][] =
	{
		{0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
		{2, 2, 2, 2, 2, 3, 3, 3, 3, 3},
		{4, 4, 4, 4, 4, 5, 5, 5, 5, 5},
		{6, 6, 6, 6, 6, 7, 7, 7, 7, 7},
		{8, 8, 8, 8, 8, 9, 9, 9, 9, 9},
	};

	/**
	 * Built by initModes. modeSelect and modeFeed are chosen as the centre command by update, and
	 * modeBuy is the default right command.
	 */
	private static Button modeSelect, modeBuy, modeInspect, modeFeed;
	/** Centre key at a feeding slot: collect the products (CollectAction). */
	private static Button modeCollect = new Button(Strings.SELECT, null);
	/** Left soft key: the farm menu (menuItems). */
	private Button modeMenu;
	/**
	 * Entries of the farm menu: the world screen's items button, then a button that opens the map.
	 */
	public Vector menuItems = new Vector();

	/**
	 * Lazily creates the screen. The first call runs the constructor, which loads the farm
	 * resources.
	 */
	public static FarmWorld getInstance()
	{
		if(instance == null) instance = new FarmWorld();

		return instance;
	}

	/**
	 * Only delegates, so other screens can enter this one without the farm setup done by the
	 * five-argument enter.
	 */
	public final void enter() {

		super.enter();
	}

	/**
	 * cutButton doubles as the "loaded" flag: while it is non-null the sprites count as present
	 * and the call returns at once. releaseImages nulls it so the next call reloads.
	 */
	public static void loadImages() {

		if(cutButton != null) return;

		// Every loadImage and SpriteSheet.load between init and dispose reads from the farm
		// resource pack.
		ResourcePack.init(Strings.FARM_RESOURCES);
		buyLandImage = ResourcePack.loadImage("buyLand");
		// Frame sizes scale with Config.scale; at scale 2 the cut marker frames are 48 by 48
		// pixels.
		cutButton = SpriteSheet.load("cut", 24 * Config.scale, 24 * Config.scale);
		vpButton = SpriteSheet.load("vp", 16 * Config.scale, 16 * Config.scale);
		plotImages = new Image[2];
		plotImages[0] = ResourcePack.loadImage("w");
		plotImages[1] = ResourcePack.loadImage("g");
		wgButton = SpriteSheet.load("wg", 13 * Config.scale, 9 * Config.scale);
		mButton = SpriteSheet.load("m", 27 * Config.scale, 17 * Config.scale);
		tcButton = SpriteSheet.load("tc", 13 * Config.scale, 13 * Config.scale);
		ResourcePack.dispose();
	}

	/**
	 * The centre command is not set here: update picks it every frame from what the player faces.
	 */
	public final void initModes()
	{
		modeSelect = new Button(Strings.SELECT, new TapPlotAction(this));

		modeBuy = new Button(Strings.BUY, new BuyModeAction(this));

		modeInspect = new Button(null, new ShowSpriteMenuAction(this));

		modeFeed = new Button(null, new ShowFishFeedMenuAction(this));

		// handleInput runs the right command on key 5 while on the farm, but only when no centre
		// command is set.
		rightCommand = modeBuy; //Default mode
		modeMenu = new Button(Strings.MENU, new ShowFarmMenuAction(this));
		leftCommand = modeMenu;
	}

	public FarmWorld()
	{
		// Both throw queues must exist before throwFeed or showAnimalMenu read their sizes.
		pendingOut[0] = new Vector();
		pendingOut[1] = new Vector();

		initModes();

		ResourcePack.init(Strings.FARM_RESOURCES);
		coinImage = ResourcePack.loadImage("coin");
		infoButton = SpriteSheet.load("iB", 9 * Config.scale, 13 * Config.scale);
		ResourcePack.dispose();

		// Builds the world screen if it does not exist yet, to share its items button.
		menuItems.addElement(WorldScreen.getInstance().itemsButton);
		Button btn = new Button(Strings.MENU, new OpenMapFromFarmAction());
		menuItems.addElement(btn);
	}

	/**
	 * Lists only feed tools (useKind 5) that target animalClass 4 or 101; each entry throws that
	 * tool's feed through ThrowFeedAction.
	 */
	protected final void showFishFeedMenu()
	{
		Vector entry = new Vector();
		TableEntry e;
		FarmTool def;
		for(int i = 0; i < tools.size(); i++)
		{
			e = (TableEntry )tools.elementAt(i);
			def = findItemDef(e.itemId);
			if(def.useKind == 5 && (def.targetClass == 4 || def.targetClass == 101))
				entry.addElement(new FarmToolButton(def.label, new ThrowFeedAction(this, e), def));
     	}

		// The menu offset is one scaled tile, plus a third more on touch screens: a scaled tile of
		// 24 gives 24, or 32 on touch.
		int modifier = World.tileSize * Config.scale;
		if(Game.touchEnabled) modifier += modifier / 3 * 1;

		Game.menu.show(entry, Game.centerX, modifier, modifier);
	}

	/**
	 * Leaves the farm for the city map: the wait screen is shown and the city handler installed
	 * before the request goes out, so the reply reaches that handler.
	 */
	protected static void returnToMenu()
	{
		Game.showWaiting(Strings.loadingText);
		WorldHandler.install(); // the city map's reply (-106) is read by the city handler
		RequestSender.getInstance().requestMap(8);
	}

	/**
	 * Centre-key action on a plot cell. An empty plot that is not cleared opens the plot menu, and
	 * a cleared empty plot opens the seed list. On map 25 nothing more happens. Otherwise the
	 * buy-land cell asks for the land price, a ripe crop (stage 5) is harvested, and any other
	 * crop opens the plot menu.
	 */
	protected final void onPlotTapped()
	{
		int plotIndex = findPlotIndex(cursor.x, cursor.y);
		if(plotIndex >= 0 && plotIndex < plots.size())
		{
			FarmPlot plot = (FarmPlot)plots.elementAt(plotIndex);
			if(plot.cropId == -1 && plot.tileState != cellStates[1])
			{
				showPlotMenu(plot);
				return;
			}
			else if(plot.cropId == -1 && plot.tileState == cellStates[1])
			{
				showInventoryMenu();
				return;
			}
		}
		if(Game.currentRegion == 25) return;

		// index equal to plots.size() is the buy-land cell that layoutPlots places just after the
		// last owned cell.
		int index = findPlotIndex(cursor.x, cursor.y), s = plots.size();
		if(index - s == 0)
		{
			Game.showWaiting(Strings.loadingText);
			PacketSender.getInstance().requestLandPrice(ownerId);
		}
		if(index >= 0 && index < s)
		{
			FarmPlot plot = (FarmPlot)plots.elementAt(index);
			if(plot.cropId == -1) showInventoryMenu();
			else if(plot.stage == 5) harvestPlot();
			else showPlotMenu(plot);
		}
	}

	/**
	 * On a friend's farm a plot can be picked once: takenPercent is set to 20 locally, so a second
	 * tap shows ALREADY_PICKED. While FriendState.delay is positive the harvest is queued as a
	 * QueuedHarvestAction and sent by resetFarm; otherwise the request goes out at once.
	 */
	private void harvestPlot()
	{
		int index = findPlotIndex(cursor.x, cursor.y);
		FarmPlot plot = (FarmPlot)plots.elementAt(index);
		if(GameMidlet.player.id != ownerId)
		{
			FriendState.helping = true;
			if(plot.takenPercent >= 20)
			{
				Game.showMessage(Strings.ALREADY_PICKED);
				return;
			}
			plot.takenPercent = 20;
			Game.showFloatingText(Strings.PICKED, plot.cellX * World.tileSize + 11, plot.cellY * World.tileSize - 14, 1, -1);
			if(FriendState.delay > 0)
			{
				if(pendingEvents == null) pendingEvents = new Vector();
				pendingEvents.addElement(new QueuedHarvestAction(index));
				return;
			}
		}
		PacketSender.getInstance().sendHarvest(ownerId, index);
	}

	/**
	 * Each entry stores the seed's index i. plantSeed reads seeds at that index when it runs, so
	 * the entry points at whatever seed holds that position then.
	 */
	private void showInventoryMenu()
	{
		if(seeds.size() == 0)
		{
			Game.showMessage(Strings.NO_SEEDS);
			return;
		}

		Vector entry = new Vector();
		TableEntry e;
		IconButton p;
		for(int i = 0; i < seeds.size(); i++)
		{
			e = (TableEntry)seeds.elementAt(i);
			p = new IconButton(e.name + "(" + e.count + ")", new PlantSeedAction(this, i), e);
			entry.addElement(p);
		}
		int modifier = World.tileSize * Config.scale;
		if(Game.touchEnabled) modifier += modifier / 3 * 1;

		Game.menu.show(entry, Game.centerX, modifier, modifier);
	}

	/**
	 * Yes runs BuyLandAction, No runs DeclineAction, and the shared back button closes the dialog.
	 */
	public final void showBuyLandDialog(String title)
	{
		Game.hideWaiting(); // the answer to the buy-land request (69) is in
	   	Vector entry = new Vector();
	   	Button button = new Button(Strings.YES, new BuyLandAction(this));
	   	entry.addElement(button);

	   	button = new Button(Strings.NO, new DeclineAction(this));
	   	entry.addElement(button);

	   	entry.addElement(Game.backButton);

	   	Game.showDialog(title, entry);
	}

	/**
	 * Clear is offered on one's own farm, on an empty plot, or on a withered or finished plot
	 * (stage 6 and up). Plant all is always offered. Tools with targetClass 0 are listed only
	 * while a crop is growing (cropId set and stage below 6).
	 */
	private void showPlotMenu(FarmPlot plot)
	{
		Vector entry = new Vector();
		Button buttonPlantAll = new Button(Strings.PLANT_ALL, new PlantAllAction(this));
		if(ownerId == GameMidlet.player.id	|| plot.cropId == -1
			|| plot.stage >= 6)
			entry.addElement(new Button(Strings.CLEAR_PLOT, new ClearPlotAction(this, plot)));
		entry.addElement(buttonPlantAll);

		if(plot.cropId != -1 && plot.stage < 6)
			for(int i = 0; i < tools.size(); i++)
			{
				TableEntry e = (TableEntry )tools.elementAt(i);
				FarmTool def = findItemDef(e.itemId);
				if(def.targetClass == 0)
				{
					String name = def.label + "(" + e.count + ")";
					FarmToolButton p = new FarmToolButton(name, new UseOnPlotAction(this, e), def);
					entry.addElement(p);
				}
			}

		int modifier = World.tileSize * Config.scale;
		if(Game.touchEnabled) modifier += modifier / 3 * 1;

		Game.menu.show(entry, Game.centerX, modifier, modifier);
	}

	/**
	 * Throws up to three feed particles from 40 px above the player, moving right when facing 0
	 * and left otherwise. Each particle joins both the throw queue and World.particles.
	 */
	protected static void throwFeed(TableEntry e, int queue)
	{
		int dir = GameMidlet.player.facing == 0? 1 : -1;

		int count = pendingOut[queue].size();

		// e.count is the owned count, and pendingOut[queue] holds items already thrown but not yet
		// settled. At most three particles are spawned per call. For example, with count 5 and 4
		// pending, only 1 is spawned.
		if(e.count - count <= 0)
		{
			Game.showMessage(Strings.NONE_LEFT);
			return;
		}

		for(int i = 0; i < 3; i++)
		{
			if(i >= e.count - count) break;
			Particle p = new Particle(GameMidlet.player.x, GameMidlet.player.y - 40);
			// Looked up each loop pass, but the id is the same on every pass.
			FarmTool entry = findItemDef(e.itemId);
			p.itemId = e.itemId;
			p.bounces = 2;
			p.gravity = 2;
			p.counter = -(4 + ImageUtil.random(3));
			p.vx = dir * (2 + ImageUtil.random(3));
			p.limit = GameMidlet.player.y - 20 + ImageUtil.random(4) * 5;
			// Pond feed (targetClass 4) thrown while the cell under the player is tile 14 gets a
			// different landing limit and a slower sideways speed.
			if(entry.targetClass == 4)
			{
				int index = World.cellIndex(GameMidlet.player.x, GameMidlet.player.y + 23);
				if(World.tiles[index] == 14)
				{
					p.limit = 50 + ImageUtil.random(50);
					p.vx = dir * ImageUtil.random(3);
				}
			}
			p.behavior = new ParticleLayer(p);
			pendingOut[queue].addElement(p);
			World.particles.addElement(p);
		}
	}

	/**
	 * Sends the use request at once, then starts the walk and animation. Returns silently when the
	 * cursor is off the owned plots or no tools are owned.
	 */
	protected final void useItemOnPlot(TableEntry tool)
	{
		int plotIndex = findPlotIndex(cursor.x, cursor.y);
		if(plotIndex < 0 || plotIndex >= plots.size() || tools.size() == 0) return;

		FarmTool entry = findItemDef(tool.itemId);
		byte action = entry.useKind;

		// Layers without a row of their own in actionFrames (5 to 7) play row 3. Other layers use
		// their own row.
		if(action >= actionFrames.length) action = 3;
		setActionTarget(action, entry.id);
		PacketSender.getInstance().sendUseTool(ownerId, plotIndex, entry.id);
	}

	/**
	 * The sign comes from the difference: 40 to 55 shows "+15", and 55 to 40 shows "-15" with no
	 * extra symbol. The text rises over the plot's cell, or 30 px above the animal when plot is
	 * null, so one of the two must be non-null.
	 */
	public static void showValueChange(int oldValue, int newValue, FarmPlot plot, FarmWalker animal)
	{
		if(oldValue == newValue) return;
		String symbol = "";
		if(newValue - oldValue > 0) symbol += "+";
		int x = 0, y = 0;
		if(plot != null)
		{
			x = plot.cellX * World.tileSize + World.tileSize / 2;
			y = plot.cellY * World.tileSize - World.tileSize / 2;
		}
		else
		{
			x = animal.x;
			y = animal.y - 30;
		}
		Game.showFloatingText(symbol + (newValue - oldValue), x, y, 0, -1);
	}

	/**
	 * Maps a cell to a plot index. With a field 1 origin of (10, 4), cell (12, 5) is k = 1 * 6 + 2
	 * = 8, giving 12 + 8 = 20. Results can exceed plots.size(), and -1 means no field cell, so
	 * callers range-check.
	 */
	private int findPlotIndex(int x, int y)
	{
		for(int i = 0; i < plotOrigins.length; i++)
		{
			for(int k = 0; k < cellsPerPlot; k++)
			{
				int cx = plotOrigins[i].x + k % cellsPerRow;
				int cy = plotOrigins[i].y + k / cellsPerRow;
				if(x == cx && y == cy)
					return i * cellsPerPlot + k;
			}
		}
		return -1;
	}

	/**
	 * Cancels any path walk and sets the destination. Action 4 aims at the cell of
	 * World.selectedObject; the others aim at the cursor cell. The player stops at the cell's left
	 * edge, or one tile further right when facing left.
	 */
	private void setActionTarget(byte type, int value)
	{
		actionTarget = value;

		selectedAction = type;
		GameMidlet.player.moveMode = -1;
		GameMidlet.player.pathStep = -1;
		GameMidlet.player.targetId = -1;

		if(selectedAction == 4) targetCell = new Point(World.selectedObject.x / World.tileSize, World.selectedObject.y / World.tileSize);
		else targetCell = new Point(cursor.x, cursor.y);

		GameMidlet.player.destY = targetCell.y * World.tileSize + World.tileSize / 2;
		GameMidlet.player.destX = targetCell.x * World.tileSize;
		if(GameMidlet.player.facing == Entity.LEFT) GameMidlet.player.destX += World.tileSize;
	}

	/**
	 * Clears and rebuilds every field cell. Owned cells get their FarmPlot positioned and its tile
	 * refreshed, and the cell right after the last owned one gets the buy-land object.
	 * World.objects is sorted by depth on both exits.
	 */
	private void layoutPlots()
	{
		for(int i = 0; i < plotOrigins.length; i++)
			for(int k = 0; k < cellsPerPlot; k++)
			{
				int x = plotOrigins[i].x + k % cellsPerRow;
				int y = plotOrigins[i].y + k / cellsPerRow;
				World.clearCell(x, y);

				// Plot cells are filled in index order. The first index past plots.size() gets the
				// buy-land marker. The cells after it are turned into tile 4 until a tile equal to
				// cellStates[0] ends the layout early.
				// Owned cells and the buy-land cell take the cursor (object layer 51).
				if(i * cellsPerPlot + k <= plots.size()) World.objectLayer[y * World.mapWidth + x] = 51;
				if(i * cellsPerPlot + k < plots.size())
				{
					FarmPlot plot = (FarmPlot)plots.elementAt(i * cellsPerPlot + k);
					plot.cellX = x;
					plot.cellY = y;
					plot.x = x * World.tileSize + World.tileSize / 2;
					plot.y = y * World.tileSize + 18;
					updatePlotState(i * cellsPerPlot + k);
					World.objects.addElement(plot);
				}
				else
				{
					if(i * cellsPerPlot + k == plots.size())
						World.objects.addElement(new MapObject(-3, x * World.tileSize + 20, y * World.tileSize + 20, buyLandImage.getWidth()));
					if(World.tiles[y * World.mapWidth + x] == cellStates[0])
					{
						World.sortByDepth(World.objects);
						return;
					}
					World.tiles[y * World.mapWidth + x] = 4;
				}
			}

		World.sortByDepth(World.objects);
	}

	/**
	 * Per-frame logic: advances the action animation, refreshes the farm every five minutes, picks
	 * the soft-key commands from the cell ahead of the player, places the action marker, and shows
	 * animal need bubbles.
	 */
	public final void update()
	{
		animTick++;
		if(animTick >= 10) animTick = 0;

		if(selectedAction != -1)
		{
			// For example, selectedAction 2 at tick 6 shows frame 5.
			frame = actionFrames[selectedAction][animTick];
			actionTimer++;
			if(actionTimer > 20)
			{
				actionTimer = 0;
				cancelAction();
			}
		}

		// On a farm (24 or 53) the farm is asked for again every 5 minutes.
		if(Game.currentRegion == 24 || Game.currentRegion == 53)
		{
			// The integer division means a refresh fires once at least 301 whole seconds have
			// passed.
			long elapsed = System.currentTimeMillis() - lastRefresh;

			if(elapsed / 1000 > 300) //5 minutes
			{
				lastRefresh = System.currentTimeMillis();
			    PacketSender.getInstance().requestFarm(ownerId);
			}
		}

		Game.mapView.update();
		// The camera follows the player.
		Game.mapView.animate();
		// World.update leaves the local player out: its walk frames advance here.
		if((Game.ticks & 3) == 0) GameMidlet.player.frame++;

		if(Game.currentRegion != 25)
		{
			int centerx;
			if(GameMidlet.player.facing == Entity.LEFT)
				centerx = GameMidlet.player.x - 23;
			else
				centerx = GameMidlet.player.x + 23;

			// The probed cell is 23 px ahead of the player in the direction it faces.
			int cx = centerx / World.tileSize, cy = GameMidlet.player.y / World.tileSize;

			byte cell = World.objectLayer[cy * World.mapWidth + cx];
			int plotIndex = findPlotIndex(cx, cy);
			// plotIndex can be -1 or equal to plots.size(), which is the buy-land cell. Both still place
			// the cursor.
			if(cell == 51 && plotIndex <= plots.size())
			{
				cursor.x = cx;
				cursor.y = cy;
                // While clearing (0) or watering (1) the centre key stays empty, so no second plot
                // action can start.
                if(selectedAction == 0 || selectedAction == 1)
                	centerCommand = null;
				else
					centerCommand = modeSelect;
			}
			else
			{
				// Leaving plot ground drops only the plot and feed commands; an inspect command
				// set earlier is kept.
				if(centerCommand == modeSelect || centerCommand == modeFeed) centerCommand = null;
				cursor.x = cursor.y = -1;
				boolean feed = false;
				// The animal standing where the player looks is the selected one.
				// It stays selected while its menu is open, though it walks on.
				if(!Game.menu.visible && (World.selectedObject == null || World.selectedObject instanceof FarmWalker))
					World.selectedObject = findWalkerNear(centerx, GameMidlet.player.y);
				if (World.selectedObject == null)
				{
					// Feed mode applies when the player faces right onto tile 100 (12 px to its
					// right) or has tile 14 12 px below it.
					int cell1, cell2;
					cell1 = World.cellIndex(GameMidlet.player.x + 12, GameMidlet.player.y);
					cell2 = World.cellIndex(GameMidlet.player.x, GameMidlet.player.y + 12);
					if((World.tiles[cell1] == 100 && GameMidlet.player.facing == 0)
						|| World.tiles[cell2] == 14)
					{
						centerCommand = modeFeed;
						feed = true;
					}
					else centerCommand = null;
				}
				if(!feed)
				{
					if (World.selectedObject != null && centerCommand == null)
					{
						// The left key becomes cancel only when it is empty, so the farm menu key
						// is not replaced.
						if(leftCommand == null) leftCommand = Game.cancelButton;
						centerCommand = modeInspect;
					}
					// The centre key names the selected animal, as the city's names the selected player.
					if (centerCommand == modeInspect && World.selectedObject instanceof FarmWalker)
						modeInspect.label = FarmData.findAnimal(((FarmWalker) World.selectedObject).animalType).displayName;
				    if (World.selectedObject == null && centerCommand == modeInspect)
				    {
				    	centerCommand = null;
				    	leftCommand = null;
				    }
				}
			}
			// At a feeding slot (object layer 87 for herd animals, 86 for pen animals) the centre
			// key collects the products waiting there.
			int slotCell = World.cellIndex(centerx, GameMidlet.player.y);
			// The collect command is rebuilt every frame, so one from an earlier slot never stays
			// after the player walks away.
			if(centerCommand == modeCollect) centerCommand = null;
			if(cursor.x == -1 && centerCommand == null && slotCell >= 0 && slotCell < World.objectLayer.length
				&& (World.objectLayer[slotCell] == 87 || World.objectLayer[slotCell] == 86))
			{
				// Layer 87 gives class 1 and layer 86 class 2. collectAt later finds the slot
				// whose tile holds the probed point.
				modeCollect.action = new CollectAction(this, World.objectLayer[slotCell] == 87 ? 1 : 2, centerx, GameMidlet.player.y);
				centerCommand = modeCollect;
			}
		}

		// The use marker (type -2) is placed once per action. actionTick stays -1 until then, and
		// cancelAction sets it back to -1.
		if(selectedAction != -1 && actionTick == -1 && GameMidlet.player.animState == 0)
		{
			actionTick = System.currentTimeMillis() / 100;
			int plotIndex = -1;
			if(targetCell != null) plotIndex = findPlotIndex(targetCell.x, targetCell.y);
			// Action 4 targets an object, not a plot, so the index is forced to 0 to get past the
			// -1 check and place the marker.
			if(selectedAction == 4) plotIndex = 0;
			// The player turns toward the target cell before the marker is placed on that side.
			if(targetCell.x * World.tileSize < GameMidlet.player.x) GameMidlet.player.facing = Entity.LEFT;
			else GameMidlet.player.facing = 0;
			GameMidlet.player.lastFacing = GameMidlet.player.facing;
			// Any animal held for this action is released.
			if(focusedAnimal != null)
			{
				focusedAnimal.busy = false;
				focusedAnimal = null;
			}
			if(plotIndex == -1)
			{
				cancelAction();
			}
			else
			{
				// Type -2 is the use marker; cancelAction removes every object of that type.
				MapObject marker = new MapObject(-2, GameMidlet.player.x, GameMidlet.player.y - 5, cutButton.frameWidth);
				World.objects.addElement(marker);

				int offset = 0;
				// For clearing the marker sits 5 px further out and 3 px higher.
				if(selectedAction == 0)
				{
					offset = 5;
					marker.y = GameMidlet.player.y - 8;
				}

				if(GameMidlet.player.facing == 0) marker.x = GameMidlet.player.x + 10 + offset;
				else marker.x = GameMidlet.player.x - 10 - offset;
			}
		}
		// For actions 0, 1 and 2 the player's animState toggles between 0 and 6 once more than 2
		// tenths of a second have passed, about every 300 ms.
		if(actionTick != -1
			&& (selectedAction == 1 || selectedAction == 0 || selectedAction == 2)
			&& System.currentTimeMillis() / 100 - actionTick > 2)
		{
			actionTick = System.currentTimeMillis() / 100;
			if(GameMidlet.player.animState == 6) GameMidlet.player.setAnimState((byte )0);
			else GameMidlet.player.setAnimState((byte )6);
		}

		// Left soft key: the farm menu, or the stop key of the automatic task while it waters one's
		// own farm (KeepAliveTask puts it in the empty slot).
		boolean auto = AutoTimer.running() && ownerId == GameMidlet.player.id;
		if(auto && leftCommand == modeMenu) leftCommand = null;
		if(!auto && (leftCommand == null || leftCommand.action instanceof ToggleAutoAction)) leftCommand = modeMenu;

		if((Game.currentRegion == 24 || Game.currentRegion == 53) && animals.size() > 0)
		{
			// About every 251 farm updates one random animal shows a bubble listing its needs,
			// joined by ", ". Nothing shows if it needs nothing.
			messageTick++;

			if(messageTick > 250)
			{
				messageTick = 0;
				int index = ImageUtil.random(animals.size());
				FarmWalker animal = (FarmWalker)animals.elementAt(index);
				String message = "";
				if(animal.needs[0] == true)
					message += Strings.NEEDS_FOOD;
				if(animal.needs[1] == true)
				{
					if(!message.equals("")) message += ", ";
					message += Strings.NEEDS_WATER;
				}
				if(animal.isDone == true)
				{
					if(!message.equals("")) message += ", ";
					message += Strings.IS_READY;
				}
				if(animal.energy < 20)
				{
					if(!message.equals("")) message += ", ";
					message += Strings.LOW_ENERGY;
				}
				if(!message.equals(""))
				{
					animal.bubble = new Tooltip(25, message, (byte) 0);
					animal.bubble.setPosition(animal.x, animal.y - 45);
				}
			}
		}
	}

	/**
	 * Removes the use markers and resets the action. If targetCell matches no owned plot, it only
	 * idles the player. A bare action (actionTarget -1) is applied locally: clearing (0) resets
	 * the plot to the cleared tile and sends plant -1 when a crop was there, and watering (1) sets
	 * the watered tile and sends tool 100. Tool actions were sent already by useItemOnPlot.
	 */
	private void cancelAction()
	{
		for(int i = 0; i < World.objects.size(); i++)
		{
			if(!(World.objects.elementAt(i) instanceof MapObject)) continue;
			MapObject e = (MapObject)World.objects.elementAt(i);
			if(e.type == -2)
			{
				World.objects.removeElementAt(i);
				if(i > 0) i--;
			}
		}
		actionTick = -1;
		int plotIndex = -1;
		if(targetCell != null)
		{
			for(int i = 0; i < plots.size(); i++)
			{
				FarmPlot plot = (FarmPlot)plots.elementAt(i);
				if(plot.cellX == targetCell.x && plot.cellY == targetCell.y)
				{
					plotIndex = i;
					break;
				}
			}
		}
		if(plotIndex == -1)
		{
			selectedAction = -1;
			GameMidlet.player.animState = 0;
			GameMidlet.player.moveMode = 0;
			return;
		}

		if(actionTarget == -1)
		{
			FarmPlot plot = (FarmPlot)plots.elementAt(plotIndex);

			switch(selectedAction)
			{
			case 0:
				plot.tileState = cellStates[1];
				plot.stage = 0;
				World.tiles[plot.cellY * World.mapWidth + plot.cellX] = plot.tileState;
				if(plot.cropId != -1) PacketSender.getInstance().sendPlant(ownerId, plotIndex, -1);
				plot.cropId = -1;
				break;
			case 1:
				plot.tileState = cellStates[4];
				plot.dry = false;
				World.tiles[plot.cellY * World.mapWidth + plot.cellX] = plot.tileState;
				PacketSender.getInstance().sendUseTool(ownerId, plotIndex, 100);
				break;
			}
		}

		actionTarget = -1;
		targetCell = null;
		selectedAction = -1;
		GameMidlet.player.moveMode = 0;
		GameMidlet.player.animState = 0;
	}

	/**
	 * On touch screens, tapping the cursor cell runs the centre command, and tapping any other
	 * plot-ground cell (layer 51) starts a drag with the pointer moved back one tile. A drag ends
	 * when the idle player reaches its destination. The player walks only while no action plays.
	 */
	public final void handleInput()
	{
		if(Game.touchEnabled)
		{
			if(dragging && GameMidlet.player.moveMode == 0
				&& GameMidlet.player.x == GameMidlet.player.destX && GameMidlet.player.y == GameMidlet.player.destY)
			{
				dragging = false;
				GameMidlet.player.facing = 0;
			}

			if(Game.pointerPressed)
			{
				// Pointer coordinates plus the camera scroll give map pixels. Dividing by tileSize
				// * Config.scale gives the cell.
				int px = Game.pointerX + Camera.getInstance().scrollX;
				int py = Game.pointerY + Camera.getInstance().scrollY;
				if(centerCommand != null && cursor != null
					&& px / (World.tileSize * Config.scale) == cursor.x
					&& py / (World.tileSize * Config.scale) == cursor.y)
					centerCommand.action.run();
				else if(py / (World.tileSize * Config.scale) * World.mapWidth + px / (World.tileSize * Config.scale) >= 0
					&& py / (World.tileSize * Config.scale) * World.mapWidth + px / (World.tileSize * Config.scale) < World.objectLayer.length
					&& World.objectLayer[py / (World.tileSize * Config.scale) * World.mapWidth + px / (World.tileSize * Config.scale)] == 51)
				{
					Game.dragX = (Game.pointerX -= World.tileSize);
					dragging = true;
				}
			}
		}

		if(Game.keys[5] && (Game.currentRegion == 24 || Game.currentRegion == 53) && rightCommand != null && centerCommand == null) rightCommand.action.run();

		InputHelper.process();
		super.handleInput();

		Game.mapView.handleInput();

		if(selectedAction == -1) GameMidlet.player.updateMovement();
	}

	/**
	 * paintOverlay draws the map, cursor and owner name before the inherited paint draws the
	 * screen's commands on top.
	 */
	public final void paint(Graphics g)
	{
		paintOverlay(g);
		// The automatic task waters one's own farm.
		if((Game.currentRegion == 24 || Game.currentRegion == 53) && ownerId == GameMidlet.player.id) KeepAliveTask.updateFarmAutoTask();
		super.paint(g);
	}

	public final void paintOverlay(Graphics g)
	{
		Game.mapView.paintBackground(g);
		Game.mapView.paintLayers(g);
		// The cursor and the owner's name are placed on the map: shift by the camera.
		g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);

		if(cursor != null && cursor.x != -1 && Game.currentRegion != 25)
		{
			// bobOffset runs from 0 to 7, so the cursor bobs 0 to 3 px.
			if(bobOffset >= 8) bobOffset = 0;

			if(WorldScreen.cursorImage != null)
			g.drawImage(WorldScreen.cursorImage, (cursor.x * World.tileSize + World.tileSize / 2) * Config.scale,
					(cursor.y * World.tileSize - 4 + bobOffset / 2) * Config.scale, Graphics.VCENTER | Graphics.HCENTER);
			bobOffset++;
		}

		if(Game.currentRegion != 25)
			Game.font.drawString(g, ownerName, (nameAnchor.x + 26) * Config.scale, (nameAnchor.y - 14) * Config.scale + (Config.scale - 1) * 7, 2);
		g.translate(Camera.getInstance().scrollX, Camera.getInstance().scrollY);

		Game.paintMessages(g);
		Game.paintMessages(g);
	}

	/**
	 * Replaces the inventory vectors and fills in display names and sell prices from the farm
	 * catalogue.
	 */
	public static void loadState(Vector seeds, Vector stock, Vector tools, Vector pending)
	{
		FarmWorld.seeds = seeds;
		for(int i = 0, len = FarmWorld.seeds.size(); i < len; ++i)
		{
			TableEntry itemInfo = (TableEntry)FarmWorld.seeds.elementAt(i);
			SeedInfo t = FarmData.findTreeInfo(itemInfo.itemId);
			if(t != null) itemInfo.name = t.name;
		}

		FarmWorld.stock = stock;
		for(int i = 0, len = FarmWorld.stock.size(); i < len; ++i)
		{
			TableEntry itemInfo = (TableEntry)FarmWorld.stock.elementAt(i);
			// Ids below 50 are tree stock, and ids 50 to 99 are animal stock. prices[0] holds the
			// sellPrice or productPrice that each kind needs.
			if(itemInfo.itemId < 50) //Tree stock
			{
				itemInfo.prices[0] = FarmData.findTreeInfo(itemInfo.itemId).sellPrice;
				itemInfo.name = FarmData.findTreeInfo(itemInfo.itemId).name;
			}
			else if(itemInfo.itemId < 100) //Animal stock
			{
				itemInfo.prices[0] = FarmData.findAnimal(itemInfo.itemId).productPrice;
				if(itemInfo.itemId == 51) itemInfo.name = Strings.ITEM_51_NAME;
				else if(itemInfo.itemId == 50) itemInfo.name = Strings.ITEM_50_NAME;
			}
		}

		FarmWorld.tools = tools;
		FarmWorld.pendingItems = pending;
	}

	/**
	 * Linear search of the catalogue by id; null when absent. Most callers use the result without
	 * a null check, so every owned tool id must exist in FarmData.tools.
	 */
	public static FarmTool findItemDef(int id)
	{
		for(int i = 0; i < FarmData.tools.size(); ++i)
		{
			FarmTool def = (FarmTool )FarmData.tools.elementAt(i);
			if(def.id == id)
				return def;
		}
		return null;
	}

	/**
	 * Stores the new balance first, even when nothing is added. Tools and seeds already owned have
	 * their counts raised; new entries get their display name and are appended.
	 */
	public static void addItemToStock(TableEntry e, int balance, byte currency)
	{
		GameMidlet.player.currencies[currency] = balance;
		ListMenuScreen.dirty = true; // the shop's tooltips show the new balance

		if(e.count <= 0)
			return;

		// Ids 111 and up merge into tools. Ids below 50 merge into seeds. Ids 50 to 110 are not
		// stored. A non-positive count stores nothing, but the money is still recorded.
		if(e.itemId >= 111)
		{
			TableEntry owned = TableEntry.findById(tools, e.itemId);
			if(owned != null)
			{
				owned.count += e.count;
				return;
			}
			FarmTool d = findItemDef(e.itemId);
			e.name = d.label;
			tools.addElement(e);
		}
		else if(e.itemId <= 100 && e.itemId < 50)
		{
			TableEntry entry = TableEntry.findById(seeds, e.itemId);
			if(entry != null) entry.count += e.count;
			else
			{
				seeds.addElement(e);
				e.name = FarmData.findTreeInfo(e.itemId).name;
			}
			// This check is reached only after an add or merge, so seeds is never empty at this
			// point.
			if(seeds.size() == 0)
				seeds.addElement(e);
		}
	}

	/**
	 * Applies a farm reply. On a friend's farm the owner must be known, either on the city map or
	 * as the owner kept from the last visit; otherwise the player sees PLAYER_NOT_FOUND and
	 * nothing changes. A fresh enter (not already on the farm) rebuilds the map, anchors, feeding
	 * slots and walkers. Every call re-lays the plots and enters the screen if needed.
	 */
	public final void enter(int ownerId, Vector plots, Vector animals, byte penWidening, byte pondWidening)
	{
		FarmWorld.ownerId = ownerId;
		FriendState.refreshed = false;

		if(ownerId != GameMidlet.player.id)
		{
			PlayerAvatar player = Task.findPlayer(ownerId);
			// A reply for the farm shown (its refresh) keeps the owner known when it was entered.
			if(player == null && (Game.currentRegion == 24 || Game.currentRegion == 53) && owner != null && owner.id == ownerId) player = owner;
			if(player == null)
			{
				Game.showMessage(Strings.PLAYER_NOT_FOUND);
				return;
			}
			owner = player;
			if(player.displayName == null) player.buildDisplayName(player.name);
			ownerName = player.displayName;
			// A friend's farm starts with no thrown feed pending.
			pendingOut[0].removeAllElements();
			pendingOut[1].removeAllElements();
		}
		else ownerName = GameMidlet.player.displayName;
		if(ownerName == null) ownerName = GameMidlet.player.name;
		FarmWorld.plots = plots;
		// The animal list is taken only on a fresh enter and only if none are loaded yet. While on
		// the farm (state 24 or 53), the existing walkers are kept.
		if(Game.currentRegion != 24 && Game.currentRegion != 53 && FarmWorld.animals.size() == 0)
			FarmWorld.animals = animals;
		// Runs on the current list so leaders and growth stages match the latest elapsed times.
		refreshAnimals();
		// On the farm an animal new to the list (bought meanwhile) joins the walkers.
		for(int i = 0; (Game.currentRegion == 24 || Game.currentRegion == 53) && i < animals.size(); i++)
		{
			FarmWalker animal = (FarmWalker)animals.elementAt(i);
			if(FarmWorld.animals.contains(animal)) continue;
			FarmWorld.animals.addElement(animal);
			refreshAnimals();
			animal.onInit();
			World.walkers.addElement(animal);
		}

		if(Game.currentRegion != 24 && Game.currentRegion != 53)
		{
			// Fresh enter: cursor, action state and slot selections start from scratch.
			cursor = new Point();
			selectedAction = -1;
			actionTimer = 0;
			PenAnimal.selectedSlot = -1;
			FriendState.selectedIndex = -1;

			plotOrigins = new Point[4];

			Game.mapView.loadTiles(25);
			World.loadPhase = 0;
			findAnchors();

			pondWidth = Monster.pondBaseWidth + pondWidening;
			penWidth = PenAnimal.penBaseWidth + penWidening;

			// Anchors are in pixels with 24 px tiles. The pen column is two tiles right of the
			// pen's start: a pen starting at x 240 gives column 12.
			int pondColumn = pondOrigin.x / 24;
			int penColumn = penOrigin.x / 24 + 2;

			InputStream is = World.openMap(25);
			try
			{
				// One byte per tile, so the array length is the bytes left in the map stream.
				World.tiles = new short[is.available()];
				for(int i = 0; i < World.tiles.length; i++)
				{
					World.tiles[i] = (short )is.read();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try { is.close(); } catch(IOException e) {}
			}

			// Each map row grows by pondWidening + penWidening tiles. pondWidening copies of the tile at column pondColumn
			// are inserted, and penWidening copies of the tile at column penColumn. So the new array is
			// mapHeight * (pondWidening + penWidening) longer.
			short[] resizeTempArray = new short[World.tiles.length + World.mapHeight * (pondWidening + penWidening)];
			int offset = 0;
			// For a row with pondColumn 5 and pondWidening 2, the tile at old column 5 is written
			// three times, so old column 6 lands at new column 8.
			for(int i = 0; i < World.tiles.length; i++)
			{
				resizeTempArray[offset] = World.tiles[i];
				offset++;
				if ((i % World.mapWidth) == pondColumn) {
					for(int n = 0; n < pondWidening; n++)
					{
						resizeTempArray[offset] = World.tiles[i];
						offset++;
					}
				}
				if((i % World.mapWidth) == penColumn) {
					for(int n = 0; n < penWidening; n++)
					{
						resizeTempArray[offset] = World.tiles[i];
						offset++;
					}
				}
			}
			// From here on, every tile and cell index uses the widened width. The player is moved
			// right by penWidening tiles to match.
			World.mapWidth += pondWidening + penWidening;
			World.tiles = resizeTempArray;
			// A new, zeroed object layer of the widened size. findPlots and layoutPlots fill it.
			World.objectLayer = new byte[World.tiles.length];
			findPlots();

			World.objects.removeAllElements();
			World.mapItems = new Vector(); // the city's or home's items are not on the farm
			// A farm is region 24 (map file 25); loadRegion makes it the current region.
			Game.currentRegion = 24;
			Game.mapView.loadRegion(Game.currentRegion + 1);

			// Reply 60 gave the player's farm cell.
			GameMidlet.player.x = GameMidlet.player.tileX * 24 + 12;
			GameMidlet.player.y = GameMidlet.player.tileY * 24 + 12;
			GameMidlet.player.setPosition(GameMidlet.player.x, GameMidlet.player.y);
			// Set after setPosition, so only x, not the entity's stored position, includes the pen
			// widening.
			GameMidlet.player.x += penWidening * 24;
			GameMidlet.player.destX = GameMidlet.player.x;
			GameMidlet.player.destY = GameMidlet.player.y;

			World.placeObject(849, pondOrigin.x + 12 + ImageUtil.random(pondWidth - 2) * 24,
			pondOrigin.y + 12 + ImageUtil.random(3) * 24);

			herdSlots = new Vector();
			penSlots = new Vector();
			// Herd slots use cell marker 87 and object -8; pen slots use 86 and -7.
			placeFeedingSlots(1, HerdAnimal.feedingOrigin, (byte) 87, -8, herdSlots);
			placeFeedingSlots(2, PenAnimal.feedingOrigin, (byte) 86, -7, penSlots);

			for(int i = 0; i < FarmWorld.animals.size(); i++)
			{
				FarmWalker animal = (FarmWalker)FarmWorld.animals.elementAt(i);
				animal.onInit();
				World.walkers.addElement(animal);
			}
			// Set after all walkers are added to World.walkers.
			World.loadPhase = 1;

			 Game.refresh();
		}

		// Removes objects of types 100 to 799, the buy-land object (-3) and all FarmPlots, so
		// layoutPlots can add them again without duplicates. i is stepped back so the element that
		// slides into the freed index is not skipped.
		for(int i = 0; i < World.objects.size(); i++)
		{
			if(!(World.objects.elementAt(i) instanceof MapObject)) continue;
			MapObject obj = (MapObject)World.objects.elementAt(i);
			if(obj.type < 800 && obj.type >= 100 ||
				obj.type == -3 || obj instanceof FarmPlot)
			{
				World.objects.removeElement(obj);
				i--;
			}
		}
		layoutPlots();

		// The five-minute refresh in update counts from this reply.
		lastRefresh = System.currentTimeMillis();

		Game.hideWaiting();
		// A refresh reply while the screen is already shown does not re-enter it.
		if(Game.currentScreen != this) super.enter();
	}

	/**
	 * flag is the animalClass served (1 herd, 2 pen), p the first slot's pixel position, cell the
	 * object-layer marker and layer the object type placed. Animals without a product picture (-1)
	 * get no slot.
	 */
	private static void placeFeedingSlots(int flag, Point p, byte cell, int layer, Vector slots)
	{
		int count = 0;
		for(int i = 0; i < animals.size(); i++)
		{
			FarmWalker animal = (FarmWalker )animals.elementAt(i);
			EntityData info = FarmData.findAnimal(animal.animalType);
			// Only one slot is made per animalType. Each slot sits 24 px right of the previous one
			// and marks its cell in objectLayer.
			if(info.animalClass != flag || info.productPicture == -1) continue;
			boolean isNewId = true;
			for(int n = 0; n < slots.size(); n++)
			{
				Point s = (Point )slots.elementAt(n);
				if(s.z == animal.animalType)
				{
					isNewId = false;
					break;
				}
			}
			if(!isNewId) continue;
			slots.addElement(new Point(p.x + count * 24,
				p.y, animal.animalType));
			World.objectLayer[World.cellIndex(p.x + count * 24, p.y)] = cell;
			World.placeObject(layer, p.x + count * 24, p.y);
			count++;
		}
	}

	/**
	 * Assigns herd leaders and recomputes growth stages from elapsedTime for every animal. It must
	 * run again after an animal is added.
	 */
	public static void refreshAnimals()
	{
		Vector ids = new Vector();
		for(int i = 0; i < animals.size(); i++)
		{
			FarmWalker animal = (FarmWalker )animals.elementAt(i);
			EntityData info = FarmData.findAnimal(animal.animalType);
			// Herd walkers of the same animalType share one leader: the id of the first one found in
			// animals.
			if(animal instanceof ComputerPlayer)
			{
				boolean hasId = false;
				for(int n = 0; n < ids.size(); n++)
				{
					Point p = (Point )ids.elementAt(n);
					if(p.z == animal.animalType)
					{
						((ComputerPlayer )animal).ownerId = p.x;
						hasId = true;
						break;
					}
				}
				if(!hasId)
				{
					((ComputerPlayer )animal).ownerId = animal.id;
					ids.addElement(new Point(animal.id, 0, animal.animalType));
				}
			}
			// info.growMinutes is in minutes. Growth splits into three stages of max / 3 seconds each,
			// capped at stage 2. For example, growMinutes 3 gives 180 s, with 60 s per stage. Items with
			// animalClass 3, or elapsedTime -1, stay at stage 0.
			int max = info.growMinutes * 60;
			int s = max / 3;
			if(s > 0)
				animal.stage = animal.elapsedTime / s;
			if(animal.stage > 2) animal.stage = 2;
			if(animal.elapsedTime == -1 || info.animalClass == 3)
				animal.stage = 0;
		}
	}

	/**
	 * Applies a planting locally, and only while on the farm. The plot is reset to a fresh crop at
	 * full health, and one seed is used up; the entry is removed at zero. Nothing happens if the
	 * seed id is not owned.
	 */
	public final void plantCrop(int plotIndex, int id)
	{
		if(Game.currentRegion != 24 && Game.currentRegion != 53) return;
		TableEntry e = TableEntry.findById(seeds, id);
		if(e != null)
		{
			FarmPlot plot = (FarmPlot)plots.elementAt(plotIndex);
			plot.cropId = id;
			plot.tileState = cellStates[4];
			World.tiles[plot.cellY * World.mapWidth + plot.cellX] = plot.tileState;
			plot.stage = 0;
			plot.hasPests = false;
			plot.hasWeeds = false;
			plot.growthTime = 0;
			plot.plantedAt = 0;
			plot.health = 100;
			plot.takenPercent = 0;
			e.count--;
			if(e.count <= 0)
				seeds.removeElement(e);
		}
	}

	/**
	 * Recomputes the stage and tile of one plot from its growth time. Example: growMinutes 10
	 * gives 600 s, or 120 s per stage, so growthTime 250 is stage 2. With witherMinutes 4,
	 * growthTime 900 is 300 s past ripe, more than 240 s, so the stage is 6.
	 */
	public final void updatePlotState(int plotIndex)
	{
		FarmPlot plot = (FarmPlot)plots.elementAt(plotIndex);
		if(plot.cropId == -1) plot.tileState = cellStates[2];
		else
		{
			SeedInfo s = FarmData.getTreeInfoAt(plot.cropId);
			// s.growMinutes minutes of growth are split into five stages, capped at 5, which is ripe. Stage
			// 6 marks a plot that is withered or done: negative time, more than s.witherMinutes minutes past
			// ripe, fully taken, or a negative stage.
			int max = s.growMinutes * 60;
			int stageSeconds = max / 5;
			plot.stage = plot.growthTime / stageSeconds;
			if(plot.stage >= 5) plot.stage = 5;
			if(plot.growthTime < 0 || plot.growthTime - s.growMinutes * 60 > s.witherMinutes * 60
				|| plot.takenPercent == 100 || plot.stage < 0) plot.stage = 6;
			if(plot.dry) plot.tileState = cellStates[3];
			else plot.tileState = cellStates[4];
		}
		World.tiles[plot.cellY * World.mapWidth + plot.cellX] = plot.tileState;
	}

	/**
	 * One's own harvest marks the plot finished and clears pests and weeds; a friend's pick leaves
	 * the plot as it is. A positive value shows the crop's ripe frame (frames[5]) with the amount.
	 * The value is added to the crop's stock entry, which is created with catalogue price and name
	 * if missing.
	 */
	public static void addHarvest(int plotIndex, int value)
	{
		FarmPlot plot = (FarmPlot)plots.elementAt(plotIndex);
		if(ownerId == GameMidlet.player.id)
		{
			plot.stage = 6;
			plot.takenPercent = 100;
			plot.hasPests = false;
			plot.hasWeeds = false;
		}
		if(value > 0)
		{
			SeedInfo tree = FarmData.findTreeInfo(plot.cropId);
			Tile r = FarmData.imageInfos[tree.frames[5]];
			int s = Config.scale;
			Game.showFloatingIcon(value, plot.cellX * World.tileSize + 11,
				plot.cellY * World.tileSize, ImageUtil.subImage(r.srcX * s, r.srcY * s,
				r.width * s, r.height * s, FarmData.bigImages[r.sheet]), -1);
		}
		TableEntry entry = TableEntry.findById(stock, plot.cropId);
		if(entry != null)
		{
			entry.count += value;
			return;
		}
		entry = new TableEntry();
		entry.itemId = (short)plot.cropId;
		entry.count = value;
		entry.prices[0] = FarmData.findTreeInfo(plot.cropId).sellPrice;
		entry.name = FarmData.findTreeInfo(plot.cropId).name;
		stock.addElement(entry);
	}

	/**
	 * Adds products to the stock entry keyed by animalType and shows the amount over that type's
	 * feeding slot. Ignored when reward is not positive or the animal id is unknown.
	 */
	public static void addProducts(int animalId, int reward)
	{
		FarmWalker animal = findAnimalById(animalId);
		if(reward <= 0 || animal == null) return;
		EntityData animalInfo = FarmData.findAnimal(animal.animalType);


		TableEntry entry = TableEntry.findById(stock, animal.animalType);
		if(entry != null) entry.count += reward;
		else
		{
			entry = new TableEntry();
			entry.itemId = (short )animal.animalType;
			entry.count = reward;
			entry.name = animalInfo.displayName;
			entry.prices[0] = animalInfo.productPrice;
			stock.addElement(entry);
		}
		if(Assets.get(animalInfo.productPicture) != null)
		{
			Point pos = null;
			if(animalInfo.animalClass == 1)
				pos = findPosOf(herdSlots, animal.animalType);
			else if(animalInfo.animalClass == 2)
				pos = findPosOf(penSlots, animal.animalType);
			if(pos != null)
				Game.showFloatingIcon(reward, pos.x, pos.y - 25,
					Assets.get(animalInfo.productPicture).image, -1);
		}
		// Without that picture the amount rises over the slot with the farm catalogue's product icon.
		Point slot = findPosOf(animalInfo.animalClass == 1 ? herdSlots : penSlots, animal.animalType);
		if(Assets.get(animalInfo.productPicture) == null && slot != null)
			Game.showFloatingIcon(reward, slot.x, slot.y - 25, animalInfo.icon, -1);
	}

	/**
	 * Slot whose z holds the animal type, or null if none was placed.
	 */
	private static Point findPosOf(Vector slots, int animalType)
	{
		for(int i = 0; i < slots.size(); i++)
		{
			Point s = (Point )slots.elementAt(i);
			if(s.z == animalType) return s;
		}
		return null;
	}

	/**
	 * Ignored unless it concerns the farm shown. The message shows only after the balance is
	 * stored.
	 */
	public static void showPlayerMessage(int player, int balance, byte currency, String message)
	{
		if(player != ownerId) return;

		GameMidlet.player.currencies[currency] = balance;
		Game.showMessage(message);
	}

	public static void requestVisit(int playerId)
	{
		// From outside the farm the catalogue and the farm state come first (openFarm).
		if(Game.currentRegion != 24 && Game.currentRegion != 53)
		{
			openFarm(playerId);
			return;
		}
		PacketSender.getInstance().requestFarm(playerId);
	}

	/**
	 * The first price is the gold price and the second the coin price, each with its own buy
	 * action.
	 */
	protected static void showAnimalPurchase(EntityData animal)
	{
		Game.showPurchaseDialog(animal.prices[0], animal.prices[1],
			new BuyAnimalForGoldAction(animal), new BuyAnimalForCoinsAction(animal), null);
	}

	/**
	 * Opens the shop with three tabs: seeds followed by animals, then tools for sale, then stock
	 * to sell.
	 */
	public final void showStoreMenu()
	{
		Vector entry;
		entry = new Vector();

		for(int i = 0; i < FarmData.treeInfos.length; i++)
		{
			ItemInfoMenuItem p = new ItemInfoMenuItem(Strings.SELECT, new BuySeedAction(this, i), i);
			entry.addElement(p);
		}

		int l = FarmData.animals.size();
		for(int i = 0; i < l; i++)
		{
			EntityData e = (EntityData)FarmData.animals.elementAt(i);
			InfoMenuItem p = new InfoMenuItem(Strings.SELECT, new ItemSelectAction(this, e), e, i);
			entry.addElement(p);
		}

		ListMenuScreen.getInstance().enter();
		ListMenuScreen.getInstance().setItems(new String[] {Strings.TAB_SEEDS, Strings.TAB_ITEMS, Strings.TAB_STOCK}, new Vector[] {entry, buildSellList(), buildStockList()}, null);
	}

	private Vector buildSellList()
	{
		Vector entry = new Vector();
		for(int i = 0; i < FarmData.tools.size(); ++i)
		{
			FarmTool def = (FarmTool )FarmData.tools.elementAt(i);
			if(!def.soldInShop) continue;
			// Only tools with soldInShop and a gold or coin price are listed. The index passed is
			// the position in this list, which sellFrameAt mirrors.
			if(def.coinPrice > 0 || def.goldPrice > 0)
			{
				ShopItemButton p = new ShopItemButton(Strings.SELECT, new BuyFarmItemAction(this, def), def, entry.size());
				entry.addElement(p);
			}
		}

		return entry;
	}

	/**
	 * The shop's tools tab lists only the sold tools (buildSellList), so its cell n is the n-th of
	 * those, not tools[n]; null past the end.
	 */
	static FarmTool sellFrameAt(int cell)
	{
		// Must use the same filter as buildSellList. For example, if only catalogue tools 0 and 2
		// pass, cell 1 returns tool 2.
		for(int i = 0; i < FarmData.tools.size(); ++i)
		{
			FarmTool def = (FarmTool )FarmData.tools.elementAt(i);
			if(!def.soldInShop || (def.coinPrice <= 0 && def.goldPrice <= 0)) continue;
			if(cell-- == 0) return def;
		}
		return null;
	}

	private Vector buildStockList()
	{
		Vector entry = new Vector();

		// Stock entries come first, then pending items, and each button keeps its index in its own
		// vector.
		for(int i = 0, l = stock.size(); i < l; i++)
		{
			TableEntry item = (TableEntry) stock.elementAt(i);
			StockSlotButton p = new StockSlotButton(Strings.SELL, new SellStockAction(this, item), item, i);
			entry.addElement(p);
		}
		for(int i = 0; i < pendingItems.size(); ++i)
		{
			TableEntry item = (TableEntry) pendingItems.elementAt(i);
			FarmTool def = findItemDef(item.itemId);
			PendingItemButton p = new PendingItemButton("", new SellPendingAction(this, def), def, i, item);
			entry.addElement(p);
		}

		return entry;
	}

	/**
	 * Only the farm's owner sees it. The inventory tab shows a slot per seed, then per tool, and
	 * their actions do nothing.
	 */
	public final void showWarehouse()
	{
		if(GameMidlet.player.id != ownerId)
		{
			Game.showMessage(Strings.NOT_OWNER);
			return;
		}
		Vector inv = new Vector();
		ItemSlotButton p;
		for(int i = 0; i < seeds.size(); i++)
		{
			p = new ItemSlotButton("", new EmptyAction(), i);
			inv.addElement(p);
		}

		for(int i = 0; i < tools.size(); i++)
		{
			ToolSlotButton p2 = new ToolSlotButton("", new EmptyAction(), i);
			inv.addElement(p2);
		}

		ListMenuScreen.getInstance().enter();
		ListMenuScreen.getInstance().setItems(new String[] {Strings.TAB_STOCK, Strings.TAB_INVENTORY}, new Vector[] {buildStockList(), inv}, null);
	}

	/**
	 * Does nothing off the farm. The menu closes before the confirm appears.
	 */
	public final void showLeavePrompt()
	{
		if(Game.currentRegion == 24 || Game.currentRegion == 53)
		{
			Game.dismissMenu();
			Game.showConfirm(Strings.LEAVE_PROMPT, new LeaveFarmAction(this));
		}
	}

	/**
	 * Sends the use request only when the tool is owned; the result is false either way.
	 */
	public static boolean tryUseItem(short id, int index)
	{
		TableEntry e = TableEntry.findById(tools, id);
		if(e == null) return false;
		PacketSender.getInstance().sendUseTool(ownerId, index, id);
		return false;
	}

	/**
	 * Lists feed tools (useKind 5) aimed at the given class or at 101. Each entry passes the type
	 * to ChooseFeedAction.
	 */
	public static void showFeedPicker(byte type, byte plantType)
	{
		Vector entry = new Vector();
		FarmToolButton p;
		for(int i = 0; i < tools.size(); ++i)
		{
			FarmTool def = findItemDef(((TableEntry) tools.elementAt(i)).itemId);
			TableEntry e = (TableEntry) tools.elementAt(i);
			if(def.targetClass != type || def.useKind != 5)
			{
				if(def.targetClass != 101 || def.useKind != 5) continue;
			}
			p = new FarmToolButton(def.label + "(" + e.count + ")", new ChooseFeedAction(type, e), def);
			entry.addElement(p);
		}

		Game.menu.show(entry, Game.centerX, World.tileSize * Config.scale, World.tileSize * Config.scale);
	}

	/**
	 * When helping on a friend's farm, the pick is shown at once. If FriendState.delay is positive
	 * the request is queued; otherwise it is sent now. collectProducts creates pendingEvents
	 * before any call here.
	 */
	private void collectFrom(FarmWalker animal, Point p)
	{
		if(FriendState.helping && ownerId != GameMidlet.player.id)
		{
			Game.showFloatingText(Strings.PICKED, p.x, p.y - 25, 1, -1);
			if(FriendState.delay > 0)
			{
				pendingEvents.addElement(new QueuedCollectAction(animal));
				return;
			}
		}
		PacketSender.getInstance().sendCollect(ownerId, animal.id);
	}

	public final void collectProducts(int flag, int index, Vector slots)
	{
		// An index outside the slots does nothing.
		if(index < 0 || index >= slots.size()) return;
		if(GameMidlet.player.id != ownerId) FriendState.helping = true;
		if(FriendState.helping && pendingEvents == null)
			pendingEvents = new Vector();
		FarmWalker animal;
		Point slot = (Point )slots.elementAt(index);
		for(int i = 0; i < animals.size(); i++)
		{
			animal = (FarmWalker )animals.elementAt(i);
			EntityData info = FarmData.findAnimal(animal.animalType);
			// The waiting count of each matching animal is zeroed before collecting. The request
			// goes out only when the animal's class matches flag.
			if(animal.productsWaiting > 0 && slot.z == animal.animalType)
			{
				animal.productsWaiting = 0;
				if(flag == 1 && info.animalClass == flag)
					collectFrom(animal, HerdAnimal.feedingOrigin);
				if(flag == 2 && info.animalClass == flag)
					collectFrom(animal, PenAnimal.feedingOrigin);
			}
		}
	}

	/**
	 * Removes the whole sold entry, from stock or else from pending items. If the list screen is
	 * open, its left command runs, and the stock view is reopened: the shop on tab 2 when on map
	 * 25, otherwise the warehouse.
	 */
	public final void onItemSold(int money, int coins, short itemId)
	{
		GameMidlet.player.currencies[1] = coins;
		Game.showMessage(Strings.SOLD_PREFIX + money + Strings.SOLD_SUFFIX);

		TableEntry item = TableEntry.findById(stock, itemId);
		if(item == null)
		{
			TableEntry pendingItem = TableEntry.findById(pendingItems, itemId);
			pendingItems.removeElement(pendingItem);
		}
		else stock.removeElement(item);

		if(Game.currentScreen == ListMenuScreen.getInstance())
		{
			ListMenuScreen.getInstance().leftCommand.action.run();
			if(Game.currentRegion == 25)
			{
				showStoreMenu();
				ListMenuScreen.getInstance().moveTab(2);
			}
			else showWarehouse();
		}
		Game.refresh();
	}

	public static void onAnimalSold(int id, int money)
	{
		FarmWalker animal = findAnimalById(id);
		if(animal != null)
		{
			// The shown change is the new coin balance minus the old one, read before the balance
			// is stored below.
			int change = money - GameMidlet.player.currencies[1];
			World.selectedObject = null;
			EntityData animalInfo = FarmData.findAnimal(animal.animalType);

			// The icon is the current frame cut from the picture of the animal's growth stage.
			if(Assets.get(animalInfo.stagePictures[animal.stage]) != null)
			{
			Image img = Assets.get(animalInfo.stagePictures[animal.stage]).image;
			Game.showFloatingIcon(change, animal.x, animal.y - 7,
				ImageUtil.subImage(0, animal.drawFrame * animal.frameHeight,
				img.getWidth(), animal.frameHeight, img), -1);
			}
			else Game.showFloatingIcon(change, animal.x, animal.y - 7, null, -1); // no picture: the amount alone
			// Dropped from both lists so it stops drawing and is no longer found by id.
			animals.removeElement(animal);
			World.walkers.removeElement(animal);
		}
		GameMidlet.player.currencies[1] = money;
	}

	/**
	 * value goes to SellAnimalAction; extra is the confirm text.
	 */
	public static void showNotice(byte value, String extra)
	{
		Game.showConfirm(extra, new SellAnimalAction(value));
	}

	/**
	 * Queued friend actions run before the farm state is cleared, then the server is told the
	 * player entered region 25.
	 */
	public final void resetFarm()
	{
		if(pendingEvents != null)
			for(int i = 0; i < pendingEvents.size(); i++)
				((Action)pendingEvents.elementAt(i)).run();

		PenAnimal.selectedSlot = -1;
		FriendState.selectedIndex = -1;
		pendingEvents = null;
		leftCommand = null;
		if(plots != null) plots.removeAllElements();
		CitySender.getInstance().sendEnterRegion(25, 0);
	}

	/**
	 * Nulling cutButton makes the next loadImages call load the sprites again.
	 */
	public static void releaseImages()
	{
		cutButton = null;
		buyLandImage = null;
		vpButton = null;
		plotImages = null;
		wgButton = null;
	}

	/**
	 * Dropping pendingEvents first means resetFarm runs no queued actions.
	 */
	public final void clearAndReset() { pendingEvents = null; resetFarm(); }

	/**
	 * First walker with that id, or null.
	 */
	public static FarmWalker findAnimalById(int id)
	{
		for(int i = 0; i < animals.size(); i++)
		{
			FarmWalker animal = (FarmWalker )animals.elementAt(i);
			if(animal.id == id) return animal;
		}
		return null;
	}

	/**
	 * Menu for the selected animal: Sell first, then feed tools for its class with the count net
	 * of thrown feed, then other tools aimed at its class, at class 101, or at class 100 for
	 * animals not of class 4. Example: class 1 with 3 owned and 1 in queue 0 shows "(2)".
	 */
	static void showAnimalMenu(FarmWorld self) {
		Vector entries = new Vector();

		// The selected object is assumed to be an animal on this farm; the result is used without
		// a null check.
		FarmWalker animal = findAnimalById(((Entity) World.selectedObject).id);
		EntityData entityInfo = FarmData.findAnimal(animal.animalType);
		ImageWidget p2 = new ImageWidget(Strings.SELL, new SellSelectedAnimalAction());
		entries.addElement(p2);

		for(int i = 0; i < tools.size(); i++)
		{
			FarmTool def = findItemDef(((TableEntry) tools.elementAt(i)).itemId);
			TableEntry item = (TableEntry) tools.elementAt(i);
			if(def.targetClass == entityInfo.animalClass && def.useKind == 5 && (entityInfo.animalClass == 4 || entityInfo.animalClass == 1))
			{
				int amount = item.count;
				// The shown count subtracts items already thrown: pendingOut[1] for animalClass 4 and
				// pendingOut[0] for animalClass 1.
				if(entityInfo.animalClass == 4) amount -= pendingOut[1].size();
				else if(entityInfo.animalClass == 1) amount -= pendingOut[0].size();
				DelegatingWidget p3 = new DelegatingWidget(def.label + "(" + amount + ")", new FeedAnimalAction(self, item, entityInfo), def);
				entries.addElement(p3);
			}
		}
		for(int i = 0; i < tools.size(); i++)
		{
			FarmTool def = findItemDef(((TableEntry) tools.elementAt(i)).itemId);
			TableEntry item = (TableEntry) tools.elementAt(i);
			if(def.useKind != 5 && def.targetClass != 0
				&& (def.targetClass == entityInfo.animalClass
				|| def.targetClass == 101
				|| (def.targetClass == 100 && entityInfo.animalClass != 4)))
			{
				DelegatingWidget p4 = new DelegatingWidget(def.label + "(" + item.count + ")", new UseOnAnimalAction(self, def, item), def);
				entries.addElement(p4);
			}
		}

		int modifier = World.tileSize * Config.scale;
		if(Game.touchEnabled) modifier += modifier / 3 * 1;
		Game.menu.show(entries, Game.centerX, modifier, modifier);
	}

	/**
	 * Clears at once when nothing is growing (empty or stage 6 and up). A growing crop asks for
	 * confirmation first.
	 */
	static void confirmClearPlot(FarmWorld self, FarmPlot plot) {
		Action act = new ClearPlotTask(self);
		if(plot.cropId == -1	|| plot.stage >= 6)
			act.run();
		else
		Game.showConfirm(Strings.CLEAR_CONFIRM, act);
	}

	/**
	 * Sends the planting only; the local plot is updated by plantCrop. Does nothing when the
	 * cursor is off the owned plots.
	 */
	static void plantSeed(FarmWorld self, int itemIndex) {
		int plotIndex = self.findPlotIndex(cursor.x, cursor.y);
		if(plotIndex < 0 || plotIndex >= plots.size()) return;

		TableEntry seed = (TableEntry)seeds.elementAt(itemIndex);
		PacketSender.getInstance().sendPlant(ownerId, plotIndex, seed.itemId);
	}

	/**
	 * Lets actions start a walk-and-play action without reaching the private method.
	 */
	static void applyAction(FarmWorld self, byte mode, int itemId) {
		self.setActionTarget(mode, itemId);
	}

	/**
	 * Two steps: the first call switches the list to quantity mode and returns, and the next call
	 * buys. Type 3 skips the quantity step. Prices come from the seed (0), animal (2) or tool (4)
	 * catalogue, and other types keep 0. Quantity 3 at gold 10 asks for 30 gold.
	 */
	static void showPurchase(FarmWorld self, int itemId, int actionType) {
		if(actionType != 3 && !ListMenuScreen.isQuantityMode())
		{
			ListMenuScreen.enterQuantityMode();
			return;
		}
		int qty = ListMenuScreen.getQuantity();

		int goldPrice = 0, coinPrice = 0;
		if(actionType == 0)
		{
			SeedInfo seedInfo = FarmData.getTreeInfoAt(itemId);
			goldPrice = seedInfo.prices[0];
			coinPrice = seedInfo.prices[1];
		}
		else if(actionType == 2)
		{
			goldPrice = FarmData.findAnimal(itemId).prices[0];
			coinPrice = FarmData.findAnimal(itemId).prices[1];
		}
		else if(actionType == 4)
		{
			FarmTool def = findItemDef(itemId);
			if(def != null)
			{
				goldPrice = def.goldPrice;
				coinPrice = def.coinPrice;
			}
		}

		Game.showPurchaseDialog(goldPrice * qty, coinPrice * qty, new BuyForGoldAction(itemId, qty),
			new BuyForCoinsAction(itemId, qty), null);
	}

	/**
	 * The confirm runs SellItemAction with the id.
	 */
	static void showItemNotice(short itemId) {
		Game.showConfirm(Strings.ITEM_NOTICE, new SellItemAction(itemId));
	}

	/**
	 * Gives the actions the current vector, which loadState can replace.
	 */
	static Vector getSeeds() { return seeds; }

	/** The farm animal within 20 pixels of (x, y), or null. */
	private static FarmWalker findWalkerNear(int x, int y)
	{
		for(int i = 0; i < animals.size(); i++)
		{
			FarmWalker animal = (FarmWalker)animals.elementAt(i);
			// Returns the first animal in list order whose distance is at most 20 px on both axes.
			if(ImageUtil.abs(animal.x - x) <= 20 && ImageUtil.abs(animal.y - y) <= 20) return animal;
		}
		return null;
	}

	/** Collects at the feeding slot of the given class (1 herd, 2 pen) that lies at map pixel (x, y). */
	final void collectAt(int flag, int x, int y)
	{
		Vector slots = flag == 1 ? herdSlots : penSlots;
		for(int i = 0; slots != null && i < slots.size(); i++)
		{
			Point p = (Point)slots.elementAt(i);
			// Compared by tile, so any point in the slot's 24 px cell matches; with a tile size of
			// 24, point (130, 50) matches slot (132, 60).
			if(p.x / World.tileSize == x / World.tileSize && p.y / World.tileSize == y / World.tileSize)
			{
				collectProducts(flag, i, slots);
				return;
			}
		}
	}

	/** The farm to enter once the farm state (reply 60) has arrived; -1 none. */
	private static int visitTarget = -1;

	/**
	 * Opens a farm (one's own or a friend's) from outside: the farm handler takes the farm
	 * replies, request 60 asks for the catalogue versions (reply 51) and the farm state (reply
	 * 60); when both are in, onStateLoaded asks for the farm itself (request 61).
	 */
	public static void openFarm(int playerId)
	{
		// The handler is installed and the target stored before the request, so reply 60 finds
		// them.
		PacketDispatcher.install();
		visitTarget = playerId;
		Game.showWaiting(Strings.loadingText);
		PacketSender.getInstance().requestState();
	}

	/** Reply 60 handled with the catalogue complete: go on into the farm asked for. */
	public static void onStateLoaded()
	{
		if(visitTarget == -1) return;
		int target = visitTarget;
		// Cleared before the request, so a repeated reply 60 does not ask for the farm again.
		visitTarget = -1;
		PacketSender.getInstance().requestFarm(target);
	}

	/** Sows seeds of the inventory, in its order, on every tilled, empty plot (request 64 each). */
	public final void plantAll()
	{
		if(seeds.size() == 0)
		{
			Game.showMessage(Strings.NO_SEEDS);
			return;
		}
		// used counts seeds already sent from the current kind, since the local counts do not
		// change until replies arrive. Example: A with count 2 and B with count 1 over four
		// cleared plots plant A, A, B, and the fourth is skipped.
		int seedIndex = 0, used = 0;
		for(int i = 0; plots != null && i < plots.size(); i++)
		{
			FarmPlot plot = (FarmPlot)plots.elementAt(i);
			// Only cleared, empty plots are sown.
			if(plot.cropId != -1 || plot.tileState != cellStates[1]) continue;
			// Each seed kind is used until its count runs out, then the next one.
			while(seedIndex < seeds.size() && ((TableEntry)seeds.elementAt(seedIndex)).count - used <= 0)
			{
				seedIndex++;
				used = 0;
			}
			if(seedIndex >= seeds.size()) break;
			PacketSender.getInstance().sendPlant(ownerId, i, ((TableEntry)seeds.elementAt(seedIndex)).itemId);
			used++;
		}
	}

	/**
	 * Farm map anchors read off the unwidened map (file 25): the pond (tile 14) starts at pondOrigin,
	 * its width is pondWidth; the animal pen (tile 16) starts at penOrigin, its width is penWidth.
	 */
	private static void findAnchors()
	{
		pondOrigin = findTile(14);
		// Fallback positions when the tile is absent: the pond at tile (17, 2), and the pen 5
		// tiles below the pond.
		if(pondOrigin == null) pondOrigin = new Point(17 * 24, 2 * 24);
		penOrigin = findTile(16);
		if(penOrigin == null) penOrigin = new Point(pondOrigin.x, pondOrigin.y + 5 * 24);
	}

	/**
	 * First match in reading order, as pixel coordinates of the tile's top-left corner with 24 px
	 * tiles.
	 */
	private static Point findTile(int tile)
	{
		for(int i = 0; i < World.tiles.length; i++)
			if(World.tiles[i] == tile) return new Point(i % World.mapWidth * 24, i / World.mapWidth * 24);
		return null;
	}

	/**
	 * On the widened map: the four fields are the 6x2 blocks of plot ground (tiles 33 to 37), in
	 * reading order; the owner's name stands over the first; the feeding slots of herd animals
	 * (HerdAnimal.feedingOrigin) lie under the fields, those of pen animals (PenAnimal.feedingOrigin) at the
	 * pen's top, where pen animals and mounts also go to use an item (targetPos).
	 */
	private void findPlots()
	{
		int found = 0, bottom = 0;
		// Marks the twelve cells of each field found, so later cells of the same field do not
		// start a new one.
		boolean[] used = new boolean[World.tiles.length];
		for(int i = 0; i < World.tiles.length && found < plotOrigins.length; i++)
		{
			if(used[i] || World.tiles[i] < cellStates[0] || World.tiles[i] > cellStates[4]) continue;
			int cx = i % World.mapWidth, cy = i / World.mapWidth;
			plotOrigins[found++] = new Point(cx, cy);
			for(int k = 0; k < cellsPerPlot; k++)
			{
				int c = (cy + k / cellsPerRow) * World.mapWidth + cx + k % cellsPerRow;
				if(c < used.length) used[c] = true;
			}
			// bottom ends as the row just below the lowest field; herd slots go one row under it.
			if(cy + 2 > bottom) bottom = cy + 2;
		}
		// Missing fields get an origin no cell can match.
		for(int i = found; i < plotOrigins.length; i++) plotOrigins[i] = new Point(-10, -10);
		nameAnchor = new Point(plotOrigins[0].x * 24, plotOrigins[0].y * 24);
		HerdAnimal.feedingOrigin = new Point(plotOrigins[0].x * 24 + 12, (bottom + 1) * 24 + 12);
		PenAnimal.feedingOrigin = new Point(penOrigin.x + 60, penOrigin.y + 12);
		PenAnimal.targetPos = new Point(PenAnimal.feedingOrigin.x, PenAnimal.feedingOrigin.y + 24);
		Mount.targetPos = PenAnimal.targetPos;
	}

	/**
	 * Time in tenths of a second when the marker was placed or the animation last toggled; -1
	 * until the current action's marker is placed.
	 */
	private long actionTick = -1;
	/**
	 * Set by a touch on plot ground and cleared once the player stands idle at its destination.
	 */
	private boolean dragging;
	/**
	 * Drives the cursor bob in paintOverlay.
	 */
	private int bobOffset = 0;
	/**
	 * An animal held busy for an action; update frees it when the action's marker is placed.
	 */
	FarmWalker focusedAnimal;
}
