package Nothing;

import Nothing.main.GameMidlet;

/**
 * The global request sender: one PacketBuilder whose methods each build one request and queue it
 * on NetworkConnection. Every method writes its arguments in the order the callers pass them;
 * the command ids are in Protocol. Callers may also build a frame themselves with open, the
 * write methods and close (SubmitInfoAction, ResumeGameAction2, SendMessageAction, PayAction).
 */
public final class RequestSender extends PacketBuilder {
    /**
     * Built once at class load; getInstance and getBuilder both return it. Its methods are
     * synchronized on it, so two of them never fill a frame at the same time.
     */
    private static final RequestSender instance = new RequestSender();

    public static RequestSender getInstance() {
        return instance;
    }

    /** The same sender, for callers that build their own frame. */
    public static RequestSender getBuilder() {
        return instance;
    }

    /** The client id (LoginScreen.reportLogin passes the hotline's hash). */
    public final synchronized void sendClientId(int clientId) {
        open(Protocol.CLIENT_ID);
        writeInt(clientId);
        close();
    }

    /** Log in; the reply (Protocol.LOGIN) is decoded by PacketHub. */
    public final synchronized void login(String user, String password, String version) {
        // The three strings are written in argument order: user, password, version.
        open(Protocol.LOGIN);
        writeUTF(user);
        writeUTF(password);
        writeUTF(version);
        close();
    }

    /** Sends the avatar built on BuildMenuScreen: its mode and the code of each part. */
    public final synchronized void sendAvatar() {
        // GameMidlet.player must be set, or reading its mode throws.
        PlayerAvatar avatar = GameMidlet.player;
        open(Protocol.AVATAR);
        writeByte(avatar.mode);
        // The part count goes out as one byte before the codes, so the frame says how many shorts
        // follow.
        writeByte(avatar.items.size());
        for (int i = 0; i < avatar.items.size(); i++) {
            writeShort(((ItemRecord) avatar.items.elementAt(i)).code);
        }
        close();
    }

    /** A service request of the given kind with an optional text (see Protocol.SERVICE). */
    public final synchronized void send(byte kind, String text) {
        open(Protocol.SERVICE);
        writeByte(kind);
        // A null text is written as an empty string, so the field is always present.
        writeUTF(text == null ? "" : text);
        close();
    }

    /** A private message to a player or chat channel. */
    public final synchronized void send(int id, String text) {
        open(Protocol.PRIVATE_MESSAGE);
        writeInt(id);
        writeUTF(text);
        close();
    }

    /** Asks for a music track by index. */
    public final synchronized void requestMusic(byte track) {
        open(Protocol.MUSIC);
        writeByte(track);
        close();
    }

    /** Asks for a ranking list. */
    public final synchronized void requestRanking(int list) {
        open(Protocol.RANKING);
        writeInt(list);
        close();
    }

    /** Scratch-card top-up: the card type and the two fields of the card form. */
    public final synchronized void sendAccount(String cardType, String serial, String code) {
        open(Protocol.CARD);
        writeUTF(cardType);
        writeUTF(serial);
        writeUTF(code);
        close();
    }

    public final synchronized void sendUseItem(int itemCode, int mode) {
        open(Protocol.USE_ITEM);
        writeInt(itemCode);
        writeInt(mode);
        close();
    }

    public final synchronized void requestMap(int request) {
        open(Protocol.MAP);
        writeInt(request);
        close();
    }

    public final synchronized void sendMode(byte mode) {
        open(Protocol.MODE);
        writeByte(mode);
        close();
    }

    public final synchronized void sendPlayerId(int playerId) {
        open(Protocol.PLAYER_INFO);
        writeInt(playerId);
        close();
    }

    public final synchronized void sendDirection(int direction) {
        open(Protocol.DIRECTION);
        // The direction is written as a byte though it is passed as an int.
        writeByte(direction);
        close();
    }

    /** Answers an invitation: 1 accepts, 2 declines. */
    public final synchronized void respond(int playerId, int answer) {
        open(Protocol.RESPOND);
        writeInt(playerId);
        writeByte(answer);
        close();
    }

    /** The local player's pose, or facing + 100. */
    public final synchronized void sendAction(int code) {
        open(Protocol.POSE);
        writeInt(code);
        close();
    }

    public final synchronized void release(byte index) {
        open(Protocol.RELEASE);
        writeByte(index);
        close();
    }

    /**
     * Fields go out as target, item byte, then animation; SendConfirmAction fills the animation
     * from the chat overlay.
     */
    public final synchronized void sendConfirm(int target, byte item, int animation) {
        open(Protocol.CONFIRM);
        writeInt(target);
        writeByte(item);
        writeInt(animation);
        close();
    }

    /** Change password: the old and the new one. */
    public final synchronized void changePassword(String oldPassword, String newPassword) {
        open(Protocol.PASSWORD);
        writeUTF(oldPassword);
        writeUTF(newPassword);
        close();
    }

    public final synchronized void refreshPlayer(int playerId) {
        open(Protocol.REFRESH_PLAYER);
        writeInt(playerId);
        close();
    }

    public final synchronized void sendCode(int code) {
        open(Protocol.CODE);
        writeInt(code);
        close();
    }

    public final synchronized void joinLobby(int playerId) {
        open(Protocol.LOBBY);
        writeInt(playerId);
        close();
    }

    public final synchronized void requestShop(int playerId) {
        open(Protocol.SHOP);
        writeInt(playerId);
        close();
    }

    /** Points a panel at an entity, or at none with -1. */
    public final synchronized void sendTarget(int panelId, int targetId) {
        open(Protocol.TARGET);
        writeInt(panelId);
        writeInt(targetId);
        close();
    }

    public final synchronized void sendResume(int value) {
        open(Protocol.RESUME);
        writeInt(value);
        close();
    }

    public final synchronized void sendReturn(int value) {
        open(Protocol.RETURN);
        writeInt(value);
        close();
    }

    public final synchronized void selectCell(byte mode, int cellId) {
        // The mode byte precedes the cell id.
        open(Protocol.CELL);
        writeByte(mode);
        writeInt(cellId);
        close();
    }

    public final synchronized void useTarget(int entityId) {
        open(Protocol.USE_TARGET);
        writeInt(entityId);
        close();
    }

    public final synchronized void selectIndex(int index) {
        open(Protocol.SELECT_INDEX);
        writeInt(index);
        close();
    }

    /**
     * Written in parameter order: an int and a byte, twice.
     */
    public final synchronized void sendItem(int itemId, byte type, int taskId, byte extra) {
        open(Protocol.SEND_ITEM);
        writeInt(itemId);
        writeByte(type);
        writeInt(taskId);
        writeByte(extra);
        close();
    }

    /**
     * Not the same request as sendAction(int): a byte flag, an int argument and the item code as a
     * short, under ITEM_ACTION.
     */
    public final synchronized void sendAction(int on, int argument, int itemCode) {
        open(Protocol.ITEM_ACTION);
        writeByte(on);
        writeInt(argument);
        writeShort(itemCode);
        close();
    }

    /**
     * Item code as a short, then the action byte, under its own command ITEM_ACTION_CODE.
     */
    public final synchronized void sendActionCode(int itemCode, byte action) {
        open(Protocol.ITEM_ACTION_CODE);
        writeShort(itemCode);
        writeByte(action);
        close();
    }

    public final synchronized void requestList(int kind) {
        open(Protocol.LIST);
        writeInt(kind);
        close();
    }
}
