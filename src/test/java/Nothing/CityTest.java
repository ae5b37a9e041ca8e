package Nothing;

import static Nothing.Loopback.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Nothing.main.Game;
import Nothing.main.GameMidlet;
import stub.StandInServer;

/**
 * The city and social features, one test each, through the program's own classes
 * (WorldScreen, CityMapScreen, ChatScreen, ShopMenuScreen, CityHandler, WorldHandler, the actions)
 * and the stand-in over loopback. The client logs in as "cara"; "bob" is a second player, the
 * test's own socket (TablesTest.Seat), standing in the same region.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CityTest {
    static StandInServer server;
    static StandInServer.Account cara;
    static TablesTest.Seat bob;
    static WorldScreen city;

    @BeforeClass
    public static void boot() throws Exception {
        Loopback.emulator(true);

        // The same server is stored in TablesTest, whose Seat connects there for bob.
        server = TablesTest.server = new TablesTest.TableStandIn();
        cara = Loopback.login(server, "cara", new short[] { 4, 11, 21, 31, 51 });
        city = WorldScreen.getInstance();
        bob = new TablesTest.Seat("bob");
        server.findAccount("bob").parts = cara.parts;
        bobEnters(cara.region);
    }

    @AfterClass
    public static void shutdown() throws Exception {
        bob.close();
        Loopback.shutdown(server);
    }

    /** Bob enters a region (50: b region, b code, s x, s y); the client then sees him there. */
    static void bobEnters(int region) throws Exception {
        // bob's session is first waited into some module, then moved to the city before he sends
        // his entry.
        waitFor(() -> server.city.sessionOf(bob.id).module != StandInServer.MODULE_NONE);
        server.city.sessionOf(bob.id).module = StandInServer.MODULE_CITY;
        // Region, code -1, then x and y as big-endian shorts: 0, 60 reads as 60.
        bob.send(stub.CityService.ENTER, new byte[] { (byte) region, -1, 0, 60, 0, 60 });
        bob.expect(stub.CityService.ENTER);
        // When bob enters another region the client never sees him, so the wait ends at once.
        waitFor(() -> World.findPlayer(bob.id) != null || region != cara.region);
    }

    /** Runs the entry with that label of the popup menu now shown. */
    static void pick(String label) throws Exception {
        entry(PopupMenu.getInstance(), label, false).action.run();
    }

    /** With nothing selected, opens the world's menu and picks the entry with that label by keys. */
    static void menu(String label) {
        World.select(null);
        city.update();
        city.rightCommand.action.run();
        // At most 20 steps right through the entries; if the label is never reached, the assert
        // below fails.
        for (int i = 0; i < 20 && !label.equals(PopupMenu.getInstance().centerCommand.label); i++) {
            press(6);
        }
        assertEquals(label, PopupMenu.getInstance().centerCommand.label);
        press(5);
    }

    static boolean shows(ChatChannel c, String line) throws Exception {
        return ((Vector) field(c, "messages")).contains(line);
    }

    /** The text of the message dialog the code shows, once shown. */
    static String message() throws Exception {
        waitFor(() -> Game.dialog != null);
        String text = String.join(" ", (String[]) field(Game.dialog, "lines"));
        Game.closeDialog();
        return text;
    }

    /** Confirms the dialog the code shows (its left soft key). */
    static void confirm() throws Exception {
        waitFor(() -> Game.dialog != null);
        // 0 picks the left soft key's answer; handleInput then acts on it.
        Game.dialog.result = 0;
        Game.dialog.handleInput();
    }

    // ------------------------------------------------------------------ city map, walk, ride

    @Test
    public void a_cityMapTravelWalkRide() throws Exception {
        // The first entry after log in loaded the region and stood cara where the server put her:
        // her first step (54, sent on entering) starts there.
        waitFor(() -> cara.x == StandInServer.START_X && cara.y == StandInServer.START_Y + 1);
        assertEquals(cara.region, World.loadedMapId);
        bobEnters(13);
        // The menu's "map" asks for the city map (-106 8) and shows it (CityMapScreen, select = travel).
        city.rightCommand.action.run();
        // Each entry of the menu is drawn inside its own cell (an icon of the menu strip), none
        // over the cells beside it.
        int cell = (Integer) field(PopupMenu.getInstance(), "cellSize");
        Vector entries = (Vector) field(PopupMenu.getInstance(), "items");
        for (int i = 0; i < entries.size(); i++) {
            // A fresh mutable image is white (-1 as ARGB). The entry is painted centred in the
            // middle of three cells.
            Image cells = Image.createImage(3 * cell, cell);
            ((Button) entries.elementAt(i)).paint(cells.getGraphics(), cell + cell / 2, cell / 2);
            int[] rgb = new int[3 * cell * cell];
            cells.getRGB(rgb, 0, 3 * cell, 0, 0, 3 * cell, cell);
            for (int p = 0; p < rgb.length; p++) {
                // p % (3 * cell) is the column, and dividing by cell gives the cell (0, 1 or 2).
                // With cell 20, column 45 is cell 2 and must stay white.
                assertTrue(rgb[p] == -1 || p % (3 * cell) / cell == 1);
            }
        }
        pick(Strings.map);
        waitFor(() -> Game.currentScreen == CityMapScreen.getInstance());
        CityMapScreen map = CityMapScreen.getInstance();
        assertEquals(3, map.selected);
        // Moving right goes over to the next city (facing table of FacingCycleAction).
        press(6);
        assertEquals(1, map.selected);
        // Select travels there (50): region 13, where bob already stands.
        map.centerCommand.action.run();
        waitFor(() -> Game.currentScreen == city && World.findPlayer(bob.id) != null);
        assertEquals(13, WorldScreen.regionId);
        assertEquals(13, cara.region);

        // Walking sends 54; bob sees cara's new position.
        final int to = GameMidlet.player.x + 30;
        WorldScreen.setTargetPosition(to, GameMidlet.player.y, 0);
        DataInputStream walk;
        // Walk packets from others, or from cara to other x values, are read past. The short is
        // read only when the id matches.
        while ((walk = bob.expect(stub.CityService.WALK)).readInt() != cara.id || walk.readShort() != to) {
        }
        assertEquals(to, cara.x);

        // The region's transport (92, sent on entering); picking it and the menu key rides it
        // (89): it sets off towards the rider.
        MovingSprite[] found = new MovingSprite[1];
        // The last MovingSprite in the object list is the one ridden.
        waitFor(() -> {
            for (int i = 0; i < World.objects.size(); i++) {
                if (World.objects.elementAt(i) instanceof MovingSprite) {
                    found[0] = (MovingSprite) World.objects.elementAt(i);
                }
            }
            return found[0] != null;
        });
        MovingSprite ride = found[0];
        World.selectedObject = ride;
        city.rightCommand.action.run();
        waitFor(() -> ride.state == 1);
        assertEquals(GameMidlet.player.x, ride.targetX);
        // It flies to the rider and leaves the map, and is no longer selected.
        waitFor(() -> {
            frame();
            return World.objects.indexOf(ride) < 0 && World.selectedObject == null;
        });

        // Visiting bob's farm from his popup; its menu opens the city map, whose back key goes back
        // to the farm, and whose select travels back into the city (50).
        WorldScreen.selectedPlayer = World.findPlayer(bob.id);
        new VisitAction(city).run();
        waitFor(() -> Game.currentScreen == FarmWorld.getInstance() && Game.currentRegion == 24);
        // The first pass checks that the back key returns to the farm; the second stays on the map
        // for the select below.
        for (int i = 0; i < 2; i++) {
            FarmWorld.returnToMenu();
            waitFor(() -> Game.currentScreen == map);
            if (i == 0) {
                map.leftCommand.action.run();
                assertSame(FarmWorld.getInstance(), Game.currentScreen);
                assertEquals(24, Game.currentRegion);
            }
        }
        map.selected = 1;
        map.centerCommand.action.run();
        waitFor(() -> Game.currentScreen == city && Game.currentRegion == 13 && World.findPlayer(bob.id) != null);
    }

    // ------------------------------------------------------------------ chat

    @Test
    public void b_chat() throws Exception {
        ChatScreen chat = ChatScreen.getInstance();
        // A public line (55) goes to everyone in the region and shows in the public tab.
        city.acceptText("hello all");
        waitFor(() -> shows(chat.publicChannel, "cara: hello all"));
        bobHears(stub.CityService.CHAT, "hello all");
        // Bob's public line shows over him and in the tab.
        bob.send(stub.CityService.CHAT, TablesTest.bytes("hi cara"));
        waitFor(() -> shows(chat.publicChannel, "bob: hi cara"));
        assertEquals("hi cara", String.join(" ", World.findPlayer(bob.id).bubble.lines));

        // A whisper ("dmw") to the selected player goes to him only (-103).
        WorldScreen.selectedPlayer = World.findPlayer(bob.id);
        city.acceptText("dmw psst");
        bobHears(Protocol.PRIVATE_MESSAGE, "dmw psst");

        // Private chat with the selected player: his tab opens; a line typed there goes to him,
        // and his answer shows there.
        city.openPrivateChat();
        assertSame(chat, Game.currentScreen);
        ChatChannel tab = chat.findChannel(bob.id);
        for (int i = 0; i < "see you".length(); i++) {
            chat.onKey("see you".charAt(i));
        }
        // -5 sends the typed line, which bob then receives.
        chat.onKey(-5);
        bobHears(Protocol.PRIVATE_MESSAGE, "see you");
        bob.send(Protocol.PRIVATE_MESSAGE, TablesTest.bytes(Integer.valueOf(cara.id), "bye"));
        waitFor(() -> shows(tab, "bob: bye"));
        // The channel window's public tab sends through RequestSender (-103 -1): a public line.
        chat.openChannel(-1, "");
        ChatScreen.inputBox.setText("from the window");
        chat.sendMessage();
        bobHears(stub.CityService.CHAT, "from the window");
        // It shows once in the public tab, when the server sends it back (the next line is behind it).
        city.acceptText("next");
        waitFor(() -> shows(chat.publicChannel, "cara: next"));
        bobHears(stub.CityService.CHAT, "next");
        Vector lines = (Vector) field(chat.publicChannel, "messages");
        // Equal first and last index means the line is there at most once: the window adds no copy
        // of its own besides the server's.
        assertEquals(lines.indexOf("cara: from the window"), lines.lastIndexOf("cara: from the window"));
        assertTrue(lines.contains("cara: from the window"));
        chat.leftCommand.action.run();
        assertSame(city, Game.currentScreen);
    }

    /** Bob gets the line from cara (55: i sender, utf text; -103: i sender, utf name, utf text). */
    static void bobHears(int cmd, String line) throws Exception {
        while (true) {
            DataInputStream d = bob.expect(cmd);
            // The sender id is read first, and only cara's lines count. For 55 the first string is
            // the text; for -103 it is the name, and the text follows.
            String s = d.readInt() == cara.id ? d.readUTF() : null;
            if (line.equals(cmd == stub.CityService.CHAT ? s : d.readUTF())) {
                return;
            }
        }
    }

    @Test
    public void c_emptyChatLineIsNotSent() throws Exception {
        ChatScreen chat = ChatScreen.getInstance();
        int lines = ((Vector) field(chat.getChannel(chat.selected), "messages")).size();
        ChatScreen.inputBox.setText("");
        chat.sendMessage();
        assertEquals(lines, ((Vector) field(chat.getChannel(chat.selected), "messages")).size());
        // A line of spaces is not sent either: the next line from cara that bob receives is
        // "after".
        city.acceptText("   ");
        city.acceptText("after");
        DataInputStream d;
        while ((d = bob.expect(stub.CityService.CHAT)).readInt() != cara.id) {
        }
        assertEquals("after", d.readUTF());
    }

    // ------------------------------------------------------------------ friends

    @Test
    public void d_friends() throws Exception {
        PlayerAvatar bobPlayer = World.findPlayer(bob.id);
        // Walking up to bob by keys selects him; the centre key opens his popup, whose "befriend"
        // sends a request (-21) to bob; his acceptance (-19) lists him as a friend (his own tab).
        GameMidlet.player.moveTo(bobPlayer.x - 2 * World.tileSize, bobPlayer.y);
        press(6);
        assertSame(bobPlayer, WorldScreen.selectedPlayer);
        World.selectedButton.action.run();
        PopupMenu.getInstance().close();
        pick(Strings.befriend);
        message();
        assertEquals(cara.id, bob.expect(stub.CityService.FRIEND_REQUEST).readInt());
        bob.send(stub.CityService.FRIEND_ANSWER, TablesTest.bytes(Integer.valueOf(cara.id), Boolean.TRUE));
        assertEquals("bob and cara are friends.", message());
        assertNotNull(ChatScreen.getInstance().findChannel(bob.id));
        // In the chat window his tab is named.
        ChatScreen chat = ChatScreen.getInstance();
        chat.show(city);
        chat.openChannel(bob.id, "");
        assertEquals("bob", ((String[]) field(TabFrame.getInstance(), "titles"))[chat.selected]);
        chat.leftCommand.action.run();
        assertTrue(server.city.citizen(cara).friends.contains(Integer.valueOf(bob.id)));
        bob.expect(stub.CityService.FRIEND_ANSWER);

        // Bob's request shows as a prompt in the chat; accept sends -19 true, decline -19 false.
        for (int i = 0; i < 2; i++) {
            bob.send(stub.CityService.FRIEND_REQUEST, TablesTest.bytes(Integer.valueOf(cara.id)));
            // Channel -2 carries the friend request prompt.
            waitFor(() -> ChatScreen.getInstance().findChannel(-2) != null);
            ChatScreen.getInstance().findChannel(-2).command.action.run();
            HomeParkMusicTest.pick(i == 0 ? Strings.accept : Strings.decline);
            // Only accepting shows a message before the answer goes out.
            if (i == 0) {
                message();
            }
            DataInputStream answer = bob.expect(stub.CityService.FRIEND_ANSWER);
            assertEquals(cara.id, answer.readInt());
            // The name is read past.
            answer.readUTF();
            assertEquals(i == 0, answer.readBoolean());
            message();
        }

        // Follow (-22) is answered with a line.
        WorldScreen.selectedPlayer = bobPlayer;
        new FollowAction().run();
        assertEquals("You follow bob.", message());

        // Ignore: bob's lines are dropped; unignore: they show again.
        new ToggleListAction().run();
        message();
        bob.send(stub.CityService.CHAT, TablesTest.bytes("ignored"));
        bob.send(Protocol.PRIVATE_MESSAGE, TablesTest.bytes(Integer.valueOf(cara.id), "mark"));
        // Waiting on the private line means the public "ignored" line, sent before it, has been
        // handled too.
        waitFor(() -> shows(ChatScreen.getInstance().findChannel(bob.id), "bob: mark"));
        new ToggleListAction().run();
        message();
        bob.send(stub.CityService.CHAT, TablesTest.bytes("heard"));
        waitFor(() -> shows(ChatScreen.getInstance().publicChannel, "bob: heard"));
        assertTrue(!shows(ChatScreen.getInstance().publicChannel, "bob: ignored"));
    }

    // ------------------------------------------------------------------ profile and items

    @Test
    public void e_profileAndItems() throws Exception {
        // One's own profile (the menu's "items", ShowOwnProfileAction) shows the stats the server keeps.
        menu(Strings.items);
        waitFor(() -> Game.currentScreen == ListMenuScreen.getInstance());
        // Element 1 of the list screen's default items holds the stats.
        Stats shown = (Stats) field(((Vector) field(ListMenuScreen.getInstance(), "defaultItems")).elementAt(1), "stats");
        assertEquals(100, shown.health);
        // stats[5] is the luck the server keeps; the exchange test relies on the same slot.
        assertEquals(server.city.citizen(cara).stats[5], shown.luck);
        city.enter();
        // The item is put in the server's bag before the profile is asked for, so the first bag
        // holds exactly it.
        server.city.citizen(cara).bag.addElement(Short.valueOf((short) 12));
        // One's own profile (-108, the map menu's "select"): the stats and the bag in the list screen.
        new SelectCurrentAction().run();
        waitFor(() -> GameMidlet.bag != null && GameMidlet.bag.size() == 1
                && Game.currentScreen == ListMenuScreen.getInstance());
        assertEquals(100, GameMidlet.stats.health);

        // Wear the skirt from the bag (-127): it replaces the trousers on the player; again takes it off.
        Vector bag = GameMidlet.bag;
        for (int i = 0; i < 2; i++) {
            ((Button) WorldScreen.buildItemList(bag, cara.id, 1).elementAt(0)).action.run();
            confirm();
            final boolean on = i == 0;
            // Pass 0 waits for item 12 to be worn, pass 1 for it to be gone.
            waitFor(() -> (Assets.findRecordById(GameMidlet.player.items, (short) 12) != null) == on);
            // The list is asked for again and rebuilt; no question is left open.
            waitFor(() -> GameMidlet.bag != null);
            assertTrue(Game.dialog == null);
        }

        // Consume it (-105): gone from the bag, the server's answer shown.
        RequestSender.getInstance().sendPlayerId(cara.id);
        waitFor(() -> GameMidlet.bag != null);
        ListMenuScreen.selectedIndex = 0;
        city.createOrganizeButton(GameMidlet.bag, 1, 0).action.run();
        confirm();
        assertEquals("Item 12 used.", message());
        assertTrue(server.city.citizen(cara).bag.isEmpty());

        // Another player's profile ("info", -115): his stats in the list screen.
        WorldScreen.selectedPlayer = World.findPlayer(bob.id);
        new ShowSelectedProfileAction().run();
        waitFor(() -> ListMenuScreen.getInstance().itemLists.length == 3);

        // His popup's trade list offers the catalogue's gifts (categories 8 and 3).
        city.buildTradeOptions();
        assertTrue(Controls.getInstance().entries.contains(Assets.getItem(81)));

        // Give bob a flower (58, paid in money): the money drops, bob is offered the flower; when
        // the two stand still bob wears it and both are free again.
        WorldScreen.showGiftPrices(41);
        // The entry's label is the formatted price followed by the unit, and it must match
        // exactly.
        HomeParkMusicTest.pick(Game.formatMoney(100) + Strings.goldUnit);
        waitFor(() -> GameMidlet.player.getMoney() == stub.CityService.START_MONEY - 100);
        assertEquals(41, World.findPlayer(bob.id).offeredItemId);
        city.enter();
        // The gift only completes while frames run, until both players stand still.
        waitFor(() -> {
            frame();
            return World.findPlayer(bob.id).actionState == 0 && GameMidlet.player.actionState == 0;
        });
        assertNotNull(Assets.findRecordById(World.findPlayer(bob.id).items, (short) 41));

        // A scarf paid in the second currency ("2 xu"): that price is charged.
        WorldScreen.selectedPlayer = World.findPlayer(bob.id);
        WorldScreen.showGiftPrices(82);
        HomeParkMusicTest.pick(Game.formatMoney(2) + Strings.coinUnit);
        waitFor(() -> GameMidlet.player.currencies[2] == stub.CityService.START_COINS - 2);
        waitFor(() -> {
            frame();
            return World.findPlayer(bob.id).actionState == 0 && GameMidlet.player.actionState == 0;
        });
    }

    @Test
    public void f_giftWithoutEnoughMoney() throws Exception {
        // Only the server's money is lowered: the refusal must leave the client's figure
        // unchanged.
        server.city.citizen(cara).money = 50;
        int before = GameMidlet.player.getMoney();
        WorldScreen.selectedPlayer = World.findPlayer(bob.id);
        WorldScreen.showGiftPrices(42);
        HomeParkMusicTest.pick(Game.formatMoney(200) + Strings.goldUnit);
        assertEquals("Not enough money.", message());
        assertEquals(before, GameMidlet.player.getMoney());
    }

    // ------------------------------------------------------------------ shops

    @Test
    public void g_shops() throws Exception {
        Game.currentScreen = city;
        // The shopkeeper's "Shop" (-77), by keys and by a tap: the NPC shop (-118 of shop 0), its
        // goods (Flower, Cake) listed in the list screen.
        for (int way = 0; way < 2; way++) {
            talk(stub.CityService.NPC_SHOP, "Shopkeeper", 0, way);
            waitFor(() -> Game.currentScreen == ListMenuScreen.getInstance());
            assertEquals(2, ListMenuScreen.getInstance().itemLists[0].size());
        }
        // Buying the flower: the server's question, yes sends -78; it is paid for and in the bag.
        server.city.citizen(cara).money = stub.CityService.START_MONEY;
        ((Button) ListMenuScreen.getInstance().itemLists[0].elementAt(0)).action.run();
        waitFor(() -> Game.dialog != null);
        assertEquals("Buy Flower for 100?", String.join(" ", (String[]) field(Game.dialog, "lines")));
        confirm();
        // START_MONEY less the flower's 100 leaves 900; the stall's flower below leaves 800.
        waitFor(() -> Game.waitingText == null && server.city.citizen(cara).money == 900);
        assertTrue(server.city.citizen(cara).bag.contains(Short.valueOf((short) 41)));

        // His "Stall", by keys: the grid shop (60) with his goods and an empty cell. The empty cell
        // gets the code's own message; the flower (59 with the region id and the cell) is paid
        // for, and the bag the server sends back (-108) shows it.
        talk(stub.CityService.NPC_SHOP, "Shopkeeper", 1, 0);
        GridScreen shop = GridScreen.getInstance();
        waitFor(() -> Game.currentScreen == shop);
        assertEquals(41, shop.cells[0]);
        // Two steps right reach the empty cell; the two steps left below come back to the flower
        // in cell 0.
        press(6);
        press(6);
        press(5);
        assertEquals(Strings.noItemMessage, message());
        press(4);
        press(4);
        press(5);
        waitFor(() -> Game.currentScreen == ListMenuScreen.getInstance() && GameMidlet.bag.size() == 2);
        assertEquals(41, ((ItemRecord) GameMidlet.bag.elementAt(1)).code);
        assertEquals(800, server.city.citizen(cara).money);
        // By a tap: the cake (200) beyond the money is refused (59 -1) with its message.
        server.city.citizen(cara).money = 150;
        talk(stub.CityService.NPC_SHOP, "Shopkeeper", 1, 1);
        waitFor(() -> Game.currentScreen == shop);
        // A tap selects a cell, the arrows move over them, a tap on the selected cell chooses it.
        tapCell(shop, 1);
        // mode holds the selected cell: the tap selects cell 1, left moves to 0, right comes back,
        // and a tap on the selected cell chooses it.
        assertEquals(1, shop.mode);
        press(4);
        assertEquals(0, shop.mode);
        press(6);
        tapCell(shop, 1);
        assertSame(city, Game.currentScreen);
        assertEquals("Not enough money.", message());
        assertEquals(150, server.city.citizen(cara).money);
        assertEquals(2, server.city.citizen(cara).bag.size());
    }

    /**
     * Selects the NPC and presses the right soft key (HistoryAction, -123): its options show over
     * the city, headed with its name, and the option is chosen by keys (way 0) or by a tap (way 1).
     */
    static void talk(int npc, String name, int option, int way) throws Exception {
        city.enter();
        World.select(World.findPlayer(npc));
        city.update();
        press(Game.KEY_SOFT_RIGHT);
        waitFor(() -> Game.menu.visible);
        assertSame(city, Game.currentScreen);
        assertEquals(name, Game.menu.caption);
        // OFFERS is indexed from NPC_SHOP, one row of option labels per NPC.
        String[] offers = stub.CityService.OFFERS[npc - stub.CityService.NPC_SHOP];
        Vector options = (Vector) field(Game.menu, "items");
        assertEquals(offers.length, options.size());
        assertEquals(offers[option], ((Button) options.elementAt(option)).label);
        for (int i = 0; i < 10; i++) {
            menuFrame();
        }
        if (way == 0) {
            for (int i = 0; i < option; i++) {
                // menuFrame clears every key after each frame, so each step is one press.
                Game.keys[8] = true;
                menuFrame();
            }
            Game.keys[5] = true;
        } else {
            int height = (Integer) field(Game.menu, "itemHeight");
            // Middle of the panel, middle of the option's row.
            Game.pointerX = Game.pressX = Game.menu.panelX + Game.menu.panelWidth / 2;
            Game.pointerY = Game.pressY = Game.menu.rowY + option * height + height / 2;
            Game.pointerPressed = true;
            menuFrame();
            Game.pointerReleased = true;
        }
        menuFrame();
        assertTrue(!Game.menu.visible);
    }

    /** One frame of the menu shown over the screen (as Game's loop runs it). */
    static void menuFrame() {
        Game.menu.handleInput();
        for (int i = 0; i < Game.keys.length; i++) Game.keys[i] = false;
        Game.pointerPressed = Game.pointerReleased = false;
    }

    /** A tap on a cell of the grid shop, where the screen draws it. */
    static void tapCell(GridScreen shop, int cell) {
        // The grid is centred on the screen, 10 pixels wider than its cells, and the first cell
        // starts 4 in. With centerX 120, cellSize 30 and 4 cols, cell 1 is tapped at 120 - 65 + 4
        // + 30 + 15 = 104.
        Game.pointerX = Game.centerX - (shop.cellSize * shop.cols + 10) / 2 + 4 + cell % shop.cols * shop.cellSize + shop.cellSize / 2;
        Game.pointerY = Game.centerY - shop.cellSize * shop.rows / 2 + cell / shop.cols * shop.cellSize + shop.cellSize / 2;
        Game.pointerPressed = true;
        frame();
    }

    @Test
    public void h_tableShopAndExchange() throws Exception {
        // The trainer's "Training", by keys and by a tap: the table shop (-118 type -1, kind 5),
        // the entries the login's ITEMS carried.
        for (int way = 0; way < 2; way++) {
            talk(stub.CityService.NPC_TRAINER, "Trainer", 0, way);
            waitFor(() -> Game.currentScreen == ListMenuScreen.getInstance());
        }
        Vector cells = ListMenuScreen.getInstance().itemLists[0];
        assertEquals(2, cells.size());
        // Buy "Strength +5" for 300 (-21 with the entry's id): -38 brings the money left, and the
        // record the client then refreshes (-115) shows the stat raised.
        server.city.citizen(cara).money = 1000;
        int strength = server.city.citizen(cara).stats[1];
        ((Button) cells.elementAt(0)).action.run();
        confirm();
        // 1000 less the 300 paid leaves 700, and the refreshed record shows strength raised by 5.
        waitFor(() -> GameMidlet.player.getMoney() == 700 && GameMidlet.stats.strength == strength + 5);
        // "Luck +5" (500) with 100: refused (-38 -1); nothing changes.
        server.city.citizen(cara).money = 100;
        ((Button) cells.elementAt(1)).action.run();
        confirm();
        // The exchange's "Exchange", by keys and by a tap: its list (shop 99), after that answer.
        for (int way = 0; way < 2; way++) {
            talk(stub.CityService.NPC_EXCHANGE, "Exchange", 0, way);
            waitFor(() -> Game.currentScreen == ListMenuScreen.getInstance());
            assertEquals(Strings.exchange, ((Button) ListMenuScreen.getInstance().itemLists[0].elementAt(0)).label);
        }
        // The refused purchase leaves the client's 700 and the server's 100 as they were.
        assertEquals(700, GameMidlet.player.getMoney());
        assertEquals(100, server.city.citizen(cara).money);
        assertEquals(10, server.city.citizen(cara).stats[5]);
        city.enter();
    }

    // ------------------------------------------------------------------ top-up, answered unpaid

    @Test
    public void i_topUpUnpaid() throws Exception {
        ShopMenuScreen shop = ShopMenuScreen.getInstance();
        // The menu's "top-up", picked by keys, asks for the rows (-92).
        menu(Strings.panelTexts[0]);
        waitFor(() -> Game.currentScreen == shop && shop.items != null);
        // Each row by a tap (the first selects it, the second chooses it), then by keys (away and
        // back with down and up, then the left soft key); each reaches its end, answered unpaid.
        press(8);
        assertEquals(1, shop.mode);
        for (int row = 0; row < shop.items.size(); row++) {
            for (int way = 0; way < 2; way++) {
                if (way == 0) {
                    tapRow(shop, row);
                    assertEquals(row, shop.mode);
                    tapRow(shop, row);
                } else {
                    // Row 0 goes down and back up, the others up and back down, so each ends where
                    // it started.
                    press(row == 0 ? 8 : 2);
                    press(row == 0 ? 2 : 8);
                    assertEquals(row, shop.mode);
                    press(Game.KEY_SOFT_LEFT);
                }
                topUpEnds(shop, ((TextTriple) shop.items.elementAt(row)).third);
            }
        }
        press(Game.KEY_SOFT_RIGHT);
        assertSame(city, Game.currentScreen);
    }

    /** A tap on a row of the top-up list, where the screen draws it. */
    static void tapRow(ShopMenuScreen shop, int row) throws Exception {
        int height = (Integer) field(shop, "rowHeight");
        Game.pointerX = shop.originX + shop.width / 2;
        Game.pointerY = shop.originY + TabFrame.headerHeight + Config.margin - Layout.offsetY + 5 + row * height + height / 2;
        Game.pointerPressed = true;
        frame();
    }

    /** The chosen row's end: the link opened, or the card form sent (-104), the server top-up (-76), the purchase (-91). */
    static void topUpEnds(ShopMenuScreen shop, String action) throws Exception {
        // The row's action text decides the path: "http" opens a link, "napthe:" the card form,
        // "ServerNap:" a server top-up, anything else a purchase.
        if (action.indexOf("http") != -1) {
            openedUrl = null;
            confirm();
            assertEquals("http://127.0.0.1/pay?u=cara", openedUrl);
            return;
        }
        String what = "purchase";
        if (action.indexOf("napthe:") != -1) {
            // The card form: "send" on the centre key; empty, the code's own message; the serial
            // and code typed (down moves to the second field), it is sent. Its two labels read.
            assertTrue(shop.popupOpen);
            int[] rgb = shot(shop);
            for (int i = 0; i < 2; i++) {
                InputField field = i == 0 ? shop.yesButton : shop.noButton;
                // The label box starts 10 scaled pixels left of the field and one font height plus
                // 2 above it.
                assertTrue(contrast(rgb, shop.originX + field.x - 10 * Config.scale, shop.originY + field.y - Config.fontHeight - 2,
                        Game.font.stringWidth(Strings.iconNames[2 + i]), Game.font.getHeight()) > 384);
            }
            press(5);
            assertEquals(Strings.errorMessages[0], message());
            type(shop, "123");
            press(8);
            type(shop, "456");
            press(5);
            what = "card top-up";
        } else if (action.indexOf("ServerNap:") != -1) {
            what = "server top-up";
        }
        assertEquals("The " + what + " is unpaid.", message());
        assertSame(shop, Game.currentScreen);
    }

    /** The screen as it paints itself now, in RGB, Game.width pixels a row. */
    static int[] shot(BaseScreen screen) {
        Image shot = Image.createImage(Game.width, Game.height);
        screen.paint(shot.getGraphics());
        int[] rgb = new int[Game.width * Game.height];
        shot.getRGB(rgb, 0, Game.width, 0, 0, Game.width, Game.height);
        return rgb;
    }

    /**
     * How far the box (x, y, w, h) of a shot strays from its ground, the pixel above and left of
     * it: the largest difference of red, green and blue summed (text that reads on it: over 384).
     */
    static int contrast(int[] rgb, int x, int y, int w, int h) {
        // The ground is the pixel diagonally above-left of the box, so the box must start at x and
        // y of at least 1.
        int ground = rgb[(y - 1) * Game.width + x - 1];
        int most = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                int p = rgb[j * Game.width + i];
                // The sum goes from 0 to 765: black on white gives 255 * 3 = 765, so over 384 is
                // more than half the full range.
                most = Math.max(most, Math.abs((p >> 16 & 255) - (ground >> 16 & 255))
                        + Math.abs((p >> 8 & 255) - (ground >> 8 & 255)) + Math.abs((p & 255) - (ground & 255)));
            }
        }
        return most;
    }

    static void type(BaseScreen screen, String text) {
        for (int i = 0; i < text.length(); i++) {
            screen.onKey(text.charAt(i));
        }
    }

    // ------------------------------------------------------------------ rankings, password

    @Test
    public void j_rankingsAndPassword() throws Exception {
        // On the city map (the menu's "map") the arrows reach cell 3, 0 and 7; the map's menu key
        // asks for list 9, 11 and 10 (-102); each opens in the menu, headed with the cell's name.
        boolean unread = BaseScreen.alertCount > 0;
        menu(Strings.map);
        // Unread lines (bob's) show the chat over the map once the map is entered; its back key
        // goes on to the map.
        waitFor(() -> Game.currentScreen == (unread ? ChatScreen.getInstance() : CityMapScreen.getInstance()));
        if (unread) {
            press(Game.KEY_SOFT_LEFT);
        }
        assertSame(CityMapScreen.getInstance(), Game.currentScreen);
        // From cell 3: no keys stay there, left reaches 0, and right, down, right reach 7.
        int[][] keys = { {}, { 4 }, { 6, 8, 6 } };
        int[] cities = { 3, 0, 7 };
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < keys[i].length; k++) {
                press(keys[i][k]);
            }
            assertEquals(cities[i], CityMapScreen.getInstance().selected);
            press(Game.KEY_SOFT_RIGHT);
            waitFor(() -> Game.menu.visible);
            assertEquals(Strings.rankNames[cities[i]], Game.menu.caption);
            Vector rows = (Vector) field(Game.menu, "items");
            assertTrue(((Button) rows.elementAt(0)).label.startsWith("1. "));
            // Hidden directly so the next cell's list can open.
            Game.menu.visible = false;
        }
        press(Game.KEY_SOFT_LEFT);
        assertSame(city, Game.currentScreen);
        // Change password (-114): the form's confirm sends old and new; the server's answer shows.
        // Its title and hint read on its panel, the hint kept off the panel's right margin.
        new PasswordAction().run();
        int[] rgb = shot(InputForm.getInstance());
        // The form's panel starts a quarter of the height down, less 10. The title sits 6 below
        // that, the hint a line lower.
        int top = Game.height / 4 - 10, line = Game.font.getHeight();
        assertTrue(contrast(rgb, Game.centerX - Game.font.stringWidth(Strings.passwordTitle) / 2, top + 6,
                Game.font.stringWidth(Strings.passwordTitle), line) > 384);
        assertTrue(contrast(rgb, 20, top + 8 + line, Game.width - 40, line) > 384);
        // A strip 20 pixels from the right edge must match the ground exactly: nothing of the hint
        // is drawn there.
        assertEquals(0, contrast(rgb, Game.width - 20, top + 8 + line, 7, line));
        InputField[] fields = (InputField[]) field(InputForm.getInstance(), "fields");
        fields[0].setText("pw");
        fields[1].setText("pw2");
        fields[2].setText("pw2");
        InputForm.getInstance().leftCommand.action.run();
        message();
        assertEquals("pw2", cara.password);
    }

    // ------------------------------------------------------------------ log out

    @Test
    public void k_logout() throws Exception {
        new ExitTask().run();
        confirm();
        assertSame(LoginScreen.getInstance(), Game.currentScreen);
        assertTrue(!NetworkConnection.getInstance().isConnected());
    }
}
