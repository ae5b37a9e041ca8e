/*
 * The stand-in's farm service (not the real server): a farm kept per player (plots with their
 * crops and growth times, animals, seeds, tools, stock, gold and coins) and the farm requests
 * 50 and 54-75 of the client's PacketSender, each answered with the reply the client's
 * PacketDispatcher reads, computed from the request and the farm. Layouts: PacketSender,
 * PacketDispatcher and FarmData's header (catalogue parts). Time is the wall clock plus `offset`
 * seconds (tests move it with advance()). Request 60 puts the session in MODULE_FARM; 50 to the
 * farm gate after a farm goes back to the city region the player came from.
 */
package stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

public class FarmService {
    public static final byte VERSIONS = 51, SHEET = 54, REGIONS = 55, LISTS = 56, STATE = 60, FARM = 61,
            BUY = 62, SELL = 63, PLANT = 64, USE = 65, HARVEST = 66, LEAVE = 67, LAND_PRICE = 69, LAND = 70,
            ANIMAL = 71, ANIMAL_PRICE = 72, ANIMAL_SELL = 73, COLLECT = 74, REFUSED = 75, PLOT = 78, WALKER = 79;
    /** Plot code of request 65 that waters (FarmWorld.cancelAction, KeepAliveTask). */
    public static final int WATER = 100;
    /** The farm gate region of request 50 (CitySender.sendEnterRegion(25, 0)). */
    public static final int GATE = 25;
    public static final int START_GOLD = 500, START_COINS = 50, START_PLOTS = 12, LAND_STEP = 6, MAX_PLOTS = 48,
            LAND_PRICE_GOLD = 200, DRY_AFTER = 300, FEED_EVERY = 600, MAX_PRODUCTS = 9;

    /** Seeds (id = index): name, growth min, min until withered, gold, coins, sell price, yield. */
    static final Object[][] SEEDS = {
        {"Corn", 2, 60, 10, 1, 3, 10}, {"Tomato", 4, 60, 20, 2, 5, 8}, {"Pumpkin", 8, 60, 40, 0, 12, 5}};
    /** Animals: type, class (1 herd, 2 pen, 3 mount, 4 fish), name, growth min, gold, coins, product price. */
    static final Object[][] ANIMALS = {
        {60, 1, "Chicken", 3, 50, 5, 7}, {61, 2, "Cow", 6, 200, 20, 25}, {62, 4, "Fish", 4, 30, 3, 9}};
    /** Tools: id, name, gold, coins, sold in the shop, layer (7 plot, 5 thrown feed, 4 on an animal), target. */
    static final Object[][] TOOLS = {
        {100, "Watering can", 0, 0, false, 1, 0}, {111, "Fertiliser", 15, 2, true, 7, 0},
        {112, "Pesticide", 10, 1, true, 7, 0}, {113, "Chicken feed", 5, 1, true, 5, 1},
        {114, "Fish food", 5, 1, true, 5, 4}, {115, "Water bucket", 8, 1, true, 4, 100}};
    /** Catalogue versions: one sheet, the regions, the lists. */
    public static final short SHEET_VERSION = 1;
    public static final int REGIONS_VERSION = 1, LISTS_VERSION = 1;

    public static class Plot {
        public int crop = -1;
        /** seconds (farm clock) when planted and last watered; taken % of the yield. */
        public long plantedAt, wateredAt, treatedAt = -1;
        public int taken;
    }

    public static class Animal {
        public final int type;
        public long boughtAt, fedAt, wateredAt, collectedAt;
        public int energy = 100;

        Animal(int type, long now) {
            this.type = type;
            boughtAt = fedAt = wateredAt = collectedAt = now;
        }
    }

    public static class Farm {
        public final int owner;
        public int gold = START_GOLD, coins = START_COINS;
        public final Vector plots = new Vector();
        /** animal slots (Animal or null once sold: the slot index is the animal id) */
        public final Vector animals = new Vector();
        /** id (Integer) -> count (Integer): seeds, tools, stock (crops by seed id, products by animal type), pending */
        public final Hashtable seeds = new Hashtable(), tools = new Hashtable(), stock = new Hashtable(),
                pending = new Hashtable();
        public byte tileX = 1, tileY = 4;

