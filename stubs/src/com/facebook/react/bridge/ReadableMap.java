// Stand-in for React Native's ReadableMap (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A map that JavaScript passed in.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
