package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * An inventory item's action: asks whether to use, take back, sell or buy it (mode 0 to 3) and
 * then sends that (ServerActionCallback).
 */
final class ConfirmItemAction implements Action
{
    /**
     * Compared with the local player's id; other players' items get no prompt and nothing is sent.
     */
    private final int ownerId;
    private final ItemDef item;
    private final int mode;
    private final int index;
    private final ItemRecord entry;

    /**
     * mode picks the prompt text and, through ServerActionCallback, what is sent; index and record
     * are passed on unchanged.
     */
    ConfirmItemAction(int owner, ItemDef def, int itemMode, int itemIndex, ItemRecord record)
    {
        ownerId = owner;
        item = def;
        mode = itemMode;
        index = itemIndex;
        entry = record;
    }

    public final void run()
    {
        // Only the local player's own items get a prompt, and restricted categories only when mode
        // is not 0.
        if (ownerId == GameMidlet.player.id && (!Assets.isRestricted(item.category) || mode != 0))
        {
            // mode also indexes the prompt text, so it must be within the bounds of
            // itemActionPrompts.
            Game.showConfirm(Strings.itemActionPrompts[mode], new ServerActionCallback(mode, index, entry));
        }
    }
}
