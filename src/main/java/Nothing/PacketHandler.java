package Nothing;

import Nothing.main.Game;

import java.util.Vector;

/**
 * Single shared listener; init registers this instance with the hub.
 */
public final class PacketHandler extends PacketBuilder implements PacketListener {
    private static PacketHandler instance = new PacketHandler();

    public static void init() {
        BattleScreen.screenType = 4;
        LevelScreen.level = 1;
        Router.navigate(0, GameServer.getInstance());
        Hub.instance.listener = instance;
    }

    public final void handlePacket(Packet pk) {
        try {
            // Two leading bytes are checked first; a packet that fails the check is dropped before
            // its type is read.
            if (!BattleScreen.validate(pk.stream.readByte(), pk.stream.readByte())) {
                return;
            }

            switch (pk.type) {
                case 54: {
                    GameServer.getInstance().setMessage(pk.stream.readUTF());
                    return;
                }
                // Field order is int, byte, int, int, and must match what the sender writes.
                case 51: {
                    int playerId = pk.stream.readInt();
                    byte current = pk.stream.readByte();
                    int turnCount = pk.stream.readInt();
                    int attack = pk.stream.readInt();
                    GameServer.getInstance();
                    GameServer.setCounters(playerId, current, turnCount, attack);
                    return;
                }
                case 49: {
                    int requester = pk.stream.readInt();
                    int target = pk.stream.readInt();
                    boolean watching = pk.stream.readBoolean();
                    GameServer.getInstance().setFlag(requester, target, watching);
                    return;
                }
                case 20: {
                    // A fixed count of 13 card bytes follows the level, and then the game id.
                    byte level = pk.stream.readByte();
                    Vector cards = new Vector();
                    for (int i = 0; i < 13; i++) {
                        Card card = new Card(pk.stream.readByte());
                        cards.addElement(card);
                    }
                    int gameId = pk.stream.readInt();
                    Game.showLoading();
                    BattleScreen.prepare();
                    GameServer.getInstance().startGame(gameId, level, cards);
                    OutboundPackets eu1 = OutboundPackets.getInstance();
                    // A failure while writing the reply header is ignored, so flush still runs.
                    try {
                        eu1.sendHeader((byte) 53);
                    } catch (Exception e) {
                    }
                    eu1.flush();
                    return;
                }
                // If reading the 13 bytes fails, the state is still cleared and the status shown,
                // but no bytes are stored.
                case 53: {
                    int playerId = pk.stream.readInt();
                    byte[] bytes = new byte[13];
                    try {
                        for (int i = 0; i < 13; i++) {
                            bytes[i] = pk.stream.readByte();
                        }
                    } catch (Exception e) {
                        bytes = null;
                    }
                    Game.showLoading();
                    GameServer.getInstance();
                    GameServer.clearState();
                    if (bytes != null) {
                        GameServer.getInstance().setBytes(playerId, bytes);
                    }
                    BattleScreen.showStatus(playerId, Strings.resultStatus);
                    return;
                }
                case 21: {
                    int playerId = pk.stream.readInt();
                    // The length byte is signed, so a value above 127 reads as negative and the
                    // array creation throws, which the outer catch reports.
                    byte[] bytes = new byte[pk.stream.readByte()];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = pk.stream.readByte();
                    }
                    int next = pk.stream.readInt();
                    // loaded is set before setState so finish sees the new state.
                    BattleScreen.loaded = true;
                    GameServer.getInstance().setState(playerId, bytes, next);
                    BattleScreen.finish();
                    return;
                }
                case 50: {
                    GameServer.getInstance().ready = false;
                    GameServer.getInstance();
                    GameServer.clearState();
                    // The trailing player and bytes block is optional; an empty remainder only
                    // resets the state.
                    if (pk.stream.available() > 0) {
                        int playerId = pk.stream.readInt();
                        byte[] bytes = new byte[pk.stream.readByte()];
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] = pk.stream.readByte();
                        }
                        GameServer.getInstance().setBytes(playerId, bytes);
                        return;
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
