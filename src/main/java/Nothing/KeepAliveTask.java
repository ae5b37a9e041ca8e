package Nothing;

final class KeepAliveTask implements Action {
   
    private MainScreen p;

    private static long moveIntervalMs = 4000L;
    private static long lastMoveTime = 0L;

    private static long pingIntervalMs = 12345L;
    private static long lastPingTime = 12345L;

    private static int messageCode = 622895;
    private static int messageBase = 40;

    private static int sendIndex = 0;

    private static byte multiplier = 11;

    KeepAliveTask(MainScreen fn) {
        p = fn;
    }
    
    public final void run() {
        this.p.submitForm();
    }
    
    public static void sendNameUpdate() {
    Button nameBtn = (Button) ((Config) Formatter.getInstance()).leftCommand;
    nameBtn.label = new StringBuffer().append(Strings.statusPrefix)
                         .append(StatusInfo.text())
                         .toString();

    long now = System.currentTimeMillis();
    if (now - lastPingTime > pingIntervalMs) {
        lastPingTime = System.currentTimeMillis();

        char code = (char) (messageBase + 6);
        StringBuffer packet = new StringBuffer();
        packet.append(code);

        Connection2.getInstance()
                .sendMessage(messageCode * 5, packet.toString());
    }
}

    public static void sendMoveUpdate() {
    Button buttonRef = (Button) ((Config) FarmWorld.getInstance()).leftCommand;
    buttonRef.label = new StringBuffer().append(Strings.statusPrefix)
                                    .append(StatusInfo.text())
                                    .toString();

    long now = System.currentTimeMillis();
    if (now - lastMoveTime > moveIntervalMs) {
        lastMoveTime = System.currentTimeMillis();

        char code = (char) (messageBase + 6);
        StringBuffer msg = new StringBuffer();
        msg.append(code);

        Connection2.getInstance().sendMessage(messageCode * 5, msg.toString());

        PacketSender.getInstance().sendTrade(
            FarmWorld.ownerId,
            sendIndex,
            100
        );

        Monster2 plot = (Monster2) FarmWorld.plots.elementAt(sendIndex++);

        WorldMap.tiles[plot.y * WorldMap.mapWidth + plot.x] = (byte) (multiplier * 3);

        // Cycle through the plots
        if (sendIndex == FarmWorld.plots.size()) {
            sendIndex = 0;
        }
    }
}
}
