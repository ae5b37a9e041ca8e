package Nothing;

/**
 * Running time of the automatic task (auto-water on the farm, keep-alive on the city map), shown on
 * the left soft key as "statusPrefix + text()".
 */
public final class AutoTimer {
    /**
     * -1 means stopped; start() sets it to now.
     */
    private static long startTime = -1;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static void stop() {
        startTime = -1;
    }

    public static boolean running() {
        return startTime != -1;
    }

    /** Elapsed time as h:mm:ss, or an empty text when stopped. */
    public static String text() {
        if (startTime == -1) return "";
        long s = (System.currentTimeMillis() - startTime) / 1000;
        // Hours are neither padded nor wrapped. 3725 s gives 1:02:05.
        long m = (s / 60) % 60, h = s / 3600;
        s %= 60;
        return h + ":" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
    }
}
