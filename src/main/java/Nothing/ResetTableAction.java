package Nothing;

import Nothing.main.GameMidlet;

final class ResetTableAction implements Action {
    private Screen t;
    
    ResetTableAction(Screen b3) {
        this.t = b3;
    }
    
    public final void run() {
        this.t.board.init();
        this.t.playing = false;
        this.t.centerCommand = this.t.startCommand;
        for(int i = 0; i < 3; i++) {
            this.t.readyFlags[i] = false;
        }
        this.t.moveHistory.removeAllElements();
        Screen.assignSeat(this.t.seats, GameMidlet.player, 0);
    }
    
    
}
