/*
 * Saves and restores one object's Parcelable state in a shared SparseArray under an int key,
 * skipping null states both ways.
 */
package com.allenex.eventicious.ui.common.widget.compat;

import android.os.Parcelable;
import android.util.SparseArray;

public class CompatStateDelegate
{
    /**
     * Shared counter starting at the smallest int; each new delegate takes the next value as its
     * default key, and setStateKey replaces that default.
     */
    private static int nextStateKey = Integer.MIN_VALUE;

    private final StateSavable delegate;
    private int stateKey;

    public CompatStateDelegate(final StateSavable delegate)
    {
        this.delegate = delegate;
        stateKey = nextStateKey++;
    }

    public void setStateKey(final int stateKey)
    {
        this.stateKey = stateKey;
    }

    public int getStateKey()
    {
        return stateKey;
    }

    public void saveState(final SparseArray<Parcelable> array)
    {
        final Parcelable state = delegate.saveState();

        if (state != null)
        {
            array.put(stateKey, state);
        }
    }

    public void restoreState(final SparseArray<Parcelable> array)
    {
        final Parcelable state = array.get(stateKey);

        if (state != null)
        {
            delegate.restoreState(state);
        }
    }

    public interface StateSavable
    {
        Parcelable saveState();

        void restoreState(Parcelable state);
    }
}
