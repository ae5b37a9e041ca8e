package Nothing;

final class PassTurnAction implements Action {
    
    private GameServer b;
    
    PassTurnAction(GameServer p) {
        this.b = p;
    }
    
    public final void run() {
        this.b.pendingIndex = -1;
        this.b.busy = false;
        OutboundPackets.getInstance().sendRefresh();
    }
    
}
