package Nothing;

import javax.microedition.lcdui.Image;

/**
 * Frame image container.
 */
public final class FrameData {
    public Image image;
    public int currentFrame = -1;
    public short width;
    public short height;

    public FrameData() {}

    public FrameData(Image image) {
        this.image = image;
        currentFrame = 0;
        width = (short) image.getWidth();
        height = (short) image.getHeight();
    }
}
