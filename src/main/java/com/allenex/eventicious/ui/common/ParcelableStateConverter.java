/*
 * Flow key parceler that casts each key to Parcelable and back. Every history key must therefore
 * implement Parcelable itself.
 */
package com.allenex.eventicious.ui.common;

import android.os.Parcelable;

import flow.KeyParceler;

public class ParcelableStateConverter implements KeyParceler {
    @Override
    public Parcelable toParcelable(final Object state) {
        return (Parcelable) state;
    }

    @Override
    public Object toKey(final Parcelable parcelable) {
        return parcelable;
    }
}
