// Stand-in for React Native's LifecycleState (com.facebook.react.common): written from the app's callers.
package com.facebook.react.common;

/**
 * Where the host activity of a React instance is in its life.
 */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
