/*
 * After every change, commits the edited text, trimmed, to its field, which also saves it to
 * storage. "  abc " is stored as "abc" while the view keeps the spaces.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.text.Editable;

import com.allenex.eventicious.text.TextWatcherAdapter;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;

final class TrimmingTextWatcher extends TextWatcherAdapter {
    private final ProfileField field;

    TrimmingTextWatcher(final ProfileField field) {
        this.field = field;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        field.commitValue(editable.toString().trim());
    }
}
