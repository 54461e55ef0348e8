package com.allenex.eventicious.ui.common;

import android.os.Parcelable;

import flow.p;

/**
 * Screen states are already Parcelable, so each direction is a plain cast with no copying.
 */
public class ParcelableStateConverter implements p {
    @Override
    public Parcelable a(final Object state) {
        return (Parcelable) state;
    }

    @Override
    public Object a(final Parcelable parcelable) {
        return parcelable;
    }
}
