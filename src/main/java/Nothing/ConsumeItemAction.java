/*
 * Carries out a confirmed item use. It sends the use request with the item id and mode, removes
 * the entry from both the visible list and the full inventory, then reloads either the owning
 * screen or the home screen, depending on flag.
 */
package Nothing;

import java.util.Vector;

final class ConsumeItemAction implements Action
{
    private ItemListAction owner;
    private final ItemDef item;
    private final int mode;
    private final Vector list;
    private final Vector inventory;
    private final ItemRecord entry;
    private final int flag;

    ConsumeItemAction(ItemListAction listAction, ItemDef def, int itemMode, Vector visible, Vector entries, ItemRecord record, int reloadFlag)
    {
        owner = listAction;
        item = def;
        mode = itemMode;
        list = visible;
        inventory = entries;
        entry = record;
        flag = reloadFlag;
    }

    public final void run()
    {
        RequestSender.getInstance().sendUseItem(item.id, mode);
        // The visible list is indexed by ListMenuScreen.selectedIndex, which must still point at
        // this entry. The inventory is searched for the record itself instead.
        list.removeElementAt(ListMenuScreen.selectedIndex);
        inventory.removeElement(entry);
        // When flag is 0 the owning screen reloads; otherwise the home screen reloads.
        if (flag == 0)
        {
            owner.screen.showItems();
            return;
        } else
        {
            HomeScreen.getInstance().reloadItems();
            return;
        }
    }
}
