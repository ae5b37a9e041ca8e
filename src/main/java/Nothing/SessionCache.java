package Nothing;

import java.util.Hashtable;

/** Data kept for one logged-in session (replies reused between screens); dropped on log-out. */
public class SessionCache {
    public static SessionCache current;
    public Hashtable data = new Hashtable();

    /**
     * Lazily creates the cache; once current is set back to null, the next call starts with an
     * empty table.
     */
    public static SessionCache getInstance() {
        if (current == null) {
            current = new SessionCache();
        }
        return current;
    }
}
