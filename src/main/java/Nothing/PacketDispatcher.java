/*
 * Decodes incoming server packets and applies them mostly to FarmData, FarmWorld and the player
 * record. install makes the single instance once and puts it in PacketHub's listener slot, after
 * which handle is called for each packet. handle switches on packet.type and reads each body field
 * by field in wire order, so a read out of place shifts every later field. Two helpers decode the
 * shared plot and animal state; they compare old and new values to show change effects before
 * overwriting them. Any exception, such as a short body, is printed and the rest of that packet is
 * dropped.
 */
package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.Game;

import java.io.IOException;
import java.util.Vector;

public final class PacketDispatcher extends PacketBuilder implements PacketListener {

    /**
     * The one dispatcher; install creates it once, and later calls reuse it.
     */
    static PacketDispatcher instance;

    /**
     * Makes this the handler that PacketHub passes the farm replies to (the slot
     * WorldHandler.install also uses).
     */
    public static void install() {
        if (instance == null) {
            instance = new PacketDispatcher();
        }
        // Set on every call, so calling install again takes the slot back from any listener put
        // there since.
        PacketHub.getInstance().listener = instance;
    }

    public final void handle(Packet packet) {
        try {

            // Each case must read exactly the fields its packet carries, in order; a type with no
            // case is ignored and its body left unread.
            switch (packet.type) {

                case 51:
                {
                    // The body is a signed count byte, that many pairs of item id and quantity
                    // shorts, then two ints; a negative count makes the array allocation throw,
                    // which the outer catch prints.
                    byte count = packet.input.readByte();
                    short[] itemIds = new short[count];
                    short[] quantities = new short[count];
                    for (int i = 0; i < count; ++i) {
                        itemIds[i] = packet.input.readShort();
                        quantities[i] = packet.input.readShort();
                    }
                    int value = packet.input.readInt();
                    int capacity = packet.input.readInt();
                    FarmData.checkVersions(count, itemIds, quantities, value, capacity);
                }
                break;

                case 54:
                {
                    short sheetIndex = packet.input.readShort();
                    short sheetCount = packet.input.readShort();
                    // The image bytes are prefixed by an unsigned short length, so one chunk holds
                    // 0 to 65535 bytes.
                    byte[] imageData = new byte[packet.input.readUnsignedShort()];
                    for (int i = 0; i < imageData.length; ++i) {
                        imageData[i] = packet.input.readByte();
                    }
                    FarmData.setSheet(sheetIndex, sheetCount, imageData);
                }
                break;

                case 55:
                {
                    // This body has no length field; available() sizes the buffer to whatever
                    // remains of the packet.
                    byte[] imageData = new byte[packet.input.available()];
                    packet.input.read(imageData);
                    FarmData.loadImageInfo(imageData);
                }
                break;

                case 56:
                {
                    // As with type 55, the whole remainder of the body is the data.
                    byte[] treeData = new byte[packet.input.available()];
                    packet.input.read(treeData);
                    FarmData.loadLists(treeData);
                }
                break;

                case 60:
                {
                    // Catalog ids above 100 go to a list of their own and the rest to the seed list;
                    // only the seed list is passed on to the world.
                    byte catalogCount = packet.input.readByte();
                    Vector seeds = new Vector();
                    Vector skipped = new Vector();
                    for (int i = 0; i < catalogCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readByte();
                        entry.count = packet.input.readShort();
                        if (entry.itemId > 100) {
                            skipped.addElement(entry);
                        } else {
                            seeds.addElement(entry);
                        }
                    }
                    // The stock list has the same layout as the catalogue: a byte id and a short
                    // count per entry.
                    byte stockCount = packet.input.readByte();
                    Vector stock = new Vector();
                    for (int i = 0; i < stockCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readByte();
                        entry.count = packet.input.readShort();
                        stock.addElement(entry);
                    }
                    // These three fields sit between the stock list and the tool list on the
                    // wire, so they must be read at exactly this point.
                    GameMidlet.player.currencies[1] = packet.input.readInt();
                    GameMidlet.player.tileX = packet.input.readByte();
                    GameMidlet.player.tileY = packet.input.readByte();
                    // The tool and pending lists use short item ids, unlike the byte ids above.
                    byte toolCount = packet.input.readByte();
                    Vector tools = new Vector();
                    for (int i = 0; i < toolCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readShort();
                        entry.count = packet.input.readShort();
                        tools.addElement(entry);
                    }
                    byte pendingCount = packet.input.readByte();
                    Vector pending = new Vector();
                    for (int i = 0; i < pendingCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readShort();
                        entry.count = packet.input.readShort();
                        pending.addElement(entry);
                    }
                    FarmWorld.getInstance();
                    FarmWorld.loadState(seeds, stock, tools, pending);
                    // The farm is entered on its own only when FarmData reports nothing pending,
                    // the player is outside regions 24 and 53, and the region is not already 25.
                    // The catalogue is saved before the region 25 request is sent, and the images
                    // are loaded after it.
                    if (FarmData.pendingCount == 0 && notOnFarm() && Game.currentRegion != 25) {
                        FarmData.saveCatalogue();
                        CitySender.getInstance().sendEnterRegion(25, 0);
                        FarmWorld.loadImages();
                        FarmWorld.onStateLoaded();
                    }
                }
                break;

                case 61:
                {
                    int ownerId = packet.input.readInt();
                    Vector slots = new Vector();
                    Vector sprites = new Vector();
                    // An owner id of -1 carries no slot or sprite data, so only the pen and pond
                    // widenings follow it.
                    if (ownerId != -1) {
                        byte slotCount = packet.input.readByte();
                        for (int i = 0; i < slotCount; ++i) {
                            FarmPlot plot = new FarmPlot();
                            plot.cropId = packet.input.readByte();
                            // A crop id of -1 marks an empty plot with no state fields; it is
                            // still added so list positions match slot numbers.
                            if (plot.cropId == -1) {
                                slots.addElement(plot);
                            } else {
                                readUnitState(plot, packet);
                                slots.addElement(plot);
                            }
                        }
                        byte spriteCount = packet.input.readByte();
                        // Off the farm, the walker counters and cached animals are cleared, so
                        // each walker below is built new.
                        if (notOnFarm()) {
                            PenAnimal.instanceCount = 0;
                            Mount.instanceCount = 0;
                            HerdAnimal.instanceCount = 0;
                            FarmWorld.animals.removeAllElements();
                        }
                        for (int i = 0; i < spriteCount; ++i) {
                            FarmWalker sprite = null;
                            // The walker's id is its loop position i, not a value from the packet.
                            byte spriteType = packet.input.readByte();
                            int cachedCount = FarmWorld.animals.size();
                            // on the farm, the walker with this id (its slot) is reused, even after
                            // another was sold and left its slot empty; else a new one is made
                            if (notOnFarm() || cachedCount == 0 || (sprite = FarmWorld.findAnimalById(i)) == null) {
                                EntityData ed = FarmData.findAnimal(spriteType);
                                // A type of -1 carries no state, and only animal classes 1 to 4
                                // yield a walker.
                                if (spriteType != -1) {
                                    switch (ed.animalClass) {
                                        case 1:
                                            sprite = new HerdAnimal(i, spriteType);
                                            break;
                                        case 2:
                                            sprite = new PenAnimal(i, spriteType);
                                            break;
                                        case 3:
                                            sprite = new Mount(i, spriteType);
                                            break;
                                        case 4:
                                            sprite = new Monster(i, spriteType);
                                    }
                                }
                            }
                            // Only entries that got a walker read their state and join the list
                            // passed to enter.
                            if (spriteType != -1 && sprite != null) {
                                sprite.animalType = spriteType;
                                readEntityState(sprite, packet);
                                sprites.addElement(sprite);
                            }
                        }
                    }
                    // These two bytes end every type 61 body, the owner id -1 case included.
                    byte penWidening = packet.input.readByte();
                    byte pondWidening = packet.input.readByte();
                    FarmWorld world = FarmWorld.getInstance();
                    world.enter(ownerId, slots, sprites, penWidening, pondWidening);
                }
                break;

                case 62:
                {
                    TableEntry entry = new TableEntry();
                    entry.itemId = packet.input.readShort();
                    // Here the item id is a short and the count a byte, followed by the balance
                    // and its currency byte.
                    entry.count = packet.input.readByte();
                    int balance = packet.input.readInt();
                    byte currency = packet.input.readByte();
                    FarmWorld.getInstance();
                    FarmWorld.addItemToStock(entry, balance, currency);
                }
                break;

                case 63:
                {
                    // Money comes before coins here, the reverse of the order in type 75.
                    int money = packet.input.readInt();
                    int coins = packet.input.readInt();
                    short itemId = packet.input.readShort();
                    FarmWorld world = FarmWorld.getInstance();
                    world.onItemSold(money, coins, itemId);
                }
                break;

                case 64:
                {
                    // The leading int is read only to reach the plot and seed bytes.
                    packet.input.readInt();
                    byte plotIndex = packet.input.readByte();
                    byte seedId = packet.input.readByte();
                    FarmWorld world = FarmWorld.getInstance();
                    world.plantCrop(plotIndex, seedId);
                }
                break;

                case 65:
                {
                    // Skips one byte, then takes one use off the tool's stock entry. A count that
                    // drops to 0 or below removes the entry, so a count of 1 empties it. An id
                    // unknown to FarmWorld, or missing from the tools list, changes nothing.
                    packet.input.readByte();
                    short toolId = packet.input.readShort();
                    if (FarmWorld.findItemDef(toolId) != null) {
                        TableEntry entry = TableEntry.findById(FarmWorld.tools, toolId);
                        if (entry != null) {
                            entry.count -= 1;
                            if (entry.count <= 0) {
                                FarmWorld.tools.removeElement(entry);
                            }
                        }
                    }
                }
                break;

                case 66:
                {
                    byte plotIndex = packet.input.readByte();
                    short amount = packet.input.readShort();
                    FarmWorld.getInstance();
                    FarmWorld.addHarvest(plotIndex, amount);
                }
                break;

                case 67:
                {
                    FarmWorld world = FarmWorld.getInstance();
                    // The int is skipped; the prompt needs nothing from the body.
                    packet.input.readInt();
                    world.showLeavePrompt();
                }
                break;

                case 69:
                {
                    FarmWorld world = FarmWorld.getInstance();
                    String title = packet.input.readUTF();
                    world.showBuyLandDialog(title);
                }
                break;

                case 70:
                {
                    int ownerId = packet.input.readInt();
                    int balance = packet.input.readInt();
                    byte currency = packet.input.readByte();
                    String message = packet.input.readUTF();
                    FarmWorld.getInstance();
                    FarmWorld.showPlayerMessage(ownerId, balance, currency, message);
                }
                break;

                case 71:
                {
                    TableEntry entry = new TableEntry();
                    // Unlike type 62, the item id is a byte and no count is sent, so entry.count
                    // keeps the value a new TableEntry starts with.
                    entry.itemId = packet.input.readByte();
                    int balance = packet.input.readInt();
                    byte currency = packet.input.readByte();
                    FarmWorld.getInstance();
                    FarmWorld.addItemToStock(entry, balance, currency);
                }
                break;

                case 72:
                {
                    byte animalId = packet.input.readByte();
                    String title = packet.input.readUTF();
                    FarmWorld.getInstance();
                    FarmWorld.showNotice(animalId, title);
                }
                break;

                case 73:
                {
                    // The leading int is skipped before the animal id and money.
                    packet.input.readInt();
                    byte animalId = packet.input.readByte();
                    int money = packet.input.readInt();
                    FarmWorld.getInstance();
                    FarmWorld.onAnimalSold(animalId, money);
                }
                break;

                case 74:
                {
                    byte animalId = packet.input.readByte();
                    short amount = packet.input.readShort();
                    FarmWorld.getInstance();
                    FarmWorld.addProducts(animalId, amount);
                }
                break;

                case 75:
                {
                    // Coins go into stats[2] and money into currencies[1] before the message is
                    // shown.
                    int coins = packet.input.readInt();
                    int money = packet.input.readInt();
                    GameMidlet.player.stats[2] = coins;
                    GameMidlet.player.currencies[1] = money;
                    String contentText = packet.input.readUTF();
                    Game.showMessage(contentText);
                }
                break;

                case 76:
                {
                    // Types 76 and 77 pass the whole packet to PacketHub, which reads the body
                    // itself.
                    PacketHub.handleRequest(packet);
                }
                break;

                case 77:
                {
                    PacketHub.handleResponse(packet);
                }
                break;

                case 78:
                {
                    // Plot updates are dropped off the farm, with their bodies left unread.
                    if (notOnFarm()) {
                        return;
                    }
                    byte index = packet.input.readByte();
                    // index must name an existing plot; an out-of-range one throws, and the catch
                    // prints it. Unlike in type 61, state is read here whatever the crop id.
                    FarmPlot plot = (FarmPlot) FarmWorld.plots.elementAt(index);
                    plot.cropId = packet.input.readByte();
                    readUnitState(plot, packet);
                    FarmWorld world = FarmWorld.getInstance();
                    world.updatePlotState(index);
                }
                break;

                case 79:
                {
                    if (notOnFarm()) {
                        return;
                    }
                    byte animalId = packet.input.readByte();
                    byte animalType = packet.input.readByte();
                    // An animal type of -1 means no state follows, and the sprite is left untouched.
                    if (animalType != -1) {
                        FarmWalker sprite = FarmWorld.findAnimalById(animalId);
                        sprite.animalType = animalType;
                        readEntityState(sprite, packet);
                        FarmWorld.getInstance();
                        // The animals are refreshed only after the new state is applied.
                        FarmWorld.refreshAnimals();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Regions 24 and 53 count as the farm; every other region is outside it.
     */
    private static boolean notOnFarm() {
        return (Game.currentRegion != 24 && Game.currentRegion != 53);
    }

    private static void readUnitState(FarmPlot unit, Packet packet) throws IOException {
        int iconOffset = -1;
        short growthTime = packet.input.readShort();
        // Each change effect gets the old and the new value, so it must run before the field is
        // overwritten.
        FarmWorld.showValueChange(unit.growthTime, growthTime, unit, null);
        unit.growthTime = growthTime;
        // plantedAt is growthTime times 60; for example, 5 gives 300.
        unit.plantedAt = unit.growthTime * 60;
        byte health = packet.input.readByte();
        FarmWorld.showValueChange(unit.health, health, unit, null);
        unit.health = health;
        // Then come the taken percent byte, the dry flag, and the pest and weed flags, in wire
        // order.
        unit.takenPercent = packet.input.readByte();
        unit.dry = packet.input.readBoolean();
        boolean hasPests = packet.input.readBoolean();
        // a cleared flag shows a floating icon above the plot
        if (!hasPests && unit.hasPests) {
            iconOffset = 0;
        }
        unit.hasPests = hasPests;
        boolean hasWeeds = packet.input.readBoolean();
        // If both flags are cleared at once, the weeds icon wins because it is checked last; its
        // source offset is 9 scaled pixels.
        if (!hasWeeds && unit.hasWeeds) {
            iconOffset = 9 * Config.scale;
        }
        unit.hasWeeds = hasWeeds;
        if (iconOffset >= 0) {
            // The icon is a 13 by 9 scaled strip of the wgButton image, placed at the plot's tile
            // position plus 11 pixels across; with scale 2 the weeds strip starts at row 18.
            Game.addFloater(0, unit.cellX * World.tileSize + 11, unit.cellY * World.tileSize, ImageUtil.subImage(0, iconOffset, 13 * Config.scale, 9 * Config.scale, FarmWorld.wgButton.image), -1);
        }
    }

    private static void readEntityState(FarmWalker sprite, Packet packet) throws IOException {
        int iconOffset = -1;
        // Wire order: elapsed time int, energy byte, one skipped byte, waiting products, done
        // flag, then two need flags.
        sprite.elapsedTime = packet.input.readInt();
        byte energy = packet.input.readByte();
        FarmWorld.showValueChange(sprite.energy, energy, null, sprite);
        sprite.energy = energy;
        packet.input.readByte();
        sprite.productsWaiting = packet.input.readByte();
        sprite.isDone = packet.input.readBoolean();
        boolean need0 = packet.input.readBoolean();
        boolean need1 = packet.input.readBoolean();
        // a cleared flag shows a floating icon above the sprite
        if (!need0 && sprite.needs[0]) {
            iconOffset = 0;
        }
        if (!need1 && sprite.needs[1]) {
            iconOffset = 13 * Config.scale;
        }
        if (iconOffset >= 0) {
            // The icon is drawn 9 by 13 scaled from the infoButton image, above the sprite's top
            // edge at screenY minus height.
            Game.addFloater(0, sprite.screenX, sprite.screenY - sprite.height, ImageUtil.subImage(0, iconOffset, 9 * Config.scale, 13 * Config.scale, FarmWorld.infoButton.image), -1);
        }
        // The old flags are overwritten only after the comparison above.
        sprite.needs[0] = need0;
        sprite.needs[1] = need1;
    }
}
