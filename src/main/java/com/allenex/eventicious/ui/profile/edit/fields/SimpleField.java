/*
 * A field with no attributes, which FieldFactory uses for image fields. All instances share one
 * empty array, so any attribute lookup returns 0.
 */
package com.allenex.eventicious.ui.profile.edit.fields;

import android.util.SparseIntArray;

import androidx.annotation.Nullable;

public final class SimpleField extends ProfileField {
    private static final SparseIntArray EMPTY_ATTRIBUTES = new SparseIntArray(0);

    SimpleField(final ProfileStorage store,
                final int type,
                final String key,
                final int flags,
                @Nullable final String defValue) {
        super(store, type, key, EMPTY_ATTRIBUTES, flags, defValue);
    }
}
