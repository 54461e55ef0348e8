/*
 * Marks one target field as required exactly when no field in a given group has text. Filling any
 * field in the group lifts the requirement on the target.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.text.TextUtils;

import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;

import java.util.List;

final class RequiredFieldsCheck implements CompletionStep {
    private final ProfileField field;
    private final List<ProfileField> fields;

    RequiredFieldsCheck(final ProfileField field,
                        final List<ProfileField> fields) {
        this.field = field;
        this.fields = fields;
    }

    @Override
    public void update() {
        // TextUtils.isEmpty treats both null and "" as empty. An empty list leaves anyFilled
        // false, so the target becomes required.
        boolean anyFilled = false;

        for (final ProfileField field : fields) {
            if (!TextUtils.isEmpty(field.getValue())) {
                anyFilled = true;
                break;
            }
        }

        field.setRequired(!anyFilled);
    }
}