        Farm(int owner, long now) {
            this.owner = owner;
            for (int i = 0; i < START_PLOTS; i++) plots.addElement(new Plot());
            add(seeds, 0, 5);
            add(seeds, 1, 3);
            for (int i = 0; i < TOOLS.length; i++) add(tools, num(TOOLS[i][0]), i == 0 ? 1 : 3);
            for (int i = 0; i < ANIMALS.length; i++) animals.addElement(new Animal(num(ANIMALS[i][0]), now));
        }

        public int count(Hashtable h, int id) {
            Integer n = (Integer) h.get(Integer.valueOf(id));
            return n == null ? 0 : n.intValue();
        }

        public void add(Hashtable h, int id, int n) {
            int c = count(h, id) + n;
            if (c > 0) h.put(Integer.valueOf(id), Integer.valueOf(c));
            else h.remove(Integer.valueOf(id));
        }
    }

    private final StandInServer server;
    /** owner id (Integer) -> Farm */
    public final Hashtable farms = new Hashtable();
    /** Session -> Integer owner of the farm it entered (61) */
    private final Hashtable visiting = new Hashtable();
    /** False in tests: the clock then stands still but for advance(). */
    public boolean realTime = true;

    private final long start = System.currentTimeMillis() / 1000;

    /** Seconds added to the wall clock (advance()). */
    private long offset;

    public FarmService(StandInServer server) {
        this.server = server;
    }

    public synchronized long now() {
        return (realTime ? System.currentTimeMillis() / 1000 : start) + offset;
    }

    /** Moves the farm clock on (crops grow, animals get hungry and lay). */
    public synchronized void advance(int seconds) {
        offset += seconds;
    }

    public synchronized Farm farm(int owner) {
        Farm f = (Farm) farms.get(Integer.valueOf(owner));
        if (f == null) {
            f = new Farm(owner, now());
            farms.put(Integer.valueOf(owner), f);
        }
        return f;
    }

    static int num(Object o) {
        return ((Integer) o).intValue();
    }

    static Object[] row(Object[][] table, int id) {
        for (int i = 0; i < table.length; i++) if (num(table[i][0]) == id) return table[i];
        return null;
    }

    /** A farm request; false if cmd is not the farm's here (60 starts the farm module). */
    public boolean dispatch(StandInServer.Session s, byte cmd, DataInputStream in) throws IOException {
        if (s.account == null || (s.module != StandInServer.MODULE_FARM
                && (cmd != STATE || s.module != StandInServer.MODULE_CITY))) return false;
        Farm me = farm(s.account.id);
        StandInServer.Reply r = new StandInServer.Reply();
        synchronized (this) {
            switch (cmd) {
                case CityService.ENTER: return onPosition(s, in);
                case STATE:
                    if (s.module == StandInServer.MODULE_CITY) server.city.left(s);
                    s.module = StandInServer.MODULE_FARM;
                    sendState(s, me);
                    return true;
                case SHEET: r.writeShort(in.readShort()); r.writeShort(1); byte[] png = sheet(); r.writeShort(png.length); r.write(png); break;
                case REGIONS: writeRegions(r); break;
                case LISTS: writeLists(r); break;
                case FARM: return onFarm(s, in.readInt());
                case BUY: return onBuy(s, me, in.readShort(), in.readByte(), in.readByte());
                case SELL: return onSell(s, me, in.readShort());
                case PLANT: return onPlant(s, me, farm(in.readInt()), in.readByte(), in.readByte());
                case USE: return onUse(s, me, farm(in.readInt()), in.readByte(), in.readShort());
                case HARVEST: return onHarvest(s, me, farm(in.readInt()), in.readByte());
                case LAND_PRICE: in.readInt(); return landPrice(s, me);
                case LAND: in.readInt(); in.readByte(); return onLand(s, me);
                case ANIMAL: return onAnimal(s, me, in.readByte(), in.readByte());
                case ANIMAL_PRICE: case ANIMAL_SELL: return onAnimalSale(s, me, cmd, in.readInt(), in.readByte());
                case COLLECT: return onCollect(s, me, farm(in.readInt()), in.readByte());
                default: return false;
            }
        }
        s.send(cmd, r);
        return true;
    }

