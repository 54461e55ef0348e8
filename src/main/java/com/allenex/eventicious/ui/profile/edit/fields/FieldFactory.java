/*
 * Builds profile fields, each tied to the same ProfileStorage, so every field loads its value from
 * it on construction and writes back to it on commit. The type codes assigned here (1 text, 2
 * phone, 3 checkbox, 4 image, 5 button) are the ones FieldItemFactory and ProfileStorage.saveField
 * switch on. Every text overload ends in createTextFieldWithFlags, which fills in 0 for any
 * resource left out and null for missing filters.
 */
package com.allenex.eventicious.ui.profile.edit.fields;

import android.text.InputFilter;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ru.ptfrussia.R;

public final class FieldFactory {
    private final ProfileStorage storage;

    public FieldFactory(final ProfileStorage store) {
        storage = store;
    }

    /**
     * Image fields are visible but not required, and have no attributes.
     */
    public ProfileField createImageField(final String key,
                                          final String defValue) {
        return new SimpleField(storage, 4, key, ProfileField.bitVisible, defValue);
    }

    public CheckboxField createCheckboxField(final String key,
                                        @IdRes final int stringRes,
                                        final boolean startState) {
        // Flags are 0, so the field reports neither visible nor required. startState becomes the
        // default value "true" or "false".
        return new CheckboxField(storage, 3, key, stringRes, 0, startState);
    }

    /**
     * Passes 0 as the hint and null as the filters.
     */
    public ProfileField createTextField(final String key,
                                        @StringRes final int labelRes,
                                        @StringRes final int textLabelRes,
                                        final String defValue,
                                        int... flags) {
        return createTextField(key, 0, labelRes, textLabelRes, defValue, null, flags);
    }

    /**
     * Same as the overload above, but with input filters.
     */
    public ProfileField createTextField(final String key,
                                        @StringRes final int labelRes,
                                        @StringRes final int textLabelRes,
                                        final String defValue,
                                        final InputFilter[] filters,
                                        int... flags) {
        return createTextField(key, 0, labelRes, textLabelRes, defValue, filters, flags);
    }

    public ProfileField createTextField(final String key,
                                        @StringRes final int hintRes,
                                        @StringRes final int labelRes,
                                        @StringRes final int textLabelRes,
                                        final String defValue,
                                        final InputFilter[] filters,
                                        int... flags) {
        return createTextFieldWithFlags(key, hintRes, labelRes, textLabelRes, 0, defValue, filters, flags);
    }

    /**
     * The only public overload that sets an icon; it has no hint and no filters.
     */
    public ProfileField createTextField(final String key,
                                        @StringRes final int labelRes,
                                        @StringRes final int textLabelRes,
                                        @DrawableRes final int icon,
                                        final String defValue,
                                        int... flags) {
        return createTextFieldWithFlags(key, 0, labelRes, textLabelRes, icon, defValue, null, flags);
    }


    /**
     * Phone fields are TextFields of type 2, required and visible (flags 0x0003), with the phone
     * label and add-text strings and no hint, icon or filters.
     */
    public ProfileField createPhoneField(final String key,
                                         final String defValue) {
        return new TextField(
                storage,
                2,
                key, ProfileField.bitRequired | ProfileField.bitVisible,
                R.string.profile_phone,
                0,
                R.string.profile_phone_add,
                0,
                defValue,
                null
        );
    }

    @NonNull
    public ProfileField createButton(@StringRes int title, String key) {
        // Flags are 0, so buttons report neither visible nor required.
        return new ButtonField(storage, 5, key, 0, title);
    }

    /**
     * Every text field starts visible and ORs in the given flags; for flags {bitRequired} the
     * result is 0x0002 | 0x0001 = 0x0003. textLabelRes is passed on as the TextField's add-text
     * attribute.
     */
    private ProfileField createTextFieldWithFlags(final String key,
                                                  @StringRes final int hintRes,
                                                  @StringRes final int labelRes,
                                                  @StringRes final int textLabelRes,
                                                  @DrawableRes int icon, final String defValue,
                                                  final InputFilter[] filters,
                                                  int... flags) {
        int f = ProfileField.bitVisible;
        for (int flag : flags) {
            f |= flag;
        }

        return new TextField(storage, 1, key, f, labelRes, hintRes, textLabelRes, icon, defValue, filters);
    }
}
