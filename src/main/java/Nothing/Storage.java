package Nothing;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saves one record per record store (RMS); Assets.openStream reads it back.
 */
public final class Storage {
    private Storage() {
    }

    /**
     * Stores data as the single record of the record store named rms, creating the store when
     * needed and replacing the record it already holds. Returns false when RMS refused.
     */
    public static boolean save(String rms, byte[] data) {
        RecordStore store = null;
        try {
            // Passing true creates the store when missing, so the first save succeeds.
            store = RecordStore.openRecordStore(rms, true);
            int id = firstRecordId(store);
            // An empty store gets a new record; otherwise the lowest-id record is overwritten, so
            // repeated saves add no records.
            if (id < 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(id, data, 0, data.length);
            }
            return true;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed on success and failure alike; each RMS open needs a matching close before the
            // store is really closed.
            close(store);
        }
    }

    /** The id of the store's first record, or -1 when it has none. */
    static int firstRecordId(RecordStore store) throws RecordStoreException {
        if (store.getNumRecords() == 0) {
            return -1;
        }
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            int first = -1;
            // The enumeration order is not defined, so the lowest id is the first record.
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (first < 0 || id < first) {
                    first = id;
                }
            }
            return first;
        } finally {
            // destroy runs even if reading ids throws, releasing the enumeration's resources.
            records.destroy();
        }
    }

    static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                // already closed
            }
        }
    }
}
