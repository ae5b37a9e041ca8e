/*
 * Action for using an item. It resolves the item, then takes one of three paths: a confirm for an
 * exchange (kind 99), the item's info (param -1), or a confirm for choosing a target, labelled
 * labels[index].
 */
package Nothing;

final class ItemUseAction implements Action {
    private final ItemDef target;
    private final short[] codes;
    private final int index;
    private final int kind;
    private final int param;
    private final String[] labels;

    ItemUseAction(ItemDef target, short[] codes, int index, int kind, int param, String[] labels) {
        this.target = target;
        this.codes = codes;
        this.index = index;
        this.kind = kind;
        this.param = param;
        this.labels = labels;
    }

    public final void run() {
        ItemDef unit = this.target;
        // An unresolved target is looked up by its code
        if (this.target.id == -1) {
            // codes and labels are both read at the same index, so the two arrays must line up.
            unit = Assets.getItem(codes[index]);
        }
        short value = unit.id;
        // kind is tested before param, so kind 99 wins even when param is -1.
        if (this.kind == 99) {
            Nothing.main.Game.showConfirm(Strings.useItemPrompt, new ConfirmExchangeAction(value));
            return;
        }
        if (param == -1) {
            ItemInfo.show(unit);
            return;
        }
        Nothing.main.Game.showConfirm(labels[index], new ChooseTargetAction(param, this.kind, index));
    }
}
