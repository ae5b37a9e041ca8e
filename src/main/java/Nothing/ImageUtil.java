package Nothing;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Small static helpers: the shared random source, absolute values and image cutting/decoding.
 */
public final class ImageUtil {
    /** The one random source of the game (BuildMenuScreen uses it directly). */
    public static Random random = new Random();

    private ImageUtil() {
    }

    /** A random value in 0..n-1; 0 when n is not positive. */
    public static int random(int n) {
        // Random.nextInt throws on a bound of zero or less, hence this guard.
        if (n <= 0) {
            return 0;
        }
        return random.nextInt(n);
    }

    /** Same as {@link #random(int)}. */
    public static int randomInt(int n) {
        return random(n);
    }

    /** Same as {@link #random(int)}. */
    public static int randomBelow(int n) {
        return random(n);
    }

    /** Same as {@link #random(int)}. */
    public static int nextInt(int n) {
        return random(n);
    }

    /** Same as {@link #random(int)}. */
    public static int randomValue(int n) {
        return random(n);
    }

    /** A random value from min to max, both included. */
    public static int randomRange(int min, int max) {
        // Swapped bounds are accepted: randomRange(5, 2) draws from 2 to 5.
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        // randomRange(2, 5) draws random(4) and gives 2 to 5.
        return min + random(max - min + 1);
    }

    public static int abs(int v) {
        // Integer.MIN_VALUE has no positive int and comes back unchanged.
        return v < 0 ? -v : v;
    }

    /** Same as {@link #abs(int)}. */
    public static int absValue(int v) {
        return abs(v);
    }

    /** Same as {@link #abs(int)}: the size of a drag distance. */
    public static int rank(int v) {
        return abs(v);
    }

    /**
     * A copy of the region (x, y, w, h) of src, cut down to the image bounds; null when src is null
     * or nothing of the region lies inside it.
     */
    public static Image subImage(int x, int y, int w, int h, Image src) {
        if (src == null) {
            return null;
        }
        // A negative origin shrinks the size by the overhang: x = -3 with w = 10 becomes x = 0
        // with w = 7.
        if (x < 0) {
            w += x;
            x = 0;
        }
        if (y < 0) {
            h += y;
            y = 0;
        }
        if (x + w > src.getWidth()) {
            w = src.getWidth() - x;
        }
        if (y + h > src.getHeight()) {
            h = src.getHeight() - y;
        }
        // This also catches a region wholly outside the image and a zero or negative size passed
        // in.
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Image.createImage(src, x, y, w, h, Sprite.TRANS_NONE);
    }

    /** Decodes PNG bytes (from a packet); null when data is empty or not an image. */
    public static Image createImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
