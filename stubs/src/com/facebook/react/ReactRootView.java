// Stand-in for React Native's ReactRootView (com.facebook.react): written from the app's callers.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The view a React application draws into. No JavaScript runs here, so it stays empty; starting an
 * application sets up the instance's modules.
 */
public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, @Nullable Bundle initialProperties) {
        // moduleName and initialProperties are ignored here; React Native runs the named
        // JavaScript application in this view with them.
        this.reactInstanceManager = manager;
        manager.createContextIfNeeded();
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    @Nullable
    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
