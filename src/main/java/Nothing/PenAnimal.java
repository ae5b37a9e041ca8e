package Nothing;

/**
 * A pen animal: it wanders right of and below FarmWorld.penOrigin, and while selectedSlot is set,
 * it walks to targetPos and uses that item there.
 */
public final class PenAnimal extends FarmWalker
{
    public static Point targetPos;
    public static Point feedingOrigin;
    public static byte instanceCount = 0;
    public static byte penBaseWidth = 5;
    public static short selectedSlot = -1;

    public PenAnimal()
    {
    }
    
    public PenAnimal(int id, byte type)
    {
        super(0, id, type);
        instanceCount++;
    }

    public final void onInit()
    {
        // Starts at a random spot right of and below the end of the farm map, aligned to multiples
        // of 4.
        setPosition(FarmWorld.penOrigin.x + 48 + (ImageUtil.random((FarmWorld.penWidth - 2) * 6) << 2), FarmWorld.penOrigin.y + 24 + (ImageUtil.random(12) << 2));
    }

    /**
     * When busy it walks to the shared targetPos; otherwise it wanders to a random spot
     * near the end of the map.
     */
    public final void prepareMove()
    {
        target = new Point();
        if (!super.busy)
        {
            // A wander spot on a 4-pixel grid, starting 12 pixels right of and below penOrigin.
            target = new Point(FarmWorld.penOrigin.x + 12 + (ImageUtil.random(FarmWorld.penWidth * 6) << 2), FarmWorld.penOrigin.y + 12 + (ImageUtil.random(18) << 2));
            return;
        }
        // The shared Point itself rather than a copy, unlike Mount.
        target = targetPos;
    }

    /**
     * After finishing a walk, a pending slot selection makes it busy so its next move goes
     * to targetPos.
     */
    public final void onTickStart()
    {
        // Only an animal that has finished its walk and is idle can be claimed.
        if (!super.isDone || super.busy)
        {
            return;
        }
        // Every finished idle animal becomes busy while selectedSlot stays set.
        if (selectedSlot != -1)
        {
            super.busy = true;
            return;
        }
    }
    
    public final void stopWalking()
    {
        super.stopWalking();
        // Arrival counts when it is within 20 pixels horizontally and 15 vertically of targetPos,
        // and then the selected item is used once.
        if (super.busy && (ImageUtil.abs(PenAnimal.targetPos.x - x) < 20) && (ImageUtil.abs(PenAnimal.targetPos.y - y) < 15))
        {
            super.busy = false;
            // Clearing isDone keeps onTickStart from claiming this animal again at once.
            super.isDone = false;
            FarmWorld.getInstance();
            FarmWorld.tryUseItem(selectedSlot, id);
        }
        // The wait grows by 50 ticks for each unit that counter is above 50; for counter 52 that
        // is 200 ticks.
        waitTicks = 100 + 50 * (animalType - 50);
    }
}
