package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

final class UseItemAction2 implements Action
{
    private final int targetId;
    private final ItemDef item;
    private final int slot;
    private final int count;
    private final ItemRecord entry;

    UseItemAction2(int i, ItemDef def, int j, int k, ItemRecord r)
    {
        targetId = i;
        item = def;
        slot = j;
        count = k;
        entry = r;
    }

    public final void run()
    {
        // Only the local player's own items get a prompt, and restricted categories only when slot
        // is not 0.
        if (targetId == ((Entity) GameMidlet.player).id && (!Assets.isRestricted(item.category) || slot != 0))
        {
            // slot also indexes the prompt text, so it must be within the bounds of
            // itemActionPrompts.
            Game.showConfirm(Strings.itemActionPrompts[slot], new ServerActionCallback(slot, count, entry));
        }
    }
}
