package Nothing;

public final class HerdAnimal extends ComputerPlayer
{
    public static Point feedingOrigin;
    public static int instanceCount = 0;

    public HerdAnimal(int id, byte type)
    {
        // ownerId and listIndex start at 0, and instanceCount counts every construction.
        super(id, type);
        ownerId = 0;
        listIndex = 0;
        instanceCount++;
    }

    /**
     * When ownerId equals the id, the animal is placed in a fixed column band; otherwise it takes
     * the move target and falls back to that band if the spot is not walkable.
     */
    public final void onInit()
    {
        target = new Point();
        if (ownerId == id)
        {
            // x, targetX and target.x get the same value, so the animal starts standing on its
            // target.
            target.x = x = targetX = ((FarmWorld.penWidth + 3) * 24) + randomOffsetX();
            // The y value is 72 plus a multiple of 4, from 72 to 164 if random(24) returns 0 to
            // 23.
            target.y = y = targetY = 72 + (ImageUtil.random(24) << 2);
            return;
        }
        prepareMove();
        if (!World.isFree(target.x, target.y))
        {
            target = new Point((FarmWorld.penWidth + 3) * 24 + randomOffsetX(), 72 + (ImageUtil.random(24) << 2));
        }
        // The position is set onto the target, so the first walk begins from there.
        x = targetX = target.x;
        y = targetY = target.y;
    }

    /**
     * Random x offset in steps of 4 across the columns left beyond the farm; v must be positive
     * for random.
     */
    private static int randomOffsetX()
    {
        int v = (World.mapWidth - FarmWorld.pondWidth - FarmWorld.penWidth) - 5;
        return ImageUtil.random(6 * v) << 2;
    }

    public final void applyMove(Point p)
    {
        // p only sets the corner (p.x - 48, p.y - 48). The spot spreads right from it by
        // randomOffsetX and down in steps of 4.
        target = new Point(p.x - 48 + randomOffsetX(), p.y - 48 + (ImageUtil.random(24) << 2));
    }

    public final void resetState()
    {
        super.resetState();
    }
}