    /**
     * 50 (b region, b code, s x, s y). Region 25 is the farm gate: while opening no answer, after
     * a farm back to the city region the player came from; another region (picked on the city map
     * after the farm menu) is entered as the city does.
     */
    private boolean onPosition(StandInServer.Session s, DataInputStream in) throws IOException {
        in.mark(1);
        boolean gate = in.readByte() == GATE;
        in.reset();
        Integer on = (Integer) visiting.remove(s);
        if (gate && on == null) return true;
        if (on != null && on.intValue() == s.account.id) {
            // The owner goes: the visitors of the farm are asked to leave (67).
            for (java.util.Enumeration e = visiting.keys(); e.hasMoreElements();) {
                StandInServer.Session v = (StandInServer.Session) e.nextElement();
                if (!on.equals(visiting.get(v))) continue;
                try {
                    promptLeave(v);
                } catch (IOException hungUp) {
                    // a visitor whose client hung up on the farm: the owner's own session goes on
                    visiting.remove(v);
                }
            }
        }
        if (!gate) {
            server.city.onEnter(s, in);
            return true;
        }
        s.module = StandInServer.MODULE_CITY;
        StandInServer.Reply r = new StandInServer.Reply();
        server.writeWorld(r, s);
        s.send(CityService.ENTER, r);
        server.city.arrived(s);
        return true;
    }

    /** Push 67: asks the player to leave the farm it stands on. */
    public void promptLeave(StandInServer.Session s) throws IOException {
        Integer on = (Integer) visiting.get(s);
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeInt(on == null ? -1 : on.intValue());
        s.send(LEAVE, r);
    }

    /** 60 -> 51 (catalogue versions), then 60 (the player's own seeds, stock, gold, cell, tools, pending). */
    private void sendState(StandInServer.Session s, Farm f) throws IOException {
        StandInServer.Reply v = new StandInServer.Reply();
        v.writeByte(1);
        v.writeShort(0);
        v.writeShort(SHEET_VERSION);
        v.writeInt(REGIONS_VERSION);
        v.writeInt(LISTS_VERSION);
        s.send(VERSIONS, v);
        StandInServer.Reply r = new StandInServer.Reply();
        writeCounts(r, f.seeds, false);
        writeCounts(r, f.stock, false);
        r.writeInt(f.gold);
        r.writeByte(f.tileX);
        r.writeByte(f.tileY);
        writeCounts(r, f.tools, true);
        writeCounts(r, f.pending, true);
        s.send(STATE, r);
    }

    private static void writeCounts(StandInServer.Reply r, Hashtable h, boolean shortIds) throws IOException {
        r.writeByte(h.size());
        for (java.util.Enumeration e = h.keys(); e.hasMoreElements();) {
            Integer id = (Integer) e.nextElement();
            if (shortIds) r.writeShort(id.intValue());
            else r.writeByte(id.intValue());
            r.writeShort(((Integer) h.get(id)).intValue());
        }
    }

    /** 61 (i owner) -> 61: i owner, plots, animals, b pen widening, b pond widening. */
    private boolean onFarm(StandInServer.Session s, int owner) throws IOException {
        StandInServer.Account a = findAccount(owner);
        StandInServer.Reply r = new StandInServer.Reply();
        if (a == null) {
            r.writeInt(-1);
        } else {
            Farm f = farm(owner);
            visiting.put(s, Integer.valueOf(owner));
            r.writeInt(owner);
            r.writeByte(f.plots.size());
            for (int i = 0; i < f.plots.size(); i++) {
                Plot p = (Plot) f.plots.elementAt(i);
                r.writeByte(p.crop);
                if (p.crop != -1) writePlot(r, p);
            }
            r.writeByte(f.animals.size());
            for (int i = 0; i < f.animals.size(); i++) {
                Animal an = (Animal) f.animals.elementAt(i);
                r.writeByte(an == null ? -1 : an.type);
                if (an != null) writeAnimal(r, an);
            }
        }
        r.writeByte(0);
        r.writeByte(0);
        s.send(FARM, r);
        return true;
    }

