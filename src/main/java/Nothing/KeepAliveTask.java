package Nothing;

final class KeepAliveTask implements Action {
   
    private LoginScreen screen;

    private static long moveIntervalMs = 4000L;
    private static long lastMoveTime = 0L;

    private static long pingIntervalMs = 12345L;
    private static long lastPingTime = 12345L;

    private static int messageCode = 622895;
    private static int messageBase = 40;

    private static int sendIndex = 0;

    private static byte multiplier = 11;

    KeepAliveTask(LoginScreen loginScreen) {
        screen = loginScreen;
    }
    
    public final void run() {
        this.screen.submitLogin();
    }
    
    /**
     * While the automatic task runs (AutoTimer), on the city map: the left soft key shows its
     * running time (and stops it), and a keep-alive message goes out every 12.3 s.
     */
    public static void updateCityAutoTask() {
    if (!AutoTimer.running()) return;
    if (WorldScreen.getInstance().leftCommand == null)
        WorldScreen.getInstance().leftCommand = new Button("", new ToggleAutoAction());
    Button autoButton = WorldScreen.getInstance().leftCommand;
    autoButton.label = new StringBuffer().append(Strings.statusPrefix)
                         .append(AutoTimer.text())
                         .toString();

    long now = System.currentTimeMillis();
    if (now - lastPingTime > pingIntervalMs) {
        lastPingTime = System.currentTimeMillis();

        char code = (char) (messageBase + 6);
        StringBuffer packet = new StringBuffer();
        packet.append(code);

        RequestSender.getInstance()
                .send(messageCode * 5, packet.toString());
    }
}

    /**
     * While the automatic task runs on one's own farm: the same soft key, and every 4 s the
     * keep-alive message and one plot watered (request 65 with code 100), plot after plot.
     */
    public static void updateFarmAutoTask() {
    if (!AutoTimer.running()) return;
    if (FarmWorld.getInstance().leftCommand == null)
        FarmWorld.getInstance().leftCommand = new Button("", new ToggleAutoAction());
    Button autoButton = FarmWorld.getInstance().leftCommand;
    autoButton.label = new StringBuffer().append(Strings.statusPrefix)
                                    .append(AutoTimer.text())
                                    .toString();

    long now = System.currentTimeMillis();
    if (now - lastMoveTime > moveIntervalMs) {
        lastMoveTime = System.currentTimeMillis();

        char code = (char) (messageBase + 6);
        StringBuffer msg = new StringBuffer();
        msg.append(code);

        RequestSender.getInstance().send(messageCode * 5, msg.toString());

        if (FarmWorld.plots == null || FarmWorld.plots.size() == 0) return;
        if (sendIndex >= FarmWorld.plots.size()) sendIndex = 0;
        PacketSender.getInstance().sendUseTool(
            FarmWorld.ownerId,
            sendIndex,
            100
        );

        FarmPlot plot = (FarmPlot) FarmWorld.plots.elementAt(sendIndex++);

        // Watered ground is tile 37 (FarmWorld's cellStates[4]).
        plot.dry = false;
        plot.tileState = (byte) (multiplier * 3 + 4);
        World.tiles[plot.cellY * World.mapWidth + plot.cellX] = plot.tileState;

        // Cycle through the plots
        if (sendIndex == FarmWorld.plots.size()) {
            sendIndex = 0;
        }
    }
}
}
