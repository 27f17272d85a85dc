/*
 * Static helper with a private constructor. Each call returns a fresh mutable map, so adding
 * entries to it affects no other caller.
 */
package common.util;

import java.util.HashMap;

/**
 * Builds the small maps written to Firestore.
 */
public final class MapHelper {

    private MapHelper() {
    }

    /**
     * Returns a new HashMap holding the one entry given.
     */
    public static HashMap<String, Object> hashMapOf(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
