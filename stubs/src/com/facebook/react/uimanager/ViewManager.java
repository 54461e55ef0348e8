// Stand-in for React Native's ViewManager (com.facebook.react.uimanager): written from the app's callers.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Makes native views for a React component; the app only names the type.
 */
public abstract class ViewManager<T extends View, C> {

    public abstract String getName();
}
