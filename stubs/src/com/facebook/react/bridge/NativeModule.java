// Stand-in for React Native's NativeModule (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

/**
 * A native object whose @ReactMethod methods JavaScript calls under the module's name.
 */
public interface NativeModule {

    String getName();

    /** Called once the instance that holds the module is set up. */
    void initialize();

    /** Called when the instance that holds the module is torn down. */
    void onCatalystInstanceDestroy();
}
