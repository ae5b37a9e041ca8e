package Nothing;

final class cancelCommand implements Action {
    
    private GameServer b;
    
    cancelCommand(GameServer p) {
        this.b = p;
    }
    
    public final void run() {
        this.b.pendingIndex = -1;
        this.b.busy = false;
        OutboundPackets.getInstance().sendRefresh();
    }
    
}
