// Stand-in for react-native-image-picker's ReadableMapHelper (com.imagepicker.utils): written from the app's callers.
package com.imagepicker.utils;

import com.facebook.react.bridge.ReadableMap;

/**
 * Checks on the option maps JavaScript passes.
 */
public final class ReadableMapHelper {

    private ReadableMapHelper() {
    }

    /** Whether the map holds a non-empty string under the key. */
    public static boolean hasString(ReadableMap map, String key) {
        if (map == null || !map.hasKey(key)) {
            return false;
        }
        Object value = map.toHashMap().get(key);
        return value instanceof String && !((String) value).isEmpty();
    }
}
