package Nothing;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The player's display switches, kept on the phone in the record store "settings" (one byte per
 * switch). flags[1] == 1 hides the map's place markers (AnimatedMarker).
 */
public final class Settings {
    private static Settings instance;

    public byte[] flags = new byte[4];

    /**
     * Reads the record store only on the first call; later calls return the same flags.
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
            instance.load();
        }
        return instance;
    }

    private void load() {
        DataInputStream in = Assets.openStream("settings");
        if (in == null) {
            return;
        }
        try {
            int n = in.available();
            // At least four bytes, so flags[0..3] stay valid after a short or empty record, and a
            // longer record keeps every byte. On a read error flags keeps its zeros.
            byte[] stored = new byte[Math.max(n, flags.length)];
            in.readFully(stored, 0, n);
            flags = stored;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
