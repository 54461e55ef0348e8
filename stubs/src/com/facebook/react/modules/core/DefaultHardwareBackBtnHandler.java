// Stand-in for React Native's DefaultHardwareBackBtnHandler (com.facebook.react.modules.core): written from the app's callers.
package com.facebook.react.modules.core;

/**
 * Handles the back button when the React application does not.
 */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
