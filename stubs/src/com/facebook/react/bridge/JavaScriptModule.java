// Stand-in for React Native's JavaScriptModule (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

/**
 * An interface whose calls go to the JavaScript side.
 */
public interface JavaScriptModule {
}
