/*
 * Completion step that ticks a checkbox row when a profile field has a non-empty value and clears
 * it otherwise, each time the presenter runs update after an edit.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.text.TextUtils;

import com.allenex.eventicious.ui.profile.edit.fields.CheckboxField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;

final class FieldCompletionStep implements CompletionStep {

    private final ProfileField field;
    private final CheckboxField row;

    FieldCompletionStep(ProfileField field, CheckboxField row) {
        this.field = field;
        this.row = row;
    }

    @Override
    public void update() {
        row.setChecked(!TextUtils.isEmpty(field.getValue()));
    }
}
