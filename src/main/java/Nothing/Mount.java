package Nothing;

/**
 * A farm animal of class 3 (EntityData.flags 3): a ridable beast. It wanders near the end of the
 * farm; when an item is chosen for mounts (ChooseFeedAction stores it in selectedSlot) the next one
 * that finishes a walk goes to targetPos and uses it there (farm request 65). mounted is true
 * while the player rides, which keeps the farm menu closed (ShowFarmMenuAction).
 */
public final class Mount extends FarmWalker {
    public static int instanceCount = 0;
    public static short selectedSlot = -1;
    public static boolean mounted;
    public static Point targetPos;

    public Mount(int id, byte type) {
        super(0, id, type);
        instanceCount++;
    }

    public final void onInit() {
        setPosition(FarmWorld.penOrigin.x + 24 + (ImageUtil.random(FarmWorld.penWidth * 6) << 2), FarmWorld.penOrigin.y + (ImageUtil.random(12) << 2));
        resetState();
    }

    public final void onTickStart() {
        // While an item is pending, an idle mount is claimed on its next tick.
        if (!busy && selectedSlot != -1) busy = true;
    }

    public final void prepareMove() {
        // A copy, so this mount's target is a separate Point from the shared targetPos.
        if (busy && targetPos != null) target = new Point(targetPos.x, targetPos.y);
        else createTarget();
    }

    public final void stopWalking() {
        super.stopWalking();
        // Arrival counts within 20 pixels horizontally and 15 pixels vertically of targetPos.
        if (busy && targetPos != null && ImageUtil.abs(targetPos.x - x) < 20 && ImageUtil.abs(targetPos.y - y) < 15) {
            busy = false;
            short item = selectedSlot;
            // Cleared before the item is used, so onTickStart stops claiming idle mounts.
            selectedSlot = -1;
            FarmWorld.tryUseItem(item, id);
        }
    }
}
