// Stand-in for React Native's WritableNativeMap (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * A map a module fills and hands to JavaScript.
 */
public class WritableNativeMap extends NativeMap implements ReadableMap {

    public void putString(String key, @Nullable String value) {
        entries.put(key, value);
    }

    public void putInt(String key, int value) {
        entries.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        entries.put(key, value);
    }

    @Override
    public boolean hasKey(String name) {
        return entries.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) entries.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(entries);
    }
}