    private StandInServer.Account findAccount(int id) {
        for (java.util.Enumeration e = server.accounts.elements(); e.hasMoreElements();) {
            StandInServer.Account a = (StandInServer.Account) e.nextElement();
            if (a.id == id) return a;
        }
        return null;
    }

    /** Plot record: s growth seconds, b health, b taken %, bool dry, bool pests, bool weeds. */
    private void writePlot(StandInServer.Reply r, Plot p) throws IOException {
        long grown = Math.min(now() - p.plantedAt, Short.MAX_VALUE);
        int growth = num(SEEDS[p.crop][1]) * 60;
        boolean untreated = p.treatedAt < p.plantedAt;
        r.writeShort((int) grown);
        r.writeByte(health(p));
        r.writeByte(p.taken);
        r.writeBoolean(dry(p));
        r.writeBoolean(untreated && grown >= growth / 2);
        r.writeBoolean(untreated && grown >= growth * 3 / 4);
    }

    private boolean dry(Plot p) {
        return now() - p.wateredAt >= DRY_AFTER;
    }

    /** 100, less 20 for pests, 10 for weeds, 10 when dry. */
    private int health(Plot p) {
        long grown = now() - p.plantedAt;
        int growth = num(SEEDS[p.crop][1]) * 60;
        boolean untreated = p.treatedAt < p.plantedAt;
        int h = 100 - (untreated && grown >= growth / 2 ? 20 : 0) - (untreated && grown >= growth * 3 / 4 ? 10 : 0)
                - (dry(p) ? 10 : 0);
        return Math.max(0, h);
    }

    /** Animal record: i elapsed s, b energy, b 0, b products waiting, bool wants food, bool hungry, bool thirsty. */
    private void writeAnimal(StandInServer.Reply r, Animal a) throws IOException {
        r.writeInt((int) (now() - a.boughtAt));
        r.writeByte(energy(a));
        r.writeByte(0);
        r.writeByte(products(a));
        r.writeBoolean(now() - a.fedAt >= FEED_EVERY);
        r.writeBoolean(now() - a.fedAt >= FEED_EVERY);
        r.writeBoolean(now() - a.wateredAt >= FEED_EVERY);
    }

    private boolean grown(Animal a) {
        return now() - a.boughtAt >= num(row(ANIMALS, a.type)[3]) * 60;
    }

    /** One product per growth period once grown, up to MAX_PRODUCTS. */
    private int products(Animal a) {
        if (!grown(a)) return 0;
        int period = num(row(ANIMALS, a.type)[3]) * 60;
        long from = Math.max(a.collectedAt, a.boughtAt + period);
        return (int) Math.min(MAX_PRODUCTS, (now() - from) / period);
    }

    /** Energy falls one point a minute while hungry. */
    private int energy(Animal a) {
        long hungry = now() - a.fedAt - FEED_EVERY;
        return (int) Math.max(0, Math.min(a.energy, a.energy - (hungry > 0 ? hungry / 60 : 0)));
    }

    /** 64 (i owner, b cell, b seed; seed -1 clears) -> 64: i owner, b cell, b seed. */
    private boolean onPlant(StandInServer.Session s, Farm me, Farm f, int cell, int seed) throws IOException {
        if (cell < 0 || cell >= f.plots.size()) return refuse(s, me, "No such plot.");
        Plot p = (Plot) f.plots.elementAt(cell);
        if (seed == -1) {
            if (f != me) return refuse(s, me, "Only the owner may clear a plot.");
            p.crop = -1;
            return true;
        }
        if (p.crop != -1) return refuse(s, me, "The plot is not empty.");
        if (seed < 0 || seed >= SEEDS.length || me.count(me.seeds, seed) <= 0) return refuse(s, me, "No seeds.");
        me.add(me.seeds, seed, -1);
        p.crop = seed;
        p.plantedAt = now();
        p.wateredAt = p.plantedAt - DRY_AFTER;
        p.treatedAt = -1;
        p.taken = 0;
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeInt(f.owner);
        r.writeByte(cell);
        r.writeByte(seed);
        s.send(PLANT, r);
        return true;
    }

