/*
 * A field whose only attribute is a title string resource, stored under attrTitle. It has no
 * default value, so its value is whatever storage holds under its key, or null.
 */
package com.allenex.eventicious.ui.profile.edit.fields;

import android.util.SparseIntArray;

import androidx.annotation.StringRes;

public final class ButtonField extends ProfileField {

    ButtonField(final ProfileStorage store,
                final int type,
                final String key,
                final int flags,
                @StringRes final int titleRes) {
        super(store, type, key, createAttributes(titleRes), flags, null);
    }

    @StringRes
    public int getTitle() {
        return getAttributes().get(attrTitle);
    }

    private static SparseIntArray createAttributes(@StringRes final int titleRes) {
        final SparseIntArray attributes = new SparseIntArray(1);
        attributes.put(attrTitle, titleRes);

        return attributes;
    }
}
