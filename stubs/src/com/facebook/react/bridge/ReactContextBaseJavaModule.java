// Stand-in for React Native's ReactContextBaseJavaModule (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * A native module that knows the context of its React instance.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    @Nullable
    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