    /**
     * 65 (i owner, b index, s item): water (100) or a plot tool on plot `index`, else an item on
     * animal `index` -> 65: b index, s item (when a tool was used up), then 78 or 79 with the new state.
     */
    private boolean onUse(StandInServer.Session s, Farm me, Farm f, int index, int item) throws IOException {
        Object[] tool = row(TOOLS, item);
        boolean onPlot = item == WATER || (tool != null && num(tool[6]) == 0);
        if (item != WATER && me.count(me.tools, item) <= 0) return refuse(s, me, "You have none.");
        StandInServer.Reply r = new StandInServer.Reply();
        if (onPlot) {
            if (index < 0 || index >= f.plots.size()) return refuse(s, me, "No such plot.");
            Plot p = (Plot) f.plots.elementAt(index);
            // The automatic task (KeepAliveTask) waters every plot in turn: bare ground takes it silently.
            if (p.crop == -1 && item == WATER) return true;
            if (p.crop == -1) return refuse(s, me, "Nothing grows there.");
            if (item == WATER) p.wateredAt = now();
            else if (item == 111) p.plantedAt -= num(SEEDS[p.crop][1]) * 12; // one stage sooner
            else p.treatedAt = now();
            r.writeByte(index);
            r.writeByte(p.crop);
            writePlot(r, p);
        } else {
            Animal a = index >= 0 && index < f.animals.size() ? (Animal) f.animals.elementAt(index) : null;
            if (a == null || tool == null) return refuse(s, me, "No such animal.");
            a.energy = energy(a);
            if (num(tool[5]) == 5) a.fedAt = now();
            else a.wateredAt = now();
            a.energy = Math.min(100, a.energy + 20);
            r.writeByte(index);
            r.writeByte(a.type);
            writeAnimal(r, a);
        }
        if (item != WATER) {
            me.add(me.tools, item, -1);
            StandInServer.Reply used = new StandInServer.Reply();
            used.writeByte(index);
            used.writeShort(item);
            s.send(USE, used);
        }
        s.send(onPlot ? PLOT : WALKER, r);
        return true;
    }

    /** 66 (i owner, b cell): the owner harvests a ripe plot, a visitor picks 20% once -> 66: b cell, s amount. */
    private boolean onHarvest(StandInServer.Session s, Farm me, Farm f, int cell) throws IOException {
        if (cell < 0 || cell >= f.plots.size()) return refuse(s, me, "No such plot.");
        Plot p = (Plot) f.plots.elementAt(cell);
        if (p.crop == -1 || now() - p.plantedAt < num(SEEDS[p.crop][1]) * 60) return refuse(s, me, "Not ripe yet.");
        int full = num(SEEDS[p.crop][6]) * health(p) / 100;
        int amount;
        if (f == me) {
            amount = full * (100 - p.taken) / 100;
            p.taken = 100;
        } else {
            if (p.taken >= 20) return refuse(s, me, "Already picked.");
            amount = Math.max(1, full / 5);
            p.taken += 20;
        }
        me.add(me.stock, p.crop, amount);
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeByte(cell);
        r.writeShort(amount);
        s.send(HARVEST, r);
        return true;
    }

    /** 69 (i owner) -> 69: utf question (the price of the next field). */
    private boolean landPrice(StandInServer.Session s, Farm me) throws IOException {
        if (me.plots.size() >= MAX_PLOTS) return refuse(s, me, "The farm has no more land.");
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeUTF("Buy " + LAND_STEP + " plots for " + LAND_PRICE_GOLD + " gold?");
        s.send(LAND_PRICE, r);
        return true;
    }

