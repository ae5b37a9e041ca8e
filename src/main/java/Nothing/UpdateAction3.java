package Nothing;

final class UpdateAction3 implements Action {
    private ScrollList target;
     
    UpdateAction3(ScrollList r) {
        target = r;
    }
    
    public final void run() {
        target.activate();
    }
}
