/*
 * Groups an icon and a title resource with the fields listed under them, plus a mutable value
 * string that CategoryAdapter appends to the title. A null value means the title is shown alone.
 */
package com.allenex.eventicious.ui.profile.edit;

import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;

import java.util.List;

public final class ProfileCategory {
    private final int iconRes;
    private final int titleRes;

    /**
     * Kept as the list passed in, so later changes to the caller's list show here too.
     */
    private final List<ProfileField> fields;
    private String value;

    ProfileCategory(final int iconRes,
                    final int titleRes,
                    final List<ProfileField> fields) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;

        this.fields = fields;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    List<ProfileField> getFields() {
        return fields;
    }

    public String getValue() {
        return value;
    }

    /**
     * Nothing here redraws the header. CategoryAdapter reads the value when it binds the row and
     * again each time its refresh stream emits.
     */
    public void setValue(final String value) {
        this.value = value;
    }
}
