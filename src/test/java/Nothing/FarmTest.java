package Nothing;

import static Nothing.Loopback.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Nothing.main.Game;
import Nothing.main.GameMidlet;
import stub.CityService;
import stub.FarmService;
import stub.StandInServer;

/**
 * The farm features, one test each, through the program's own classes (FarmWorld, its
 * actions, PacketSender/PacketDispatcher, FarmData, KeepAliveTask) against the stand-in's
 * FarmService over loopback. The client logs in as "farmer" (Loopback) and opens its farm first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {
    /**
     * The tests share this state and run in name order, each starting where the one before left
     * off: a opens the farm, b works its plots, c its animals, and so on.
     */
    static StandInServer.Account me;
    static FarmStandIn server = new FarmStandIn();
    static FarmWorld world;

    /** The stand-in, counting the automatic task's keep-alive messages, and showing a second player. */
    static class FarmStandIn extends StandInServer {
        int keepAlives;
        /** The sheet ids the farm asked for (54), in order. */
        java.util.Vector sheets = new java.util.Vector();

        FarmStandIn() {
            super(0);
        }

        protected void dispatch(Session s, byte cmd, DataInputStream in) throws IOException {
            // Every private message from the client counts as a keep-alive, whatever it holds.
            if (cmd == Protocol.PRIVATE_MESSAGE) keepAlives++;
            if (cmd == FarmService.SHEET && s.module == MODULE_FARM) {
                // mark/reset lets the sheet id be read here without consuming it, so
                // super.dispatch still reads the whole request. The 2 covers the one short read.
                in.mark(2);
                sheets.addElement(Integer.valueOf(in.readShort()));
                in.reset();
            }
            super.dispatch(s, cmd, in);
        }

        /** The other player arrives on the client's map (51, as the city sends it). */
        void arrive(Account other) throws IOException {
            Reply r = new Reply();
            writePlayer(r, other);
            city.sessionOf(me.id).send(CityService.ARRIVE, r);
        }

        /** The catalogue's versions (51) with these sheets: pairs of sheet id and version. */
        void versions(int... pairs) throws IOException {
            Reply r = new Reply();
            // One count byte for the pairs, then two shorts per pair. For example, versions(2, 1,
            // 0, v) writes 2, then 2, 1, 0, v.
            r.writeByte(pairs.length / 2);
            for (int v : pairs) r.writeShort(v);
            r.writeInt(FarmService.REGIONS_VERSION);
            r.writeInt(FarmService.LISTS_VERSION);
            city.sessionOf(me.id).send(FarmService.VERSIONS, r);
        }
    }

    @BeforeClass
    public static void boot() throws Exception {
        // Set before boot. The tests move the farm's clock themselves with advance().
        server.farm.realTime = false;
        me = Loopback.boot(server, "farmer");
    }

    @AfterClass
    public static void shutdown() {
        Loopback.shutdown(server);
    }

    static FarmService.Farm farm(int owner) {
        return server.farm.farm(owner);
    }

    static FarmPlot plot(int i) {
        return (FarmPlot) FarmWorld.plots.elementAt(i);
    }

    static TableEntry entry(java.util.Vector v, int id) {
        return TableEntry.findById(v, id);
    }

    /** Opens farm `owner` with `open` and waits until it is laid out. */
    static void enter(Action open, int owner) throws Exception {
        open.run();
        // The farm is laid out only when the client's plot count matches the server farm's.
        // Screen, region and owner alone can be set before the plots arrive.
        waitFor(() -> Game.currentScreen == FarmWorld.getInstance() && Game.currentRegion == 24 && FarmWorld.ownerId == owner
                && FarmWorld.plots != null && FarmWorld.plots.size() == farm(owner).plots.size());
        world = FarmWorld.getInstance();
    }

    /** Stands left of map cell (cx, cy) facing it; one frame puts the cursor there; runs the centre key. */
    static void tap(int cx, int cy) throws Exception {
        PlayerAvatar p = GameMidlet.player;
        // Cells are 24 px and a position is a cell's centre. For cx = 5 the player stands at x =
        // 108, the middle of cell 4. Setting dest equal to the position keeps the player from
        // walking off before the frame.
        p.x = p.destX = (cx - 1) * 24 + 12;
        p.y = p.destY = cy * 24 + 12;
        p.facing = 0;
        frame();
        assertEquals(cx, FarmWorld.cursor.x);
        world.centerCommand.action.run();
    }

    static void tapPlot(int i) throws Exception {
        tap(plot(i).cellX, plot(i).cellY);
    }

    /** Frames until the player's action (hoe, water, tool) has ended. */
    static void settle() {
        // Bounded at 40 frames so an action that never ends cannot hang the test. A selectedAction
        // of -1 means none is running.
        for (int i = 0; i < 40 && FarmWorld.selectedAction != -1; i++) frame();
    }

    /** True while a floating text `text` rises on the map (Game.showFloatingText). */
    static boolean floating(String text) {
        for (int i = 0; i < Game.messages.size(); i++)
            if (text.equals(((Object[]) Game.messages.elementAt(i))[0])) return true;
        return false;
    }

    /** The map point y where the floating text `text` started rising. */
    static int floatingY(String text) {
        for (int i = 0; i < Game.messages.size(); i++)
            if (text.equals(((Object[]) Game.messages.elementAt(i))[0])) return ((int[]) ((Object[]) Game.messages.elementAt(i))[1])[1];
        throw new AssertionError("no floating " + text);
    }

    /** Asks for the farm again (request 61, as the 5-minute refresh does) and waits for the cond. */
    static void refresh(Cond c) throws Exception {
        FarmWorld.requestVisit(FarmWorld.ownerId);
        waitFor(c);
    }

    @Test
    public void a_openOwnFarm() throws Exception {
        enter(new OpenFarmAction(), me.id);
        assertEquals(3, FarmData.treeInfos.length); // the catalogue, downloaded (51, 54-56)
        assertEquals(0, FarmData.pendingCount);
        assertEquals(2, FarmData.findAnimal(61).animalClass);
        assertEquals(5, FarmWorld.findItemDef(113).useKind);
        assertNotNull(FarmData.findAnimal(60).icon);
        assertEquals(FarmService.START_GOLD, GameMidlet.player.currencies[1]);
        assertEquals(5, entry(FarmWorld.getSeeds(), 0).count);
        assertEquals(3, FarmWorld.animals.size());
        assertEquals(-1, plot(0).cropId);

        // The count is taken before the versions are sent, so the wait below sees only a request
        // caused by them.
        int asked = server.sheets.size(); // sheets 2 and 0 listed: sheet 2 (new) is asked for by its id
        java.util.Vector seeds = FarmWorld.getSeeds();
        // Sheet 2 at version 1 is unknown to the client and must be fetched. Sheet 0 is at the
        // current version and must not be.
        server.versions(2, 1, 0, FarmService.SHEET_VERSION);
        waitFor(() -> server.sheets.size() > asked);
        assertEquals(2, server.sheets.elementAt(asked));
        // An identity check: a fresh farm state replaces the seed vector rather than changing it.
        waitFor(() -> FarmWorld.getSeeds() != seeds); // the farm state asked again once it came
    }

    @Test
    public void b_plots() throws Exception {
        tapPlot(0); // untilled: the plot menu; clear it, the player hoes
        pick(Strings.CLEAR_PLOT);
        settle();
        // The tile array is row-major, indexed cellY * mapWidth + cellX.
        assertEquals(34, World.tiles[plot(0).cellY * World.mapWidth + plot(0).cellX]);
        tapPlot(0); // tilled: the seed list
        pick("Corn");
        waitFor(() -> plot(0).cropId == 0);
        assertEquals(4, entry(FarmWorld.getSeeds(), 0).count);
        assertEquals(0, ((FarmService.Plot) farm(me.id).plots.elementAt(0)).crop);

        server.farm.advance(100); // past half way: pests and weeds, and dry
        refresh(() -> plot(0).hasPests && plot(0).hasWeeds && plot(0).dry);
        tapPlot(0);
        pick("Watering can");
        waitFor(() -> !plot(0).dry);
        settle();
        tapPlot(0);
        pick("Pesticide");
        waitFor(() -> !plot(0).hasPests && !plot(0).hasWeeds && entry(FarmWorld.tools, 112).count == 2);
        settle();
        int grown = plot(0).growthTime;
        tapPlot(0);
        pick("Fertiliser");
        waitFor(() -> plot(0).growthTime >= grown + 24);
        waitFor(() -> plot(0).stage == 5);
        settle();
        tapPlot(0); // ripe: harvest
        waitFor(() -> entry(FarmWorld.stock, 0) != null);
        assertEquals(10, entry(FarmWorld.stock, 0).count);
        assertEquals(6, plot(0).stage);

        tap(world.plotOrigins[1].x, world.plotOrigins[1].y); // the buy-land cell (plot 12)
        waitFor(() -> Game.menu.visible);
        assertNull(Game.waitingText); // the question took the loading notice's place
        pick(Strings.YES);
        waitFor(() -> FarmWorld.plots.size() == 18);
        assertEquals(FarmService.START_GOLD - FarmService.LAND_PRICE_GOLD, GameMidlet.player.currencies[1]);

        FarmPlot growing = new FarmPlot(); // between replies a crop grows by the clock, not a tick a frame
        growing.cropId = 0;
        // About 1100 / 60, roughly 18 update calls, run here. A tick per call could not reach 61,
        // so passing shows growth follows the wall clock.
        growing.plantedAt = 60 * 60;
        for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; Thread.sleep(60)) growing.update();
        assertTrue(growing.growthTime >= 61);
    }

    @Test
    public void c_animals() throws Exception {
        server.farm.advance(FarmService.FEED_EVERY + 200); // hungry, thirsty, products waiting
        refresh(() -> FarmWorld.findAnimalById(0).isDone && FarmWorld.findAnimalById(0).productsWaiting > 0);
        FarmWalker chicken = FarmWorld.findAnimalById(0), cow = FarmWorld.findAnimalById(1);

        GameMidlet.player.x = GameMidlet.player.destX = 120; // the animal faced is selected: the centre key names it
        // The chicken at x 143 is 23 px right of the player, inside the one cell the player faces
        // (facing 0).
        GameMidlet.player.y = GameMidlet.player.destY = chicken.y = 276;
        GameMidlet.player.facing = 0;
        chicken.x = 143;
        frame();
        assertEquals("Chicken", world.centerCommand.label);

        GameMidlet.player.x = chicken.x = 120; // on open grass, throw feed: the chicken walks to it and eats (65)
        GameMidlet.player.y = chicken.y = 276;
        World.selectedObject = chicken;
        FarmWorld.showAnimalMenu(world);
        pick("Chicken feed");
        // Walking to the feed takes real time. Frames are spaced by a 1 ms sleep, up to 3000 of
        // them.
        for (int i = 0; i < 3000 && chicken.needs[0]; i++) {
            frame();
            Thread.sleep(1);
        }
        assertFalse("fed", chicken.needs[0]);

        World.selectedObject = cow; // an item on the cow (65)
        FarmWorld.showAnimalMenu(world);
        // The item must still reach the cow after it has moved on during the open menu.
        frame(); // the cow walks on while its menu is open
        pick("Water bucket");
        waitFor(() -> !cow.needs[1]);
        assertEquals(2, entry(FarmWorld.tools, 115).count);

        Point slot = (Point) FarmWorld.herdSlots.elementAt(0); // collect at the chickens' feeding slot (74)
        // slot.x / 24 * 24 rounds down to the cell's left edge. For example, 130 becomes 120.
        GameMidlet.player.x = GameMidlet.player.destX = slot.x / 24 * 24; // on a cell's edge, as an action leaves one
        GameMidlet.player.y = GameMidlet.player.destY = slot.y;
        press(4); // keys walk to the middle of the cell beside the slot, then face it
        while (GameMidlet.player.x != GameMidlet.player.destX) frame();
        press(6);
        world.centerCommand.action.run();
        waitFor(() -> entry(FarmWorld.stock, 60) != null);
        // The client's count must equal the server's stock of item 60, not a value of its own.
        assertEquals(farm(me.id).count(farm(me.id).stock, 60), entry(FarmWorld.stock, 60).count);
        assertTrue(floating("+" + entry(FarmWorld.stock, 60).count));

        int gold = GameMidlet.player.currencies[1]; // sell the cow (72, then 73)
        World.selectedObject = cow;
        new SellSelectedAnimalAction().run();
        confirm();
        waitFor(() -> FarmWorld.findAnimalById(1) == null);
        assertTrue(GameMidlet.player.currencies[1] > gold);
        assertTrue(floating("+" + (GameMidlet.player.currencies[1] - gold)));
        // The sold animal's element becomes null rather than being removed, so the other animals
        // keep their indices.
        assertNull(farm(me.id).animals.elementAt(1));
        server.farm.advance(FarmService.FEED_EVERY); // after the sale the refresh still tells the products
        refresh(() -> FarmWorld.findAnimalById(0).productsWaiting > 0);
    }

    @Test
    public void d_shopAndWarehouse() throws Exception {
        new BuyModeAction(world).run(); // one's own farm: the shop
        assertTrue(Game.currentScreen == ListMenuScreen.getInstance());
        frame();
        int gold = farm(me.id).gold;
        new BuyForGoldAction(1, 2).run(); // 2 tomato seeds for gold
        waitFor(() -> entry(FarmWorld.getSeeds(), 1).count == 5);
        frame(); // the tooltips show the new balance
        assertEquals(WorldScreen.getBalanceText(), ((ScrollText) ((java.util.Vector) field(ListMenuScreen.class, "tooltips")).lastElement()).text);
        new BuyForGoldAction(111, 1).run(); // a tool
        waitFor(() -> entry(FarmWorld.tools, 111).count == 3);
        new BuyAnimalForGoldAction(FarmData.findAnimal(62)).run(); // an animal
        waitFor(() -> farm(me.id).animals.size() == 4);
        refresh(() -> FarmWorld.findAnimalById(3) != null); // the farm's refresh brings it onto the farm
        assertTrue(World.walkers.contains(FarmWorld.findAnimalById(3)));
        // 40 for the two tomato seeds, 15 for the tool and 30 for the animal, 85 in all.
        assertEquals(gold - 40 - 15 - 30, GameMidlet.player.currencies[1]);

        int coins = farm(me.id).coins;
        new SellStockAction(world, entry(FarmWorld.stock, 0)).run(); // sell the corn (63): paid in xu (coins), as the client says
        confirm();
        waitFor(() -> entry(FarmWorld.stock, 0) == null);
        // Selling stock pays coins, not gold, so gold stays 85 below the start.
        assertEquals(gold - 85, GameMidlet.player.currencies[1]);
        assertEquals(coins + 30, farm(me.id).coins);

        world.showWarehouse(); // the warehouse: stock, then seeds and tools
        assertEquals(FarmWorld.stock.size(), ListMenuScreen.getInstance().itemLists[0].size());
        assertEquals(FarmWorld.getSeeds().size() + FarmWorld.tools.size(), ListMenuScreen.getInstance().itemLists[1].size());
        world.enter();
    }

    @Test
    public void e_mistakes() throws Exception {
        // Only the server's gold is zeroed. The client showing 0 afterwards means it took the
        // balance from the refusal.
        farm(me.id).gold = 0; // buying without gold: the server's refusal (75) is shown
        new BuyForGoldAction(0, 1).run();
        waitFor(() -> Game.dialog != null);
        assertEquals("Not enough gold.", dialogText());
        assertEquals(0, GameMidlet.player.currencies[1]);
        Game.closeDialog();

        FarmWorld.getSeeds().removeAllElements(); // planting without a seed
        tapPlot(1);
        pick(Strings.CLEAR_PLOT);
        settle();
        tapPlot(1);
        assertEquals(Strings.NO_SEEDS, dialogText());
        Game.closeDialog();

        tapPlot(2); // untilled: a short tap on the plot menu's second cell plants all (no seeds), not clears
        int cell = (Integer) field(Game.menu, "itemHeight");
        // This is the middle of the menu's second cell: past the padding, a 2 px margin and one
        // whole cell. With 20 px cells that is padding + 32.
        Game.pointerX = Game.pressX = Game.menu.panelX + Config.padding + 2 + cell + cell / 2;
        Game.pointerY = Game.pressY = Game.menu.panelY + Game.menu.panelHeight / 2;
        // Pressed and released in the same input pass, with no hold, makes a short tap.
        Game.pointerHeld = false;
        Game.pointerPressed = Game.pointerReleased = true;
        Game.menu.handleInput();
        // Cleared so the tap is not handled again by a later frame.
        Game.pointerPressed = Game.pointerReleased = false;
        assertEquals(Strings.NO_SEEDS, dialogText());
        Game.closeDialog();
    }

    @Test
    public void f_automaticTasks() throws Exception {
        new ToggleAutoAction().run(); // start: waters one's own farm plot after plot
        assertTrue(AutoTimer.running());
        ((FarmService.Plot) farm(me.id).plots.elementAt(0)).wateredAt = 0;
        frame();
        world.paint(Image.createImage(Game.width, Game.height).getGraphics());
        waitFor(() -> ((FarmService.Plot) farm(me.id).plots.elementAt(0)).wateredAt > 0);
        assertTrue(world.leftCommand.label.startsWith(Strings.statusPrefix));
        world.leftCommand.action.run(); // its soft key stops it
        frame();
        assertFalse(AutoTimer.running());
        assertTrue(world.leftCommand.action instanceof ShowFarmMenuAction);
    }

    @Test
    public void g_leaveAndVisit() throws Exception {
        server.farm.promptLeave(server.city.sessionOf(me.id)); // 67: asked to leave
        confirm();
        waitFor(() -> Game.currentScreen instanceof WorldScreen && Game.currentRegion != 24);

        new ToggleAutoAction().run(); // the automatic task's message on the city map
        int sent = server.keepAlives;
        // Called directly so the keep-alive is sent now rather than on the task's own schedule.
        KeepAliveTask.updateCityAutoTask();
        waitFor(() -> server.keepAlives > sent);
        // Toggled off again so the visit below runs without the automatic task.
        new ToggleAutoAction().run();

        StandInServer.Account friend = server.createAccount("friend", "pw");
        friend.parts = new short[] { 1 };
        FarmService.Plot ripe = (FarmService.Plot) farm(friend.id).plots.elementAt(0);
        ripe.crop = 0;
        // Planted, watered and treated 200 ago, so the crop is ripe with nothing left to tend.
        ripe.plantedAt = ripe.wateredAt = ripe.treatedAt = server.farm.now() - 200;
        server.arrive(friend);
        waitFor(() -> World.findPlayer(friend.id) != null);
        WorldScreen.selectedPlayer = World.findPlayer(friend.id);
        enter(new VisitAction(null), friend.id);
        tapPlot(0); // help pick (66)
        waitFor(() -> entry(FarmWorld.stock, 0) != null);
        assertEquals(2, entry(FarmWorld.stock, 0).count);
        assertEquals(20, ripe.taken);
        // The amount must rise at least 12 px below the word, not over it.
        assertTrue(floatingY("+2") - floatingY(Strings.PICKED) >= 12); // the amount is not under the word
        FarmService.Plot sown = (FarmService.Plot) farm(friend.id).plots.elementAt(1); // the friend sows meanwhile
        sown.crop = 1;
        sown.plantedAt = sown.wateredAt = server.farm.now();
        // The refresh asks for FarmWorld.ownerId, which is now the friend's farm.
        refresh(() -> plot(1).cropId == 1); // the visitor's refresh shows it, under the friend's name
        assertEquals("friend", field(world, "ownerName"));
        server.farm.promptLeave(server.city.sessionOf(me.id)); // and leave the friend's farm
        confirm();
        waitFor(() -> Game.currentScreen instanceof WorldScreen && Game.currentRegion != 24);
    }
}
