/*
 * Shows the info of the item selected in a Controls list.
 */
package Nothing;

final class ShowItemInfoAction implements Action {
    private Controls controls;
    
    ShowItemInfoAction(Controls controls) {
        this.controls = controls;
    }
    
    public final void run() {
        // The list's entries must be ItemDef; its id is looked up in Assets.
        ItemInfo.show(Assets.find(((ItemDef)this.controls.items.elementAt(controls.selectedIndex)).id));
    }
}
