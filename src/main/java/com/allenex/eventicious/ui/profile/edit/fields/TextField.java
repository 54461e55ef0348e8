/*
 * A field with four integer attributes: label, hint and add-text string resources and an icon
 * drawable, stored under keys 1 to 4 and read back by the getters. FieldFactory builds both type 1
 * text fields and type 2 phone fields from it, and TextFieldAdapter reads the attributes when
 * binding a row.
 */
package com.allenex.eventicious.ui.profile.edit.fields;

import android.text.InputFilter;
import android.util.SparseIntArray;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public final class TextField extends ProfileField {
    /**
     * These keys index each TextField's own array, so attrLabel sharing the value 1 with attrTitle
     * does not clash.
     */
    private static final int attrLabel = 1;
    private static final int attrHint = 2;
    private static final int attrAddText = 3;
    private static final int attrIcon = 4;

    TextField(final ProfileStorage store,
              final int type,
              final String key,
              final int flags,
              @StringRes final int labelRes,
              @StringRes final int hintRes,
              @StringRes final int addTextRes,
              @DrawableRes final int icon,
              final String defValue,
              final InputFilter[] filters) {
        super(
                store,
                type,
                key,
                createAttributes(labelRes, hintRes, addTextRes, icon),
                flags,
                defValue,
                filters
        );
    }

    /**
     * Every attribute is stored even when 0, so a getter returns exactly what the factory passed,
     * such as 0 for an omitted hint or icon.
     */
    private static SparseIntArray createAttributes(@StringRes final int labelRes,
                                                   @StringRes final int hintRes,
                                                   @StringRes final int addTextRes,
                                                   @DrawableRes final int icon) {
        final SparseIntArray attributes = new SparseIntArray(4);

        attributes.put(attrAddText, addTextRes);
        attributes.put(attrHint, hintRes);
        attributes.put(attrLabel, labelRes);
        attributes.put(attrIcon, icon);

        return attributes;
    }

    @StringRes
    public int getLabel() {
        return getAttributes().get(attrLabel);
    }

    @StringRes
    public int getHint() {
        return getAttributes().get(attrHint);
    }

    @StringRes
    public int getAddText() {
        return getAttributes().get(attrAddText);
    }

    @DrawableRes
    public int getIcon() {
        return getAttributes().get(attrIcon);
    }
}
