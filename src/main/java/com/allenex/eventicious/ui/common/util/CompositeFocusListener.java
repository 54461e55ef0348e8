package com.allenex.eventicious.ui.common.util;

import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * {@link android.view.View.OnFocusChangeListener} that delegates all events to
 * the list of listeners.
 */
final class CompositeFocusListener implements View.OnFocusChangeListener {

    /**
     * Listeners are called in the order they were added. Duplicates are allowed and are each
     * called.
     */
    private final List<View.OnFocusChangeListener> listeners = new LinkedList<>();

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        for (View.OnFocusChangeListener listener : listeners) {
            listener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Adds listener to the composite one.
     *
     * @param listener Listener to add.
     */
    public void addListener(View.OnFocusChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes listener from the composite one.
     *
     * @param listener Listener to removing.
     */
    public void removeListener(View.OnFocusChangeListener listener) {
        // Only the first matching entry is removed.
        listeners.remove(listener);
    }
}
