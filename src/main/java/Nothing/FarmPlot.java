package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * One farm plot cell (FarmWorld.plots, in plot-index order). cropId is the planted seed
 * (FarmData.findTreeInfo), -1 when empty; growthTime counts seconds since planting and gives the
 * stage (0 to 5 ripe, 6 withered or taken) in FarmWorld.updatePlotState; health is the crop's
 * health, takenPercent how much of the harvest is gone (20 after a friend's pick, 100 harvested);
 * dry, hasPests, hasWeeds are the care flags. x/y are map pixels of the crop's foot, cellX/cellY
 * its map cell; tileState is the ground tile shown under it.
 */
public final class FarmPlot extends MapObject {
    public int cropId = -1;
    public byte tileState;
    public int stage;
    public int takenPercent;
    public int cellX;
    public int cellY;
    public boolean dry;
    public boolean hasPests;
    public boolean hasWeeds;
    public int growthTime;
    /** growthTime in ticks, so the crop keeps growing between server updates. */
    public int plantedAt;
    public int health;

    public FarmPlot() {
        super(0, 0, 0, 24);
    }

    /** When (ms) plantedAt was last read from a reply or planting (countFrom ticks), and its last count. */
    private long countedAt = -1;
    private int countFrom, counted;

    public final void update() {
        // Nothing grows while the plot is empty or from stage 5 on. Resetting countedAt to -1
        // makes the next count restart from whatever plantedAt holds then.
        if (cropId == -1 || stage >= 5) {
            countedAt = -1;
            return;
        }
        // plantedAt counts 60 per second of growth, as PacketDispatcher sets it (seconds * 60), by
        // the clock: the canvas runs a frame every 60 ms, so one tick a frame grew 3.6 times too slowly.
        long now = System.currentTimeMillis();
        // If plantedAt differs from counted, a reply or a planting wrote it. Counting then
        // restarts from that value instead of adding to the old base.
        if (countedAt < 0 || plantedAt != counted) {
            countedAt = now;
            countFrom = plantedAt;
        }
        // Example: plantedAt 600 (10 s), read 1500 ms later, becomes 600 + 90 = 690, so growthTime
        // is 11.
        plantedAt = counted = countFrom + (int) ((now - countedAt) * 60 / 1000);
        // The plot state is recomputed only when the whole seconds change, not every frame.
        if (plantedAt / 60 != growthTime) {
            growthTime = plantedAt / 60;
            // A plot that is not in FarmWorld.plots keeps counting but updates no plot state.
            int index = FarmWorld.plots == null ? -1 : FarmWorld.plots.indexOf(this);
            if (index >= 0) FarmWorld.getInstance().updatePlotState(index);
        }
    }

    public final void paint(Graphics g) {
        if (cropId == -1) return;
        SeedInfo t = FarmData.findTreeInfo(cropId);
        if (t == null) return;
        int s = Config.scale;
        // Stages past 6 use frame 6.
        int frame = stage > 6 ? 6 : stage;
        // The crop image is skipped when its frame, tile or sheet is missing, but the pest and
        // weed marks below still draw.
        if (frame < t.frames.length && t.frames[frame] >= 0 && t.frames[frame] < FarmData.imageInfos.length) {
            Tile r = FarmData.imageInfos[t.frames[frame]];
            if (r.sheet >= 0 && r.sheet < FarmData.bigImages.length && FarmData.bigImages[r.sheet] != null)
                t.draw(g, frame, x * s, y * s, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // Pest and weed marks (frames 0 and 1 of the wg sheet) stand over the crop.
        SpriteSheet wg = FarmWorld.wgButton;
        if (wg != null && wg.frameCount >= 2) {
            // drawFrameAt takes the top-left corner.
            int top = (y - 20) * s - wg.frameHeight;
            if (hasPests) wg.drawFrameAt(0, (x - 7) * s - wg.frameWidth / 2, top, 0, g);
            if (hasWeeds) wg.drawFrameAt(1, (x + 7) * s - wg.frameWidth / 2, top, 0, g);
        }
    }
}
