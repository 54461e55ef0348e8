// Stand-in for React Native's RCTNativeAppEventEmitter (com.facebook.react.modules.core): written from the app's callers.
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Sends app events to the JavaScript side.
 */
public interface RCTNativeAppEventEmitter extends JavaScriptModule {

    void emit(String eventName, @Nullable Object data);
}
