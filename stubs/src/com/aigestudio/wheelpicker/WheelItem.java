// Stand-in for the WheelPicker library fork (com.aigestudio.wheelpicker): written from the app's callers.
package com.aigestudio.wheelpicker;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * One row of a wheel: its data, shown through toString(), and an optional icon drawn before it.
 */
public class WheelItem<T> {

    private final T data;
    @Nullable
    private final Bitmap bitmap;

    public WheelItem(T data) {
        this(data, null);
    }

    public WheelItem(T data, @Nullable Bitmap bitmap) {
        this.data = data;
        this.bitmap = bitmap;
    }

    public T getData() {
        return data;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
