/*
 * Builds the list of usable items from the inventory records. For the entry selected in
 * ListMenuScreen, it asks for confirmation and hands the entry to ConsumeItemAction.
 */
package Nothing;

import Nothing.main.Game;

import java.util.Vector;

final class ItemListAction implements Action
{
    final WorldScreen screen;
    private final Vector entries;
    private final int mode;
    private final int reloadFlag;

    ItemListAction(WorldScreen owner, Vector items, int itemMode, int flag)
    {
        screen = owner;
        entries = items;
        mode = itemMode;
        reloadFlag = flag;
    }

    public final void run()
    {
        // Records with no item definition, or with category 30, 40 or 50, are left out, so
        // selectedIndex refers to this filtered list and not to entries.
        Vector visible = new Vector();
        for (int i = 0; i < entries.size(); i++)
        {
            ItemRecord r = (ItemRecord) entries.elementAt(i);
            ItemDef def = Assets.findItem(r.code);
            if (def != null && def.category != 30 && def.category != 40 && def.category != 50)
            {
                visible.addElement(r);
            }
        }
        // An index past the filtered list does nothing; e.g. with three visible items,
        // selectedIndex 3 returns here.
        if (ListMenuScreen.selectedIndex >= visible.size())
        {
            return;
        }
        ItemRecord entry = (ItemRecord) visible.elementAt(ListMenuScreen.selectedIndex);
        ItemDef def = Assets.findItem(entry.code);
        // Restricted categories can only be used in mode 1; otherwise no confirmation is shown.
        if (!Assets.isRestricted(def.category) || mode == 1)
        {
            Game.showConfirm(Strings.confirmUseItem, new ConsumeItemAction(this, def, mode, visible, entries, entry, reloadFlag));
        }
    }
}
