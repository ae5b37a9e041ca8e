package Nothing;

final class OpenItemAction2 implements Action {
    private Controls p;
    
    OpenItemAction2(Controls inv) {
        this.p = inv;
    }
    
    public final void run() {
        ItemInfo.show(Assets.find((short) ((ItemDef)this.p.items.elementAt(p.selectedIndex)).id));
    }
}