    /** 70 (i owner, b first unowned cell) -> 70: i owner, i gold, b 1, utf text. */
    private boolean onLand(StandInServer.Session s, Farm me) throws IOException {
        if (me.plots.size() >= MAX_PLOTS) return refuse(s, me, "The farm has no more land.");
        if (me.gold < LAND_PRICE_GOLD) return refuse(s, me, "Not enough gold.");
        me.gold -= LAND_PRICE_GOLD;
        for (int i = 0; i < LAND_STEP; i++) me.plots.addElement(new Plot());
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeInt(me.owner);
        r.writeInt(me.gold);
        r.writeByte(1);
        r.writeUTF("You now have " + me.plots.size() + " plots.");
        s.send(LAND, r);
        return true;
    }

    /** Pays `price` in mode 1 (gold) or 2 (coins); false if the price is 0 or not affordable. */
    private static boolean pay(Farm f, int mode, int price) {
        if (price <= 0) return false;
        if (mode == 1 && f.gold >= price) f.gold -= price;
        else if (mode == 2 && f.coins >= price) f.coins -= price;
        else return false;
        return true;
    }

    /** 62 (s item, b qty, b mode) -> 62: s item, b count, i new balance, b currency (1 gold, 2 coins). */
    private boolean onBuy(StandInServer.Session s, Farm me, int item, int qty, int mode) throws IOException {
        Object[] tool = row(TOOLS, item);
        boolean seed = item >= 0 && item < SEEDS.length;
        if (qty <= 0 || (!seed && (tool == null || !((Boolean) tool[4]).booleanValue()))) return refuse(s, me, "Not for sale.");
        int price = seed ? num(SEEDS[item][2 + mode]) : num(tool[1 + mode]);
        if (!pay(me, mode, price * qty)) return refuse(s, me, "Not enough " + (mode == 1 ? "gold." : "coins."));
        me.add(seed ? me.seeds : me.tools, item, qty);
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeShort(item);
        r.writeByte(qty);
        r.writeInt(mode == 1 ? me.gold : me.coins);
        r.writeByte(mode);
        s.send(BUY, r);
        return true;
    }

    /** 71 (b type, b mode) -> 71: b type, i new balance, b currency. */
    private boolean onAnimal(StandInServer.Session s, Farm me, int type, int mode) throws IOException {
        Object[] a = row(ANIMALS, type);
        if (a == null) return refuse(s, me, "Not for sale.");
        if (!pay(me, mode, num(a[3 + mode]))) return refuse(s, me, "Not enough " + (mode == 1 ? "gold." : "coins."));
        me.animals.addElement(new Animal(type, now()));
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeByte(type);
        r.writeInt(mode == 1 ? me.gold : me.coins);
        r.writeByte(mode);
        s.send(ANIMAL, r);
        return true;
    }

    /** 63 (s item) -> 63: i coins gained, i gold, s item; the whole stock (or pending) of it is sold for coins. */
    private boolean onSell(StandInServer.Session s, Farm me, int item) throws IOException {
        int n = me.count(me.stock, item);
        Hashtable from = n > 0 ? me.stock : me.pending;
        if (n <= 0) n = me.count(me.pending, item);
        if (n <= 0) return refuse(s, me, "Nothing to sell.");
        Object[] seed = item >= 0 && item < SEEDS.length ? SEEDS[item] : null;
        Object[] a = row(ANIMALS, item), t = row(TOOLS, item);
        int unit = seed != null ? num(seed[5]) : a != null ? num(a[6]) : t != null ? num(t[2]) / 2 : 1;
        me.add(from, item, -n);
        me.coins += n * unit; // the client tells a sale in xu (coins)
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeInt(n * unit);
        r.writeInt(me.gold);
        r.writeShort(item);
        s.send(SELL, r);
        return true;
    }

    /** 72 (i owner, b animal) -> 72: b animal, utf question; 73 -> 73: i owner, b animal, i new gold. */
    private boolean onAnimalSale(StandInServer.Session s, Farm me, byte cmd, int owner, int id) throws IOException {
        Animal a = owner == me.owner && id >= 0 && id < me.animals.size() ? (Animal) me.animals.elementAt(id) : null;
        if (a == null) return refuse(s, me, "Only the owner may sell an animal.");
        Object[] row = row(ANIMALS, a.type);
        int price = num(row[4]) / 2 + (grown(a) ? num(row[6]) * 4 : 0);
        StandInServer.Reply r = new StandInServer.Reply();
        if (cmd == ANIMAL_PRICE) {
            r.writeByte(id);
            r.writeUTF("Sell the " + row[2] + " for " + price + " gold?");
        } else {
            me.animals.setElementAt(null, id);
            me.gold += price;
            r.writeInt(owner);
            r.writeByte(id);
            r.writeInt(me.gold);
        }
        s.send(cmd, r);
        return true;
    }

