package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A player's walking avatar on the map (GameMidlet.player is the local one): look (worn items,
 * style, pet), money, stats, movement toward a destination or along a queued path, facing and
 * pose, and the state of an exchange with another player (fight, trade, gift, travel).
 */
public class PlayerAvatar extends Entity {
    /** Worn and owned items (ItemRecord), kept in category order for drawing. */
    public Vector items = new Vector();
    /** Name with the clan tag, built on first display. */
    public String displayName;
    /** Look value from the category-50 item; 0 means the character was never created. */
    public short styleId;
    public int clanId = -1;
    public byte level;
    /** Table-seat picture (Phỏm seats), and the map sprite sent with a player record. */
    public short avatarId;
    public short spriteId;
    public short statusIcon = -1;
    public byte status;
    public byte stateCode;
    public byte hpPercent;
    public boolean acted;
    /** Character creation: 1 or 2 (body type). */
    public byte mode;
    public int detailValue;
    public int infoValue;
    public int actionTimer;
    public boolean dirty;
    /** Count shown as "owned" in item tooltips. */
    public int points;

    /** Balances: [1] money, [2] second currency (-1 hidden). */
    public int[] currencies = new int[]{0, 0, -1};
    /** Player stats shown on the top-up page: [1] (-1 hidden), [2] value. */
    public int[] stats = new int[]{0, -1, 0};
    public int attackBonus;
    public int attackPercent;
    public int defenseBonus;
    public int defensePercent;
    /** Extra status slots; slot 1 other than -1 adds a hint line to the profile. */
    public int[] slots = new int[]{-1, -1, -1};

    public short petId = -1;
    public byte petEnergy;

    /** 0 looks right, Entity.LEFT looks left. */
    public int facing;
    public int lastFacing;
    public int drawFacing;
    /** Pose or animation: 0 stand, 1 walk, others emotes (4..12). */
    public byte animState;
    public int moveMode;
    public int prevMoveMode;
    public int destX;
    public int destY;
    /** Queued stops (Point: x, y, move mode) for players moved by the server. */
    public Vector path = new Vector();
    public int targetIndex = -1;
    public int pathStep = -1;
    public int targetId = -1;
    public byte motionState;
    public Vector route;
    public int routeStep;
    public boolean needsPlacement;
    public boolean travelling;
    public boolean removed;

    /** 0 idle; -3 fight, -2 travel, 12 invite/trade, 9 giving, 8 receiving. */
    public byte actionState;
    public short actionValue;
    public int partnerId = -1;
    public int initiatorId = -1;
    public int offeredItemId = -1;
    private int giftTicks;

    public PlayerAvatar() {
        // A new avatar has kind 0 and walks 3 units per tick.
        kind = 0;
        speed = 3;
    }

    public final void setName(String name) {
        this.name = name;
        // Clearing displayName makes it be built again with the new name.
        displayName = null;
    }

    public final void buildDisplayName(String base) {
        // A clan member (clanId other than -1) gets " *" after the name: "abc" becomes "abc *".
        displayName = clanId != -1 ? base + " *" : base;
    }

    public final int getMoney() {
        // Index 1 of currencies is the money; index 0 is not read here.
        return currencies[1];
    }

    public final void setMoney(int amount) {
        currencies[1] = amount;
    }

    public final void addItem(ItemRecord rec) {
        items.addElement(rec);
    }

    /** Wears an item: one of the same category is replaced, otherwise it is added. */
    public final void wearItem(ItemRecord rec) {
        ItemDef def = Assets.getItem(rec.code);
        // An item with no definition cannot be matched by category, so it is simply appended.
        if (def != null) {
            ItemRecord old = Assets.findRecord(def.category, items);
            if (old != null) {
                items.removeElement(old);
            }
        }
        // The new item goes last; refreshLook puts it back in category order.
        items.addElement(rec);
    }

    /** Sorts the items by category (drawing order) and takes the look from the category-50 item. */
    public final void refreshLook() {
        // Stable insertion sort by category: equal categories keep their order, so categories 3,
        // 1, 3 become 1, 3, 3.
        for (int i = 1; i < items.size(); i++) {
            ItemRecord r = (ItemRecord) items.elementAt(i);
            int c = category(r);
            int j = i - 1;
            while (j >= 0 && category((ItemRecord) items.elementAt(j)) > c) {
                j--;
            }
            if (j + 1 != i) {
                items.removeElementAt(i);
                items.insertElementAt(r, j + 1);
            }
        }
        ItemDef style = Assets.findItemDef(items, 50);
        // With no category-50 item the previous styleId is kept.
        if (style != null) {
            styleId = style.styleValue;
        }
        dirty = true;
    }

    private static int category(ItemRecord r) {
        ItemDef d = Assets.getItem(r.code);
        return d == null ? 0 : d.category;
    }

    /** Gives the player pet item petItem; the old pet leaves the map. */
    public final void setPet(short petItem) {
        // The old pet is removed before the new one is added.
        Pet old = World.findPet(id);
        if (old != null) {
            World.objects.removeElement(old);
        }
        petId = petItem;
        // A new Pet is only added while the player is on the map; otherwise only petId changes.
        if (World.findPlayer(id) != null) {
            World.objects.addElement(new Pet(this, petItem));
        }
    }

    public final void setFacing(int f) {
        lastFacing = facing;
        facing = f;
    }

