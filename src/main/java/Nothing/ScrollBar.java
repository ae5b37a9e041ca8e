/*
 * Singleton thin scroll thumb. setRange sizes the thumb, setValue positions it, and draw paints
 * it. The bar is hidden when the content fits the track or when position equals target.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar
{
    private static ScrollBar instance;
    private int trackSize;
    private int contentSize;
    private int thumbHeight;
    private int thumbOffset;
    private int position;
    private int target;
    private boolean disabled = false;

    public static ScrollBar getInstance()
    {
        if (instance == null)
        {
            instance = new ScrollBar();
            return instance;
        }
        return instance;
    }

    public final void setRange(int contentSize, int trackSize)
    {
        // When the content fits, the method returns without storing the sizes, so the earlier
        // sizes stay but nothing is drawn. Equal sizes still enable the bar, with a full-track
        // thumb.
        if (contentSize < trackSize)
        {
            disabled = true;
            return;
        }
        disabled = false;

        this.contentSize = contentSize;
        this.trackSize = trackSize;

        // The thumb is proportional to the visible share: a track of 100 and content of 400 give
        // 100*100/400 = 25, with at least 1.
        thumbHeight = trackSize * trackSize / contentSize;
        if (thumbHeight < 1)
        {
            thumbHeight = 1;
        }
    }

    public final void setValue(int position, int target)
    {
        if (disabled)
        {
            return;
        }

        this.position = position;
        this.target = target;

        if (position == target)
        {
            return;
        }

        // Kept times 100, which draw divides out. For position 200, content 400 and track 100:
        // 200*100/400 = 50, then 50*100 = 5000, drawn at 50. The *100/100 pairs cancel, so the
        // percent step truncates.
        thumbOffset = position * 100 / (contentSize * 100 / 100) * (trackSize * 100 / 100);
    }

    public final void draw(Graphics g, int x)
    {
        if (disabled || position == target)
        {
            return;
        }

        g.setColor(0x5EA09B);
        // Clips to a 6-pixel strip around the 4-pixel thumb and 1 pixel beyond each end of the
        // track.
        g.setClip(x - 1, -1, 6, trackSize + 2);
        g.fillRect(x, 0 + thumbOffset / 100, 4, thumbHeight);
    }
}
