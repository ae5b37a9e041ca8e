/*
 * Serves as the packet hub's listener and dispatches each incoming packet on its type byte. Each
 * case reads its fields from the packet's input stream in the exact order the sender wrote them,
 * then updates screens and shared state. Most of that state is the ChallengeScreen singleton, the
 * WorldScreen.activeEffects vector of challenge bubbles and each avatar's stateCode, which several
 * cases read and change. install must run before packets arrive, or the hub keeps routing to its
 * previous listener. Any failure while reading or applying one packet is caught and printed, so
 * only that packet is abandoned.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The map's replies (city, home, park): arrivals and departures, poses, travel, gifts, the park's
 * arrow challenge and trade offers; the rest goes to CityHandler, then to the home's handler.
 */
public final class WorldHandler extends PacketBuilder implements PacketListener
{
    /**
     * The one shared handler, created lazily by install and reused on later calls.
     */
    private static WorldHandler instance;

    /**
     * Installs the default packet handler.
     */
    public static void install()
    {
        // Reusing the existing instance means repeated installs do not create new handlers; only
        // the hub's listener field is written again.
        if (instance == null)
        {
            instance = new WorldHandler();
        }
        // Assigning the listener replaces whatever listener the hub held before, so that listener
        // stops receiving packets from here on.
        PacketHub.getInstance().listener = instance;
    }