    /** 74 (i owner, b animal) -> 74: b animal, s count; the owner takes all, a visitor one. */
    private boolean onCollect(StandInServer.Session s, Farm me, Farm f, int id) throws IOException {
        Animal a = id >= 0 && id < f.animals.size() ? (Animal) f.animals.elementAt(id) : null;
        if (a == null) return refuse(s, me, "No such animal.");
        int n = products(a);
        if (f != me) n = Math.min(1, n);
        int period = num(row(ANIMALS, a.type)[3]) * 60;
        a.collectedAt = Math.max(a.collectedAt, a.boughtAt + period) + (long) n * period;
        if (f == me) a.collectedAt = now();
        me.add(me.stock, a.type, n);
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeByte(id);
        r.writeShort(n);
        s.send(COLLECT, r);
        return true;
    }

    /** 75: i coins (stats[2]), i gold, utf text -- the client shows the text. */
    private boolean refuse(StandInServer.Session s, Farm me, String text) throws IOException {
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeInt(me.coins);
        r.writeInt(me.gold);
        r.writeUTF(text);
        s.send(REFUSED, r);
        return true;
    }

    // ---------------------------------------------------------------- catalogue (FarmData's formats)

    /** Region k of the one sheet is the 16x16 square k (4 a row), one colour each. */
    static byte[] sheet() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        for (int k = 0; k < 16; k++) {
            g.setColor(Color.getHSBColor(k / 16f, 0.7f, 0.9f));
            g.fillRect(k % 4 * 16 + 2, k / 4 * 16 + 2, 12, 12);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void writeRegions(StandInServer.Reply r) throws IOException {
        r.writeShort(16);
        for (int k = 0; k < 16; k++) {
            r.writeShort(0);
            r.writeShort(k % 4 * 16);
            r.writeShort(k / 4 * 16);
            r.writeShort(16);
            r.writeShort(16);
        }
    }

    private static void writeLists(StandInServer.Reply r) throws IOException {
        r.writeByte(SEEDS.length);
        for (int i = 0; i < SEEDS.length; i++) {
            r.writeShort(i);
            r.writeUTF((String) SEEDS[i][0]);
            for (int k = 1; k <= 6; k++) r.writeShort(num(SEEDS[i][k]));
            r.writeByte(8);
            for (int k = 0; k < 8; k++) r.writeShort(k < 6 ? k : k == 6 ? 6 : 8 + i);
        }
        r.writeByte(ANIMALS.length);
        for (int i = 0; i < ANIMALS.length; i++) {
            Object[] a = ANIMALS[i];
            r.writeByte(num(a[0]));
            r.writeByte(num(a[1]));
            r.writeUTF((String) a[2]);
            r.writeUTF("Gives a product every " + a[3] + " minutes once grown.");
            r.writeInt(num(a[3]));
            r.writeInt(num(a[4]));
            r.writeInt(num(a[5]));
            r.writeShort(num(a[6]));
            r.writeShort(-1);
            r.writeShort(0);
            r.writeShort(11 + i);
            for (int k = 0; k < 3; k++) r.writeShort(-1);
            for (int k = 0; k < 36; k++) r.writeByte(k % 12 / 3);
        }
        r.writeByte(TOOLS.length);
        for (int i = 0; i < TOOLS.length; i++) {
            Object[] t = TOOLS[i];
            r.writeShort(num(t[0]));
            r.writeUTF((String) t[1]);
            r.writeShort(-1);
            r.writeShort(num(t[2]));
            r.writeShort(num(t[3]));
            r.writeBoolean(((Boolean) t[4]).booleanValue());
            r.writeByte(num(t[5]));
            r.writeByte(num(t[6]));
        }
    }
}
