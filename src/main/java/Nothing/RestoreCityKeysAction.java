package Nothing;

final class RestoreCityKeysAction implements Action {
    
    private Controls p;
    
    RestoreCityKeysAction(Controls g) {
        p = g;
    }
    
    /**
     * Puts the city tab back on the left key and clears the other two.
     */
    public final void run() {
        p.leftCommand = WorldScreen.getInstance().cityTab;
        p.rightCommand = null;
        p.centerCommand = null;
    }
}
