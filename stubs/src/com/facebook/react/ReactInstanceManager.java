// Stand-in for React Native's ReactInstanceManager (com.facebook.react): written from the app's callers.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One React instance. No JavaScript runs on a host JVM: starting an application creates the
 * context and the native modules of the packages (and initializes them), so the app's modules
 * exist and can be called; the bundle is not read.
 */
public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final List<NativeModule> modules = new ArrayList<>();

    private LifecycleState lifecycleState;
    private ReactApplicationContext reactContext;
    @Nullable
    private DefaultHardwareBackBtnHandler defaultBackButtonHandler;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        application = builder.application;
        packages = new ArrayList<>(builder.packages);
        lifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** Creates the context and the native modules once, when the first root view starts. */
    void createContextIfNeeded() {
        if (reactContext != null) {
            return;
        }
        // Built synchronously here; React Native builds the context on a background thread.
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    @Nullable
    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    /** The native modules of the running instance, in package order. */
    public List<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(modules);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        // Unlike React Native, the context's lifecycle listeners are not told of the resume.
        lifecycleState = LifecycleState.RESUMED;
        defaultBackButtonHandler = handler;
        if (reactContext != null) {
            reactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause(Activity activity) {
        defaultBackButtonHandler = null;
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /**
     * The back key: no script is here to take it, so it goes back to the handler of the resumed
     * host at once.
     */
    public void onBackPressed() {
        if (defaultBackButtonHandler != null) {
            defaultBackButtonHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Empty here; React Native hands the result to the current context's activity event listeners.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    }

    /** Tears the instance down: its modules hear it and the context is dropped. */
    public void destroy() {
        for (NativeModule module : modules) {
            module.onCatalystInstanceDestroy();
        }
        modules.clear();
        reactContext = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }
}
