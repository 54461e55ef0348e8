// Stand-in for React Native's NativeMap (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that crosses between the native and the JavaScript side; here its entries are kept in
 * memory.
 */
public abstract class NativeMap {

    final Map<String, Object> entries = new LinkedHashMap<>();

    @Override
    public String toString() {
        return entries.toString();
    }
}
