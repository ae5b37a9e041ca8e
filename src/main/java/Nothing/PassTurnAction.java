package Nothing;

/**
 * The pass key of TienLenScreen.
 */
final class PassTurnAction implements Action {
    
    private TienLenScreen b;
    
    PassTurnAction(TienLenScreen p) {
        this.b = p;
    }
    
    public final void run() {
        // Clears the card cursor and the busy flag, then sends the pass.
        this.b.cursorIndex = -1;
        this.b.busy = false;
        TableSender.getInstance().sendPass();
    }
    
}
