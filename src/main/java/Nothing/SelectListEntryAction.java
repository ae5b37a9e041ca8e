package Nothing;

final class SelectListEntryAction implements Action {
    private ScrollList target;
     
    SelectListEntryAction(ScrollList list) {
        target = list;
    }
    
    public final void run() {
        // Runs the list's activate on each trigger; the list is fixed at construction.
        target.activate();
    }
}
