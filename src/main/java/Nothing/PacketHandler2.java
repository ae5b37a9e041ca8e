package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Default implementation that handles received packets.
 */
public final class PacketHandler2 extends PacketBuilder implements PacketListener
{
    private static PacketHandler2 instance;

    /**
     * Installs the default packet handler.
     */
    public static void install()
    {
        // Creates the handler once and reuses it on later calls; the listener is reassigned every
        // time.
        if (instance == null)
        {
            instance = new PacketHandler2();
        }
        PacketHub.getInstance().listener = instance;
    }

    /**
     * Handles incoming packets.
     *
     * @param packet the packet container
     */
    public final void handle(Packet packet)
    {
        // Any read failure is caught below and printed, so a malformed packet ends only its own
        // handling.
        try
        {
            switch (packet.type)
            {
                case 51:
                {
                    readPlayerInfo(packet);
                    break;
                }
                case 54:
                {
                    PacketHub.handleRequest(packet);
                    break;
                }
                case 55:
                {
                    PacketHub.handleResponse(packet);
                    break;
                }
                case 53:
                {
                    final int instanceId = packet.input.readInt();
                    WorldScreen.removePlayer(instanceId);
                    break;
                }
                case -69:
                {
                    Game.showDialog(Strings.errorTitle, new ExitAction());
                    break;
                }
                case -68:
                {
                    final byte status = packet.input.readByte();
                    final int value = packet.input.readInt();
                    WorldScreen.onTravelRequest(status, value);
                    break;
                }
                case -38:
                {
                    final short itemId = packet.input.readShort();
                    // An item id of -1 carries no amount field, and the amount then stays 0.
                    int amount = 0;
                    if (itemId != -1)
                    {
                        amount = packet.input.readInt();
                    }
                    WorldScreen.applyTableBuyResult(itemId, amount);
                    break;
                }
                case 57:
                {
                    final int instanceId = packet.input.readInt();
                    final byte type = packet.input.readByte();
                    // A pose under 100 is also the player's state: 2 (and 13) is the pose of the
                    // bubble challenge (82, 84, 87, 91).
                    final Player2 posed = World.findPlayer(instanceId);
                    if (posed != null && type < 100)
                    {
                        posed.stateCode = type;
                    }
                    WorldScreen.onPose(instanceId, type);
                    break;
                }
                case 60:
                {
                    // The count is a signed byte, so it holds at most 127 slots; a negative count
                    // makes the array allocation throw.
                    final byte length = packet.input.readByte();
                    final int[] col = new int[length];
                    for (int i = 0; i < col.length; i++)
                    {
                        // Each slot value is a signed byte widened to int.
                        col[i] = packet.input.readByte();
                    }
                    WorldScreen.getInstance().layoutGrid(col);
                    Game.refresh();
                    break;
                }
                case 82:
                {
                    final int id = packet.input.readInt();
                    final ChallengeScreen menu = ChallengeScreen.getInstance();
                    final Player2 player = World.findPlayer(id);
                    if (player != null)
                    {
                        final ChallengeMarker oldPopup = ChallengeScreen.findEntry(((Entity) player).id);
                        if (oldPopup != null)
                        {
                            // Any bubble already attached to this player is removed first, so the
                            // player has at most one entry.
                            WorldScreen.activeEffects.removeElement(oldPopup);
                        }
                        ChallengeMarker popup = new ChallengeMarker();
                        if (((Entity) player).id == ((Entity) GameMidlet.player).id)
                        {
                            Game.refresh();
                            menu.popup = popup;
                            menu.enter();
                        }
                        else
                        {
                            // For a player other than the local one, the bubble created above is
                            // replaced by a fresh one.
                            popup = new ChallengeMarker();
                        }
                        WorldScreen.activeEffects.addElement(popup);
                        // A player whose state code is 2 gets the bubble attached; any other
                        // player who is not the local one gets only the owner and NPC flag set.
                        if (player.stateCode != 2)
                        {
                            popup.owner = player;
                            if (((Entity) player).id != ((Entity) GameMidlet.player).id)
                            {
                                popup.owner = player;
                                popup.unattached = true;
                            }
                        }
                        else
                        {
                            popup.attach(player);
                        }
                    }
                    break;
                }
                case 84:
                {
                    final int instanceId = packet.input.readInt();
                    final short effect = packet.input.readShort();
                    final ChallengeScreen menu = ChallengeScreen.getInstance();
                    final ChallengeMarker popup = ChallengeScreen.findEntry(instanceId);
                    if (popup != null)
                    {
                        // A bubble whose owner's state is neither 2 nor 13 is discarded instead of
                        // being updated.
                        if (popup.owner.stateCode != 2 && popup.owner.stateCode != 13)
                        {
                            WorldScreen.activeEffects.removeElement(popup);
                            break;
                        }
                        // A negative effect value shows the failure text 60 pixels above the
                        // owner.
                        if (effect < 0)
                        {
                            Game.showFloatingText(Strings.failText, popup.owner.x, popup.owner.y - 60, 1, -1);
                        }
                        popup.effect = effect;
                        popup.done = true;
                        popup.setStage(0);
                        if (((Entity) popup.owner).id == ((Entity) GameMidlet.player).id)
                        {
                            menu.centerCommand = menu.nextButton;
                            Game.refresh();
                        }
                    }
                    break;
                }
                case 58:
                {
                    final int playerId = packet.input.readInt();
                    final int value = packet.input.readInt();
                    final short level = packet.input.readShort();
                    String name = "";
                    // The name field is present only when the level is -1.
                    if (level == -1)
                    {
                        name = packet.input.readUTF();
                    }
                    final int effect = packet.input.readInt();
                    final byte total = packet.input.readByte();
                    WorldScreen.getInstance().onGiftResult(playerId, value, level, name, effect, total);
                    break;
                }
                case 59:
                {
                    final int playerId = packet.input.readInt();
                    final int value = packet.input.readInt();
                    final short level = packet.input.readShort();
                    String name = "";
                    short extra = 0;
                    // The level value decides which field follows: a name when it is -1, otherwise
                    // a short extra value.
                    if (level == -1)
                    {
                        name = packet.input.readUTF();
                    }
                    else
                    {
                        extra = packet.input.readShort();
                    }
                    WorldScreen.getInstance().onInteractionResult(playerId, value, level, name, extra);
                    break;
                }
                case 85:
                {
                    final int instanceId = packet.input.readInt();
                    final ChallengeScreen menu = ChallengeScreen.getInstance();
                    final ChallengeMarker popup = ChallengeScreen.findEntry(instanceId);
                    // The local player's menu state is updated even when no bubble is found.
                    if (instanceId == ((Entity) GameMidlet.player).id)
                    {
                        menu.prevIndex = menu.index;
                        menu.centerCommand = menu.againButton;
                        Game.refresh();
                    }
                    if (popup != null)
                    {
                        // Only a positive effect is looked up as an item definition to show its
                        // image.
                        if (popup.effect > 0)
                        {
                            final ItemDef def = Assets.getItemDef((short) popup.effect);
                            if (def != null && def.frameIndices.length > 0)
                            {
                                final Tile tile = Assets.tiles[def.frameIndices[0]];
                                // The tile rectangle is multiplied by the scale. Example: a 16 by
                                // 16 tile at scale 2 is cut as 32 by 32 pixels.
                                final Image image = Image.createImage(Assets.getSheet((int) tile.sheet).image, tile.srcX * Config.scale, tile.srcY * Config.scale, tile.width * Config.scale,
                                                                      tile.height * Config.scale, 0);
                                Game.addFloater(1, popup.owner.x, popup.owner.y - 50, image, -1);
                            }
                        }
                        WorldScreen.activeEffects.removeElement(popup);
                    }
                    break;
                }
                case 86:
                {
                    final boolean b = packet.input.readBoolean();
                    String message = "";
                    // A false result carries a message; a true result carries none.
                    if (!b)
                    {
                        message = packet.input.readUTF();
                    }
                    final ChallengeScreen menu = ChallengeScreen.getInstance();
                    final String arg0 = message;
                    final boolean result = b;
                    if (result)
                    {
                        menu.popup.clear();
                        menu.prevIndex = menu.index;
                        menu.update();
                        // Moves the camera by a third of the screen width.
                        Camera.setShift(Game.width / 3);
                        Game.refresh();
                    }
                    else
                    {
                        Game.showDialog(arg0, new RoundRefusedAction(menu));
                    }
                    break;
                }
                case 87:
                {
                    final int instanceId = packet.input.readInt();
                    final byte width = packet.input.readByte();
                    ChallengeScreen.getInstance();
                    final Player2 player = World.findPlayer(instanceId);
                    // A bubble is created only for players whose state code is 2 or 13.
                    if (player != null && (player.stateCode == 2 || player.stateCode == 13))
                    {
                        final ChallengeMarker entry = new ChallengeMarker();
                        WorldScreen.activeEffects.addElement(entry);
                        entry.attach(player);
                        entry.reset();
                        // Places the newest slot 70 pixels right of the player, plus 35 for each
                        // scale step above 1, plus a random amount from ImageUtil.random(25).
                        // Example: at scale 2 that is 105 plus the random part.
                        entry.path[entry.count - 1].x = player.x + 70 + (Config.scale - 1) * 35 + ImageUtil.random(25);
                        entry.path[entry.count - 1].y = player.y;
                        entry.visible = 1;
                        entry.index = -1;
                        entry.setStage(1);
                        // The value 2 sets only the flag; the value 3 also marks the bubble done
                        // and sets kind 2.
                        if (width == 2)
                        {
                            entry.started = true;
                        }
                        else if (width == 3)
                        {
                            entry.started = true;
                            entry.done = true;
                            entry.kind = 2;
                        }
                    }
                    break;
                }
                case 88:
                {
                    final int instanceId = packet.input.readInt();
                    final byte tileX = packet.input.readByte();
                    final byte tileY = packet.input.readByte();
                    final int value = packet.input.readInt();
                    final short ordinal = packet.input.readShort();
                    ChallengeScreen.getInstance();
                    Player2 player = World.findPlayer(instanceId);
                    // Falls back to searching the nearby list when the world lookup finds nothing;
                    // if several entries match, the last one is used.
                    if (player == null && Task.nearbyPlayers != null)
                    {
                        for (int i = 0; i < Task.nearbyPlayers.size(); i++)
                        {
                            final Player2 player3 = (Player2) Task.nearbyPlayers.elementAt(i);
                            if (((Entity) player3).id == instanceId)
                            {
                                player = player3;
                            }
                        }
                    }
                    if (player != null)
                    {
                        final Vector offers = new Vector<TradeOffer>();
                        offers.addElement(new TradeOffer(new TradeInfo(), player, tileX, tileY, value, ordinal));
                        ListMenuScreen.getInstance().setItems(new String[]
                        { Strings.tradeTitle }, new Vector[1], offers);
                        ListMenuScreen.getInstance().enter();
                        // enter() puts the list's own centre key back: the offer takes it again, so
                        // the key that accepts reads as the offer, not as "close".
                        ListMenuScreen.getInstance().updateFocus();
                    }
                    // The screen is refreshed even when no player was found.
                    Game.refresh();
                    break;
                }
                case 91:
                {
                    final int instanceId = packet.input.readInt();
                    final short rawDamage = packet.input.readShort();
                    final short animationCode = packet.input.readShort();
                    final byte frameCount = packet.input.readByte();
                    final byte[][] data = new byte[frameCount][];
                    // Every frame is read before any check below, so the stream position stays
                    // correct even when the packet is then ignored.
                    for (int col2 = 0; col2 < data.length; col2++)
                    {
                        data[col2] = new byte[packet.input.readShort()];
                        packet.input.read(data[col2]);
                    }
                    final ChallengeScreen menu = ChallengeScreen.getInstance();
                    final ChallengeMarker popup = ChallengeScreen.findEntry(instanceId);
                    // The checks below each end handling early; a bubble that already has its flag
                    // set is never processed twice.
                    if (popup == null || popup.visible == 0)
                    {
                        break;
                    }
                    if (popup.owner.stateCode != 13 && popup.owner.stateCode != 2)
                    {
                        break;
                    }
                    if (popup.started)
                    {
                        break;
                    }
                    popup.started = true;
                    popup.setStage(0);
                    // Forces the owner's state code to 2.
                    popup.owner.stateCode = 2;
                    popup.effect = rawDamage;
                    Game.showFloatingText(Strings.critText, popup.owner.x, popup.owner.y - 60, 1, -1);
                    if (instanceId == ((Entity) GameMidlet.player).id)
                    {
                        menu.startTime = System.currentTimeMillis();
                        menu.inputIndex = 0;
                        menu.stage = 2;
                        // The game thread reads the challenge while this runs: the arrows are
                        // made before they are shown, and the buffer, which starts the input, is
                        // set last.
                        final Image[] frames = new Image[data.length];
                        for (int i = 0; i < frames.length; i++)
                        {
                            frames[i] = ImageUtil.createImage(data[i]);
                        }
                        menu.frames = frames;
                        menu.timeout = animationCode;
                        menu.buffer = new byte[data.length];
                        // The challenge runs on this bubble, on ChallengeScreen.
                        menu.popup = popup;
                        if (Game.currentScreen != menu)
                        {
                            menu.enter();
                        }
                        // Uses the second-to-last path point, which needs a popup with a path of
                        // at least two points.
                        menu.targetX = menu.popup.path[menu.popup.count - 2].x;
                        menu.targetY = menu.popup.path[menu.popup.count - 2].y - 30;
                    }
                    break;
                }
                default:
                    // The city's own replies; the rest (the home's notices and visitors while one
                    // stands in it) go to the home's handler.
                    if (!CityHandler.handle(packet)) {
                        PacketHandler3.dispatch(packet);
                    }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the player information from the game server.
     * 
     * @param packet the game packet
     * @throws IOException if reading the packet fails
     */
    public static void readPlayerInfo(Packet packet) throws IOException
    {
        Player2 player = new Player2();
        PacketHub.readPlayer(packet, player);
        WorldScreen.getInstance().addArrivingPlayer(player);
    }
}
