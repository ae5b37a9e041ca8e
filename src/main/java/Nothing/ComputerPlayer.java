package Nothing;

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
        if(!super.highlighted && this.id == this.ownerId && distToTarget > 150) {
            distToTarget = 150;
        }
    }

    public Particle pickRandomPiece() {
        return (Particle)FarmWorld.itemLists[listIndex].elementAt(ImageUtil.nextInt(FarmWorld.itemLists[listIndex].size()));
    }

    public final void prepareMove() {
        if(!super.highlighted && this.ownerId == this.id) {
            createTarget();
            return;
        }
        Point targetPoint = new Point();
        if(super.highlighted && FarmWorld.itemLists[listIndex].size() > 0) {
            Entity2 piece;
            if((piece = pickRandomPiece()) != null) {
                targetPoint.x = piece.tileX;
                targetPoint.y = piece.tileY;
                moveState = 2;
                moveTarget = targetPoint;
                return;
            }
            createTarget();
            return;
        }
        int size = WorldMap.entities.size();
        // Head towards the owner's computer player
        for(int i = 0; i < size; i++) {
            Entity nn;
            if((nn = (Entity)WorldMap.entities.elementAt(i)) instanceof ComputerPlayer && nn.id == this.ownerId) {
                targetPoint = new Point(nn.tileX, nn.tileY);
                break;
            }
        }
        if(listIndex != 1 && !WorldMap.isFree(tileX, tileY)) {
            createTarget();
            return;
        }
        applyMove(targetPoint);
    }

    public void applyMove(Point targetPoint) {

    }

    public final void stopWalking() {
        int size = FarmWorld.itemLists[this.listIndex].size();
        if(super.isDone && super.highlighted && size > 0) {
            for(int i = 0; i < size; i++) {
                Particle flag;
                if(ImageUtil.abs((flag = (Particle)FarmWorld.itemLists[this.listIndex].elementAt(i)).tileX - tileX) <= 2 && ImageUtil.abs(flag.tileY - tileY) <= 2) {

                    FarmWorld.itemLists[this.listIndex].removeElement(flag);
                    WorldMap.drawables.removeElement(flag);
                    
                    super.isDone = false;
                    super.highlighted = false;
                    moveState = 1;
                    FarmWorld.getInstance();
                    FarmWorld.pickUp(flag.kind, this.id);
                    break;
                }
            }
        }
        super.stopWalking();
        waitTicks = 100 - (this.ownerId != this.id ? this.listIndex * ImageUtil.nextInt(70) : 0);
    }

    public final void onTickStart() {
        if(FarmWorld.itemLists[listIndex].size() == 0)
        {
            super.highlighted = false;
            return;
        }
        if(super.isDone && !super.highlighted) {
            super.highlighted = true;
            return;
        }
    }
}
