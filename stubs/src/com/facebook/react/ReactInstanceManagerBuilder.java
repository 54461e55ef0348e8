// Stand-in for React Native's ReactInstanceManagerBuilder (com.facebook.react): written from the app's callers.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a React instance.
 */
public class ReactInstanceManagerBuilder {

    final List<ReactPackage> packages = new ArrayList<>();
    Application application;
    /**
     * Defaults here; React Native's build throws when no initial state was set.
     */
    LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;
    boolean useDeveloperSupport;
    String jsBundleFile;
    String jsMainModulePath;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        this.initialLifecycleState = state;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    /** A bundle file on the device. */
    public ReactInstanceManagerBuilder setJSBundleFile(String path) {
        this.jsBundleFile = path;
        return this;
    }

    /** The bundle's path on a packager server. */
    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        this.jsMainModulePath = path;
        return this;
    }

    public ReactInstanceManager build() {
        if (application == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        // A main module path alone passes even with developer support off, which React Native
        // rejects.
        if (jsBundleFile == null && jsMainModulePath == null) {
            throw new IllegalStateException("Either MainModulePath or JS Bundle File needs to be provided");
        }
        return new ReactInstanceManager(this);
    }
}
