/*
 * Null-tolerant SparseArray checks: a null array counts as empty and as holding no key.
 */
package com.telvano.lib.nads.util;

import android.util.SparseArray;

public class MapUtils {
    public static boolean containsKey(SparseArray<?> map, int key) {
        return map != null && map.indexOfKey(key) >= 0;
    }

    public static boolean isEmpty(SparseArray<?> map) {
        return map == null || map.size() == 0;
    }
}
