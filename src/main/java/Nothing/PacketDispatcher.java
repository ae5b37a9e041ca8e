package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.Game;

import java.io.IOException;
import java.util.Vector;

/**
 * Decodes server packets by type code and hands the parsed fields to the farm world, farm data and
 * screens.
 */
public final class PacketDispatcher extends PacketBuilder implements PacketListener {

    static PacketDispatcher instance;

    /**
     * Makes this the handler that PacketHub passes the farm replies to (the slot
     * PacketHandler2.install also uses).
     */
    public static void install() {
        if (instance == null) {
            instance = new PacketDispatcher();
        }
        PacketHub.getInstance().listener = instance;
    }

    /**
     * Fields are read in the exact wire order for each type; reading one field too few or too many
     * shifts every later field of that packet. Any exception while reading is printed and the rest
     * of the packet is dropped.
     */
    public final void handle(Packet packet) {
        try {

            switch (packet.type) {

                case 51:
                {
                    // The count is a signed byte, so at most 127 pairs; a negative count makes the
                    // array allocation throw, and the catch below ends the packet.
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
                    short playerId = packet.input.readShort();
                    short avatarColor = packet.input.readShort();
                    // The length is unsigned, so an image of up to 65535 bytes can be read.
                    byte[] imageData = new byte[packet.input.readUnsignedShort()];
                    for (int i = 0; i < imageData.length; ++i) {
                        imageData[i] = packet.input.readByte();
                    }
                    FarmData.setSheet(playerId, avatarColor, imageData);
                }
                break;

                case 55:
                {
                    // The rest of the packet is taken as image bytes, so this type must carry
                    // nothing after the image.
                    byte[] imageData = new byte[packet.input.available()];
                    packet.input.read(imageData);
                    FarmData.loadImageInfo(imageData);
                }
                break;

                case 56:
                {
                    byte[] treeData = new byte[packet.input.available()];
                    packet.input.read(treeData);
                    FarmData.loadLists(treeData);
                }
                break;

                case 60:
                {
                    // Catalog ids above 100 go to the weapons list and the rest to the plant list;
                    // only the plant list is passed on to the world.
                    byte catalogCount = packet.input.readByte();
                    Vector plants2 = new Vector();
                    Vector weapons = new Vector();
                    for (int i = 0; i < catalogCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readByte();
                        entry.flags = packet.input.readShort();
                        if (entry.itemId > 100) {
                            weapons.addElement(entry);
                        } else {
                            plants2.addElement(entry);
                        }
                    }
                    byte orderCount = packet.input.readByte();
                    Vector orders = new Vector();
                    for (int i = 0; i < orderCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readByte();
                        entry.flags = packet.input.readShort();
                        orders.addElement(entry);
                    }
                    // These three fields sit between the order list and the stock list on the
                    // wire, so they must be read at exactly this point.
                    GameMidlet.player.currencies[1] = packet.input.readInt();
                    GameMidlet.player.tileX = packet.input.readByte();
                    GameMidlet.player.tileY = packet.input.readByte();
                    byte myStockCount = packet.input.readByte();
                    Vector myStock = new Vector();
                    for (int i = 0; i < myStockCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readShort();
                        entry.flags = packet.input.readShort();
                        myStock.addElement(entry);
                    }
                    byte msgCount = packet.input.readByte();
                    Vector messages = new Vector();
                    for (int i = 0; i < msgCount; ++i) {
                        TableEntry entry = new TableEntry();
                        entry.itemId = packet.input.readShort();
                        entry.flags = packet.input.readShort();
                        messages.addElement(entry);
                    }
                    FarmWorld.getInstance();
                    FarmWorld.loadState(plants2, orders, myStock, messages);
                    // The state is saved and position 25 is sent only when nothing is pending and
                    // the game is in neither state 24 nor state 53.
                    if (FarmData.pendingCount == 0 && isBlocked() && Game.currentRegion != 25) {
                        FarmData.saveCatalogue();
                        CitySender.getInstance().sendEnterRegion(25, 0);
                        FarmWorld.loadImages();
                        FarmWorld.onStateLoaded();
                    }
                }
                break;

                case 61:
                {
                    int mapId = packet.input.readInt();
                    Vector slots = new Vector();
                    Vector sprites = new Vector();
                    // A map id of -1 carries no slot or sprite data, so only weather and phase
                    // follow it.
                    if (mapId != -1) {
                        byte slotCount = packet.input.readByte();
                        for (int i = 0; i < slotCount; ++i) {
                            FarmPlot plot = new FarmPlot();
                            plot.cropId = packet.input.readByte();
                            // A slot of -1 marks an empty plot and has no unit state after it; it
                            // is still added so that list positions stay aligned.
                            if (plot.cropId == -1) {
                                slots.addElement(plot);
                            } else {
                                readUnitState(plot, packet);
                                slots.addElement(plot);
                            }
                        }
                        byte spriteCount = packet.input.readByte();
                        // Outside state 24 the sprite lists and per-type counters are cleared
                        // before sprites are built again.
                        if (isBlocked()) {
                            PenAnimal.instanceCount = 0;
                            Mount.instanceCount = 0;
                            HerdAnimal.instanceCount = 0;
                            FarmWorld.animals.removeAllElements();
                        }
                        for (int i = 0; i < spriteCount; ++i) {
                            FarmWalker sprite = null;
                            byte spriteType = packet.input.readByte();
                            int cachedCount = FarmWorld.animals.size();
                            // on the farm, the walker with this id (its slot) is reused, even after
                            // another was sold and left its slot empty; else a new one is made
                            if (isBlocked() || cachedCount == 0 || (sprite = FarmWorld.findAnimalById(i)) == null) {
                                EntityData ed = FarmData.findAnimal(spriteType);
                                // A type of -1 marks an empty sprite slot with no state after it,
                                // so nothing more is read for that slot.
                                if (spriteType != -1) {
                                    // A flags value outside 1 to 4 leaves the sprite null, and its
                                    // state bytes are then not read, so later entries are read
                                    // from shifted bytes.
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
                            if (spriteType != -1 && sprite != null) {
                                sprite.animalType = spriteType;
                                readEntityState(sprite, packet);
                                sprites.addElement(sprite);
                            }
                        }
                    }
                    byte weather = packet.input.readByte();
                    byte phase = packet.input.readByte();
                    FarmWorld world = FarmWorld.getInstance();
                    world.enter(mapId, slots, sprites, weather, phase);
                }
                break;

                case 62:
                {
                    TableEntry entry = new TableEntry();
                    entry.itemId = packet.input.readShort();
                    entry.flags = packet.input.readByte();
                    int salePrice = packet.input.readInt();
                    byte rarity = packet.input.readByte();
                    FarmWorld.getInstance();
                    FarmWorld.addItemToStock(entry, salePrice, rarity);
                }
                break;

                case 63:
                {
                    int fromSlot = packet.input.readInt();
                    int toSlot = packet.input.readInt();
                    short orderId = packet.input.readShort();
                    FarmWorld world = FarmWorld.getInstance();
                    world.onItemSold(fromSlot, toSlot, orderId);
                }
                break;

                case 64:
                {
                    // The leading int is read only to skip it.
                    packet.input.readInt();
                    byte row = packet.input.readByte();
                    byte col = packet.input.readByte();
                    FarmWorld world = FarmWorld.getInstance();
                    world.plantCrop(row, col);
                }
                break;

                case 65:
                {
                    packet.input.readByte();
                    short spriteId = packet.input.readShort();
                    if (FarmWorld.findItemDef(spriteId) != null) {
                        TableEntry entry = TableEntry.findById(FarmWorld.tools, spriteId);
                        if (entry != null) {
                            // Each notice takes one from the entry's count, and the entry is
                            // removed once the count reaches zero.
                            entry.flags -= 1;
                            if (entry.flags <= 0) {
                                FarmWorld.tools.removeElement(entry);
                            }
                        }
                    }
                }
                break;

                case 66:
                {
                    byte reward = packet.input.readByte();
                    short chosenOrder = packet.input.readShort();
                    FarmWorld.getInstance();
                    FarmWorld.addHarvest(reward, chosenOrder);
                }
                break;

                case 67:
                {
                    FarmWorld world = FarmWorld.getInstance();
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
                    int targetSlot = packet.input.readInt();
                    int itemSlot = packet.input.readInt();
                    byte direction = packet.input.readByte();
                    String message = packet.input.readUTF();
                    FarmWorld.getInstance();
                    FarmWorld.showPlayerMessage(targetSlot, itemSlot, direction, message);
                }
                break;

                case 71:
                {
                    TableEntry entry = new TableEntry();
                    entry.itemId = packet.input.readByte();
                    int price = packet.input.readInt();
                    byte rarity = packet.input.readByte();
                    FarmWorld.getInstance();
                    FarmWorld.addItemToStock(entry, price, rarity);
                }
                break;

                case 72:
                {
                    byte packetId = packet.input.readByte();
                    String title = packet.input.readUTF();
                    FarmWorld.getInstance();
                    FarmWorld.showNotice(packetId, title);
                }
                break;

                case 73:
                {
                    packet.input.readInt();
                    byte fromSlot = packet.input.readByte();
                    int toSlot = packet.input.readInt();
                    FarmWorld.getInstance();
                    FarmWorld.onAnimalSold(fromSlot, toSlot);
                }
                break;

                case 74:
                {
                    byte existingBlueprint = packet.input.readByte();
                    short blueprint = packet.input.readShort();
                    FarmWorld.getInstance();
                    FarmWorld.addProducts(existingBlueprint, blueprint);
                }
                break;

                case 75:
                {
                    int index = packet.input.readInt();
                    int contractIndex = packet.input.readInt();
                    GameMidlet.player.stats[2] = index;
                    GameMidlet.player.currencies[1] = contractIndex;
                    String contentText = packet.input.readUTF();
                    Game.showMessage(contentText);
                }
                break;

                case 76:
                {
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
                    // Plot updates are dropped unless the game is in state 24 or 53; the packet is
                    // left unread.
                    if (isBlocked()) {
                        return;
                    }
                    byte index = packet.input.readByte();
                    // The index comes from the server and is not range-checked; a bad index throws
                    // and ends up in the catch.
                    FarmPlot plot = (FarmPlot) FarmWorld.plots.elementAt(index);
                    plot.cropId = packet.input.readByte();
                    readUnitState(plot, packet);
                    FarmWorld world = FarmWorld.getInstance();
                    world.updatePlotState(index);
                }
                break;

                case 79:
                {
                    if (isBlocked()) {
                        return;
                    }
                    byte spriteType = packet.input.readByte();
                    byte entityId = packet.input.readByte();
                    // An entity id of -1 means no state follows, and the sprite is left untouched.
                    if (entityId != -1) {
                        FarmWalker sprite = FarmWorld.findAnimalById(spriteType);
                        sprite.animalType = entityId;
                        readEntityState(sprite, packet);
                        FarmWorld.getInstance();
                        FarmWorld.refreshAnimals();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True unless the game is in state 24 or state 53.
     */
    private static boolean isBlocked() {
        return (Game.currentRegion != 24 && Game.currentRegion != 53);
    }

    /**
     * Reads one plot's state, starting animated changes for hp and facing before the new values
     * are stored.
     */
    private static void readUnitState(FarmPlot unit, Packet packet) throws IOException {
        int floaterId = -1;
        short hp = packet.input.readShort();
        FarmWorld.showValueChange(unit.growthTime, hp, unit, null);
        unit.growthTime = hp;
        // The stored seconds are kept in frames as well, 60 per second: 5 seconds gives 300 ticks.
        unit.plantedAt = unit.growthTime * 60;
        byte target = packet.input.readByte();
        FarmWorld.showValueChange(unit.health, target, unit, null);
        unit.health = target;
        unit.takenPercent = packet.input.readByte();
        unit.dry = packet.input.readBoolean();
        boolean selected = packet.input.readBoolean();
        // a cleared flag shows a floating icon above the plot
        if (!selected && unit.hasPests) {
            floaterId = 0;
        }
        unit.hasPests = selected;
        boolean marked = packet.input.readBoolean();
        // If both flags are cleared at once, the marked icon wins because it is checked last; its
        // source offset is 9 scaled pixels.
        if (!marked && unit.hasWeeds) {
            floaterId = 9 * Config.scale;
        }
        unit.hasWeeds = marked;
        if (floaterId >= 0) {
            Game.addFloater(0, unit.cellX * World.tileSize + 11, unit.cellY * World.tileSize, ImageUtil.subImage(0, floaterId, 13 * Config.scale, 9 * Config.scale, FarmWorld.wgButton.image), -1);
        }
    }

    /**
     * Reads one sprite's state; the comparison against the old icon flags must run before they are
     * overwritten at the end.
     */
    private static void readEntityState(FarmWalker sprite, Packet packet) throws IOException {
        int floaterId = -1;
        sprite.elapsedTime = packet.input.readInt();
        byte progress = packet.input.readByte();
        FarmWorld.showValueChange(sprite.energy, progress, null, sprite);
        sprite.energy = progress;
        // This byte is read only to skip it.
        packet.input.readByte();
        sprite.productsWaiting = packet.input.readByte();
        sprite.isDone = packet.input.readBoolean();
        boolean fix1 = packet.input.readBoolean();
        boolean fix2 = packet.input.readBoolean();
        // a cleared flag shows a floating icon above the sprite
        if (!fix1 && sprite.needs[0]) {
            floaterId = 0;
        }
        if (!fix2 && sprite.needs[1]) {
            // If both flags are cleared at once, the second icon wins; its source offset is 13
            // scaled pixels.
            floaterId = 13 * Config.scale;
        }
        if (floaterId >= 0) {
            Game.addFloater(0, sprite.screenX, sprite.screenY - sprite.height, ImageUtil.subImage(0, floaterId, 9 * Config.scale, 13 * Config.scale, FarmWorld.infoButton.image), -1);
        }
        sprite.needs[0] = fix1;
        sprite.needs[1] = fix2;
    }
}
