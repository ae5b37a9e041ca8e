package Nothing;

/**
 * A herd animal (the tree's HerdWalker / Wanderer / Creature): the first of its kind on the farm
 * leads (ownerId == id) and wanders; the others follow it (applyMove). When food of its queue
 * (FarmWorld.pendingOut[listIndex]: 0 herd feed, 1 fish feed) lies on the ground and the animal
 * wants it (isDone), it walks there and eats (farm request 65).
 */
public class ComputerPlayer extends FarmWalker {
    
    public int ownerId = 0;
    public byte listIndex;

    public ComputerPlayer(int n, byte id) {
        super(0, n, id);
    }

    public void update() {
        super.update();
    }

    public final void updateTarget() {
        super.updateTarget();
        if(!super.busy && this.id == this.ownerId && distToTarget > 150) {
            distToTarget = 150;
        }
    }

    public Particle pickRandomPiece() {
        return (Particle)FarmWorld.pendingOut[listIndex].elementAt(ImageUtil.nextInt(FarmWorld.pendingOut[listIndex].size()));
    }

    public final void prepareMove() {
        if(!super.busy && this.ownerId == this.id) {
            createTarget();
            return;
        }
        Point targetPoint = new Point();
        if(super.busy && FarmWorld.pendingOut[listIndex].size() > 0) {
            WorldObject piece;
            if((piece = pickRandomPiece()) != null) {
                targetPoint.x = piece.x;
                targetPoint.y = piece.y;
                moveState = 2;
                target = targetPoint;
                return;
            }
            createTarget();
            return;
        }
        int size = FarmWorld.animals.size();
        // Head towards the owner's computer player
        for(int i = 0; i < size; i++) {
            Entity nn;
            if((nn = (Entity)FarmWorld.animals.elementAt(i)) instanceof ComputerPlayer && nn.id == this.ownerId) {
                targetPoint = new Point(nn.x, nn.y);
                break;
            }
        }
        // No leader on the farm: wander alone.
        if(targetPoint.x == 0 && targetPoint.y == 0) {
            createTarget();
            return;
        }
        if(listIndex != 1 && !World.isFree(x, y)) {
            createTarget();
            return;
        }
        applyMove(targetPoint);
    }

    public void applyMove(Point targetPoint) {
        // Followers gather within 24 pixels of their leader.
        target = new Point(targetPoint.x - 24 + ImageUtil.random(49), targetPoint.y - 24 + ImageUtil.random(49));
    }

    public final void stopWalking() {
        int size = FarmWorld.pendingOut[this.listIndex].size();
        if(super.isDone && super.busy && size > 0) {
            for(int i = 0; i < size; i++) {
                Particle flag;
                if(ImageUtil.abs((flag = (Particle)FarmWorld.pendingOut[this.listIndex].elementAt(i)).x - x) <= 12 && ImageUtil.abs(flag.y - y) <= 12) {

                    FarmWorld.pendingOut[this.listIndex].removeElement(flag);
                    World.particles.removeElement(flag);
                    
                    super.isDone = false;
                    super.busy = false;
                    moveState = 1;
                    FarmWorld.getInstance();
                    FarmWorld.tryUseItem(flag.itemId, this.id);
                    break;
                }
            }
        }
        super.stopWalking();
        waitTicks = 100 - (this.ownerId != this.id ? this.listIndex * ImageUtil.nextInt(70) : 0);
    }

    public final void onTickStart() {
        if(FarmWorld.pendingOut[listIndex].size() == 0)
        {
            super.busy = false;
            return;
        }
        if(super.isDone && !super.busy) {
            super.busy = true;
            return;
        }
    }
}
