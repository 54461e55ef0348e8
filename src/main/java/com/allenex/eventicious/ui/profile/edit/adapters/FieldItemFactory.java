/*
 * Maps a field's numeric type to the adapter item that renders it: 1 text, 2 phone, 3 switch, 4
 * photo, 5 button. Categories get their own header item.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import com.allenex.eventicious.ui.profile.edit.ProfileCategory;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.minyushov.adapter.ModularItem;

import java.util.Locale;

public final class FieldItemFactory {
    public ModularItem createItem(ProfileField field) {
        switch (field.getType()) {
            case 4:
                return new PhotoFieldDelegate.PhotoItem(field);
            case 1:
                return new TextFieldAdapter.TextFieldItem(field);
            case 2:
                return new PhoneFieldDelegate.PhoneItem(field);
            case 3:
                return new SwitchFieldDelegate.SwitchItem(field);
            case 5:
                return new ButtonAdapter.ButtonItem(field);
            default:
                // Any other type fails at once; for example, type 7 gives "Unknown field type: 7".
                // Locale.US keeps the digits in ASCII.
                throw new UnsupportedOperationException(String.format(Locale.US, "Unknown field type: %d", field.getType()));
        }
    }

    public ModularItem createCategoryItem(ProfileCategory category) {
        return new CategoryAdapter.CategoryItem(category);
    }
}
