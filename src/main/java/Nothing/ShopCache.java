package Nothing;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Shop lists kept while a shop is open: the entries shown, the purchases not yet answered, and the
 * entries by shop id. ClearTask empties and drops it.
 */
public class ShopCache {
    public static ShopCache instance;
    public Vector entries = new Vector();
    public Vector pending = new Vector();
    private Hashtable byShop = new Hashtable();

    /**
     * Builds a new, empty cache whenever instance has been dropped.
     */
    public static ShopCache getInstance() {
        if (instance == null) {
            instance = new ShopCache();
        }
        return instance;
    }

    /**
     * Returns the private table itself, so changes made through it stay in the cache.
     */
    public static Hashtable getEntries(ShopCache cache) {
        return cache.byShop;
    }
}