    public final void setAnimState(byte state) {
        animState = state;
        // A new pose restarts from frame 0 with actionTimer cleared.
        frame = 0;
        actionTimer = 0;
    }

    /** Places the player at (x, y) at once and clears its walk. */
    public final void moveTo(int x, int y) {
        // Setting the destination to the position and emptying the path stops any walk in
        // progress.
        this.x = destX = x;
        this.y = destY = y;
        path.removeAllElements();
        targetIndex = -1;
    }

    /** Back to standing still where it is, with no exchange going on. */
    public final void refresh() {
        actionState = 0;
        animState = 0;
        moveMode = 0;
        destX = x;
        destY = y;
        // Unlike moveTo, targetIndex is left as it is.
        path.removeAllElements();
    }

    /** The player leaves the map: its pet goes with it and it is no longer selected. */
    public final void leave() {
        Pet pet = World.findPet(id);
        if (pet != null) {
            World.objects.removeElement(pet);
        }
        // A selection pointing at the leaving player is cleared.
        if (World.selectedObject == this) {
            World.select(null);
        }
        path.removeAllElements();
    }

    /** One step toward the destination, taking the next queued stop when it is reached. */
    public final void updateMovement() {
        // The next queued stop is taken only when the player stands on its destination and
        // targetIndex is -1.
        if ((x == destX && y == destY) && targetIndex == -1 && path.size() > 0) {
            Point p = (Point) path.elementAt(0);
            path.removeElementAt(0);
            destX = p.x;
            destY = p.y;
            prevMoveMode = moveMode;
            // A stop's z is its move mode; the previous one is kept in prevMoveMode.
            moveMode = p.z;
        }
        int dx = destX - x;
        int dy = destY - y;
        if (dx == 0 && dy == 0) {
            // Arriving ends the walk pose but leaves an emote playing.
            if (animState == 1) {
                animState = 0;
            }
            return;
        }
        int step = speed;
        // Each axis is clamped separately: with speed 3, dx 10 and dy -2 step by (3, -2).
        x += dx > step ? step : (dx < -step ? -step : dx);
        y += dy > step ? step : (dy < -step ? -step : dy);
        // Facing only changes on horizontal moves; a purely vertical walk keeps the last facing.
        if (dx != 0) {
            setFacing(dx < 0 ? Entity.LEFT : 0);
            drawFacing = facing;
        }
        if (animState == 0) {
            // Only standing turns into walking; an emote keeps playing while moving.
            animState = 1;
        }
    }

    public void update() {
        super.update();
        updateMovement();
        actionTimer++;
        // A gift (8 receiving, 9 giving) ends once the player stands still for a moment: the
        // receiver puts the item on (WorldScreen.acceptGift) and both are idle again.
        if ((actionState == 8 || actionState == 9) && x == destX && y == destY && path.size() == 0) {
            // giftTicks only counts frames spent standing with nothing queued; the 21st such frame
            // ends the gift.
            if (++giftTicks > 20) {
                giftTicks = 0;
                if (actionState == 8) {
                    // Only the receiving side (8) puts the item on; both sides then go idle
                    // through refresh.
                    WorldScreen.acceptGift(this);
                }
                refresh();
            }
        }
        if ((actionTimer & 3) == 0) {
            frame++;
        }
    }

    /** Draws the body at screen point (x, y) (feet), mirrored when facing left. */
    public final void draw(Graphics g, int sx, int sy, boolean withName) {
        int shown = 0;
        // Clothes animate only in the walk pose; other poses draw frame 0.
        int f = animState == 1 ? frame : 0;
        for (int i = 0; i < items.size(); i++) {
            ItemDef def = Assets.getItem(((ItemRecord) items.elementAt(i)).code);
            // Category -1 and items with no frames are skipped; the frame wraps by the item's
            // frame count, so frame 7 on 3 frames draws frame 1.
            if (def != null && def.category != -1 && def.frameIndices.length > 0) {
                def.draw(g, sx, sy, f % def.frameIndices.length, Graphics.BOTTOM | Graphics.HCENTER);
                shown++;
            }
        }
        if (shown == 0) {
            // No drawable clothes: a plain figure, head and body, so the player is still seen.
            int s = Config.scale;
            // The local player's plain figure is blue, any other red.
            g.setColor(id == ((Entity) GameMidlet.player).id ? 0x2060E0 : 0xD04020);
            g.fillRect(sx - 6 * s, sy - 26 * s, 12 * s, 18 * s);
            g.setColor(0xF0C090);
            g.fillArc(sx - 6 * s, sy - 38 * s, 12 * s, 12 * s, 0, 360);
            g.setColor(0x303030);
            g.fillRect(sx - 5 * s, sy - 8 * s, 4 * s, 8 * s);
            g.fillRect(sx + 1 * s, sy - 8 * s, 4 * s, 8 * s);
        }
        if (withName && name != null) {
            // The name sits 52 scaled pixels above the feet, clear of the head top at 38.
            Game.font.drawString(g, name, sx, sy - 52 * Config.scale, 2);
        }
    }

    /** Map drawing: the body at the scaled position (the bubble is drawn by World.paintOverlay). */
    public void paint(Graphics g) {
        // Map positions are unscaled: x 40 at scale 2 is drawn at 80.
        draw(g, x * Config.scale, y * Config.scale, false);
    }
}