    /**
     * Handles incoming packets.
     *
     * @param packet the packet container
     */
    public final void handle(Packet packet)
    {
        // Every exception, including an IOException from a truncated packet or a runtime error in
        // a screen, is printed and swallowed here; the handler stays installed and the next packet
        // is handled normally.
        try
        {
            // Reading one field too many or too few in a case shifts every later field of that
            // packet, so each read sequence must match the sender's layout exactly.
            switch (packet.type)
            {
                case 51:
                {
                    // Type 51 builds a fresh avatar from the packet and adds it as an arriving
                    // player.
                    readPlayerInfo(packet);
                    break;
                }
                case 54:
                {
                    // Types 54 and 55 are passed whole to the hub's request and response handlers,
                    // which do their own reading.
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
                    // The int read here is the instance id of the player to be removed from the
                    // world screen.
                    final int instanceId = packet.input.readInt();
                    WorldScreen.removePlayer(instanceId);
                    break;
                }
                case -69:
                {
                    // This type carries no fields; it shows the error dialog, whose action is an
                    // ExitAction.
                    Game.showDialog(Strings.errorTitle, new ExitAction());
                    break;
                }
                case -68:
                {
                    // The fields are a mode byte followed by the player id as an int, passed on
                    // unchanged.
                    final byte mode = packet.input.readByte();
                    final int playerId = packet.input.readInt();
                    WorldScreen.onTravelRequest(mode, playerId);
                    break;
                }
                case -38:
                {
                    // The entry id is a short; the amount field after it exists only for ids other
                    // than -1.
                    final short entryId = packet.input.readShort();
                    // An entry id of -1 carries no amount field, and the amount then stays 0.
                    int amount = 0;
                    if (entryId != -1)
                    {
                        amount = packet.input.readInt();
                    }
                    WorldScreen.applyTableBuyResult(entryId, amount);
                    break;
                }
                case 57:
                {
                    final int instanceId = packet.input.readInt();
                    // The pose byte is read before the avatar lookup, so it is consumed even when
                    // the player is unknown.
                    final byte pose = packet.input.readByte();
                    // A pose under 100 is also the player's state: 2 (and 13) is the pose of the
                    // bubble challenge (82, 84, 87, 91).
                    final PlayerAvatar posed = World.findPlayer(instanceId);
                    if (posed != null && pose < 100)
                    {
                        posed.stateCode = pose;
                    }
                    // onPose runs for every pose, including poses of 100 or more and players not
                    // found on the map.
                    WorldScreen.onPose(instanceId, pose);
                    break;
                }
                case 60:
                {
                    // The count is a signed byte, so a negative value makes the array allocation
                    // throw, which the outer catch absorbs. Example: count 3 reads three more
                    // bytes, each widened to an int from -128 to 127.
                    final byte count = packet.input.readByte();
                    final int[] cells = new int[count];
                    for (int i = 0; i < cells.length; i++)
                    {
                        cells[i] = packet.input.readByte();
                    }
                    // The grid is laid out before the refresh, so the redraw shows the new cells.
                    WorldScreen.getInstance().layoutGrid(cells);
                    Game.refresh();
                    break;
                }
                case 82:
                {
                    // The bubble is created only for a player found on the map; otherwise the
                    // packet is consumed with no effect.
                    final int id = packet.input.readInt();
                    final ChallengeScreen challenge = ChallengeScreen.getInstance();
                    final PlayerAvatar player = World.findPlayer(id);
                    if (player != null)
                    {
                        // The earlier bubble for the same player id is removed before the new one
                        // is added, so the effects list does not keep both.
                        final ChallengeMarker oldPopup = ChallengeScreen.findEntry(((Entity) player).id);
                        if (oldPopup != null)
                        {
                            WorldScreen.activeEffects.removeElement(oldPopup);
                        }
                        ChallengeMarker popup = new ChallengeMarker();
                        // For the local player the new bubble becomes the challenge screen's popup
                        // and that screen is entered.
                        if (((Entity) player).id == ((Entity) GameMidlet.player).id)
                        {
                            Game.refresh();
                            challenge.popup = popup;
                            challenge.enter();
                        }
                        else
                        {
                            popup = new ChallengeMarker();
                        }
                        WorldScreen.activeEffects.addElement(popup);
                        // Outside state 2 the bubble only records its owner, and other players'
                        // bubbles are also marked unattached; in state 2 it is attached to the
                        // player.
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
                    // The fields are an int instance id and a short effect; nothing happens when
                    // no bubble is found for that id.
                    final int instanceId = packet.input.readInt();
                    final short effect = packet.input.readShort();
                    final ChallengeScreen challenge = ChallengeScreen.getInstance();
                    final ChallengeMarker popup = ChallengeScreen.findEntry(instanceId);
                    if (popup != null)
                    {
                        // A bubble whose owner has left states 2 and 13 is dropped, and break
                        // leaves the whole switch, skipping the steps below.
                        if (popup.owner.stateCode != 2 && popup.owner.stateCode != 13)
                        {
                            WorldScreen.activeEffects.removeElement(popup);
                            break;
                        }
                        // A negative effect shows the fail text 60 pixels above the owner; the
                        // effect is stored either way.
                        if (effect < 0)
                        {
                            Game.showFloatingText(Strings.failText, popup.owner.x, popup.owner.y - 60, 1, -1);
                        }
                        popup.effect = effect;
                        popup.done = true;
                        popup.setStage(0);
                        // Only for the local player does the centre key switch to the challenge's
                        // next button.
                        if (((Entity) popup.owner).id == ((Entity) GameMidlet.player).id)
                        {
                            challenge.centerCommand = challenge.nextButton;
                            Game.refresh();
                        }
                    }
                    break;
                }
                case 58:
                {
                    // The fields are two ints, a short code, the optional error text, an int
                    // amount and a currency byte; amount and currency follow in both cases.
                    final int firstId = packet.input.readInt();
                    final int secondId = packet.input.readInt();
                    final short code = packet.input.readShort();
                    String error = "";
                    // The error field is present only when the code is -1.
                    if (code == -1)
                    {
                        error = packet.input.readUTF();
                    }
                    final int amount = packet.input.readInt();
                    final byte currency = packet.input.readByte();
                    WorldScreen.getInstance().onGiftResult(firstId, secondId, code, error, amount, currency);
                    break;
                }
                case 59:
                {
                    final int firstId = packet.input.readInt();
                    final int secondId = packet.input.readInt();
                    final short code = packet.input.readShort();
                    String error = "";
                    short value = 0;
                    // The code decides which field follows: an error when it is -1, otherwise
                    // a short value.
                    if (code == -1)
                    {
                        error = packet.input.readUTF();
                    }
                    else
                    {
                        value = packet.input.readShort();
                    }
                    // On error the value stays 0; on success the error stays the empty string.
                    WorldScreen.getInstance().onInteractionResult(firstId, secondId, code, error, value);
                    break;
                }
                case 85:
                {
                    final int instanceId = packet.input.readInt();
                    final ChallengeScreen challenge = ChallengeScreen.getInstance();
                    final ChallengeMarker popup = ChallengeScreen.findEntry(instanceId);
                    // The local player's challenge state is updated even when no bubble is found.
                    if (instanceId == ((Entity) GameMidlet.player).id)
                    {
                        challenge.prevIndex = challenge.index;
                        challenge.centerCommand = challenge.againButton;
                        Game.refresh();
                    }
                    // The bubble lookup and its removal are independent of whether the id is the
                    // local player's.
                    if (popup != null)
                    {
                        // Only a positive effect shows a prize image. The effect is used as an
                        // item definition id, and the image is cut from the first frame's tile,
                        // scaled by Config.scale. Example: scale 2 and a 16 by 16 tile at 10, 20
                        // give a 32 by 32 region at 20, 40.
                        if (popup.effect > 0)
                        {
                            final ItemDef def = Assets.getItemDef((short) popup.effect);
                            if (def != null && def.frameIndices.length > 0)
                            {
                                final Tile tile = Assets.tiles[def.frameIndices[0]];
                                final Image image = Image.createImage(Assets.getSheet((int) tile.sheet).image, tile.srcX * Config.scale, tile.srcY * Config.scale, tile.width * Config.scale,
                                                                      tile.height * Config.scale, 0);
                                // The prize floats 50 pixels above the bubble's owner.
                                Game.addFloater(1, popup.owner.x, popup.owner.y - 50, image, -1);
                            }
                        }
                        // The bubble is removed whether or not a prize image was shown.
                        WorldScreen.activeEffects.removeElement(popup);
                    }
                    break;
                }
                case 86:
                {
                    // The message text is present only when the boolean result is false.
                    final boolean result = packet.input.readBoolean();
                    String message = "";
                    if (!result)
                    {
                        message = packet.input.readUTF();
                    }
                    final ChallengeScreen challenge = ChallengeScreen.getInstance();
                    if (result)
                    {
                        // On success the popup is cleared and the previous index saved before
                        // update runs. The camera then shifts by a third of the screen width, so a
                        // width of 240 gives 80.
                        challenge.popup.clear();
                        challenge.prevIndex = challenge.index;
                        challenge.update();
                        Camera.setShift(Game.width / 3);
                        Game.refresh();
                    }
                    else
                    {
                        // On refusal the server's message is shown in a dialog whose action is a
                        // RoundRefusedAction for this challenge.
                        Game.showDialog(message, new RoundRefusedAction(challenge));
                    }
                    break;
                }
                case 87:
                {
                    // The fields are an int instance id and a byte kind; only known players in
                    // state 2 or 13 get a new bubble.
                    final int instanceId = packet.input.readInt();
                    final byte kind = packet.input.readByte();
                    ChallengeScreen.getInstance();
                    final PlayerAvatar player = World.findPlayer(instanceId);
                    if (player != null && (player.stateCode == 2 || player.stateCode == 13))
                    {
                        final ChallengeMarker entry = new ChallengeMarker();
                        WorldScreen.activeEffects.addElement(entry);
                        entry.attach(player);
                        entry.reset();
                        // The last path point is placed to the right of the player at the player's
                        // height. Example: scale 2 and player x 100 give 100 + 70 + 35 = 205, plus
                        // the random offset.
                        entry.path[entry.count - 1].x = player.x + 70 + (Config.scale - 1) * 35 + ImageUtil.random(25);
                        entry.path[entry.count - 1].y = player.y;
                        // The new bubble is made visible, given index -1 and set to stage 1 before
                        // its kind is applied.
                        entry.visible = 1;
                        entry.index = -1;
                        entry.setStage(1);
                        // Kind 2 marks the bubble started; kind 3 marks it started and done and
                        // sets its kind field to 2; any other kind leaves those fields as
                        // constructed.
                        if (kind == 2)
                        {
                            entry.started = true;
                        }
                        else if (kind == 3)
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
                    // The fields are an int instance id, two tile bytes, an int value and a short
                    // ordinal, all read before any lookup.
                    final int instanceId = packet.input.readInt();
                    final byte tileX = packet.input.readByte();
                    final byte tileY = packet.input.readByte();
                    final int value = packet.input.readInt();
                    final short ordinal = packet.input.readShort();
                    ChallengeScreen.getInstance();
                    PlayerAvatar player = World.findPlayer(instanceId);
                    // When the player is not on the map, the nearby-player list is searched; the
                    // loop does not stop at a match, so the last matching entry wins.
                    if (player == null && Task.nearbyPlayers != null)
                    {
                        for (int i = 0; i < Task.nearbyPlayers.size(); i++)
                        {
                            final PlayerAvatar nearby = (PlayerAvatar) Task.nearbyPlayers.elementAt(i);
                            if (((Entity) nearby).id == instanceId)
                            {
                                player = nearby;
                            }
                        }
                    }
                    if (player != null)
                    {
                        // The list gets one title and one offer; the one-element Vector array
                        // passed alongside holds null.
                        final Vector offers = new Vector<TradeOffer>();
                        offers.addElement(new TradeOffer(new AcceptTradeAction(), player, tileX, tileY, value, ordinal));
                        ListMenuScreen.getInstance().setItems(new String[]
                        { Strings.tradeTitle }, new Vector[1], offers);
                        ListMenuScreen.getInstance().enter();
                        // enter() puts the list's own centre key back: the offer takes it again, so
                        // the key that accepts reads as the offer, not as "close".
                        ListMenuScreen.getInstance().updateFocus();
                    }
                    // The refresh runs whether or not a player was found.
                    Game.refresh();
                    break;
                }
                case 91:
                {
                    // The fields are an int instance id, a short prize, a short timeout and a
                    // frame count byte, then for each frame a short length and that many bytes.
                    final int instanceId = packet.input.readInt();
                    final short prize = packet.input.readShort();
                    final short timeout = packet.input.readShort();
                    final byte frameCount = packet.input.readByte();
                    final byte[][] data = new byte[frameCount][];
                    for (int i = 0; i < data.length; i++)
                    {
                        data[i] = new byte[packet.input.readShort()];
                        packet.input.read(data[i]);
                    }
                    final ChallengeScreen challenge = ChallengeScreen.getInstance();
                    final ChallengeMarker popup = ChallengeScreen.findEntry(instanceId);
                    // All frame data is read before these checks. The packet is then ignored when
                    // no visible bubble exists, its owner is outside states 2 and 13, or the
                    // bubble has already started, so a repeated packet for one bubble changes
                    // nothing.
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
                    // Marking the bubble started first makes it reject any later packet of this
                    // type.
                    popup.started = true;
                    popup.setStage(0);
                    // The owner is forced into state 2 and the prize is stored as the bubble's
                    // effect before the crit text is shown.
                    popup.owner.stateCode = 2;
                    popup.effect = prize;
                    Game.showFloatingText(Strings.critText, popup.owner.x, popup.owner.y - 60, 1, -1);
                    // Only the local player's own challenge receives the timer, the input position
                    // and the decoded frames.
                    if (instanceId == ((Entity) GameMidlet.player).id)
                    {
                        challenge.startTime = System.currentTimeMillis();
                        challenge.inputIndex = 0;
                        challenge.stage = 2;
                        // The game thread reads the challenge while this runs: the arrows are
                        // made before they are shown, and the buffer, which starts the input, is
                        // set last.
                        final Image[] frames = new Image[data.length];
                        for (int i = 0; i < frames.length; i++)
                        {
                            // Each byte array becomes one arrow image, in the order received.
                            frames[i] = ImageUtil.createImage(data[i]);
                        }
                        challenge.frames = frames;
                        challenge.timeout = timeout;
                        // The buffer has one slot per frame, so its length matches the number of
                        // arrows.
                        challenge.buffer = new byte[data.length];
                        // The challenge runs on this bubble, on ChallengeScreen.
                        challenge.popup = popup;
                        // The screen is entered only when it is not already current, so it is not
                        // entered a second time.
                        if (Game.currentScreen != challenge)
                        {
                            challenge.enter();
                        }
                        // The target is the bubble's second-to-last path point, raised 30 pixels,
                        // so the path must hold at least two points. Example: a point at 205, 100
                        // gives a target of 205, 70.
                        challenge.targetX = challenge.popup.path[challenge.popup.count - 2].x;
                        challenge.targetY = challenge.popup.path[challenge.popup.count - 2].y - 30;
                    }
                    break;
                }
                default:
                    // The city's own replies; the rest (the home's notices and visitors while one
                    // stands in it) go to the home's handler.
                    if (!CityHandler.handle(packet)) {
                        HomeHandler.dispatch(packet);
                    }
            }
        }
        catch (Exception e)
        {
            // Only the stack trace is printed; no state is rolled back for fields already applied.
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
        // A fresh avatar is filled by the hub's reader and then added as an arriving player; a
        // read failure throws before anything is added.
        PlayerAvatar player = new PlayerAvatar();
        PacketHub.readPlayer(packet, player);
        WorldScreen.getInstance().addArrivingPlayer(player);
    }
}
