/*
 * Base for all profile fields: a type code, a storage key, a flag bit set, integer attributes
 * keyed by small ints, optional input filters and a current string value. The value is read from
 * storage once, in the constructor, falling back to defValue. commitValue changes the value and
 * writes the field back through storage.saveField, while setValue changes only the in-memory copy.
 * Required state starts from the required flag but lives in a relay, so setRequired can change it
 * later and observers see each change.
 */
package com.allenex.eventicious.ui.profile.edit.fields;

import android.text.InputFilter;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public abstract class ProfileField {
    /**
     * Flag bits tested by the is methods with mask-equals; they combine with |, so 0x0003 means
     * required and visible.
     */
    static final int bitRequired = 0x0001;
    static final int bitVisible = 0x0002;
    private static final int bitLabelVisible = 0x0004;
    private static final int bitReadonly = 0x0008;

    /**
     * Attribute key that ButtonField uses for its title.
     */
    static final int attrTitle = 1;

    private final int type;
    private final String key;
    private final ProfileStorage storage;
    private final InputFilter[] filters;

    private final SparseIntArray attributes;
    private final int flags;

    /**
     * A BehaviorRelay replays its latest value, so a view that subscribes while binding gets the
     * current required state at once.
     */
    private final Relay<Boolean> requiredRelay;

    private String value;

    ProfileField(final ProfileStorage store,
                 final int type,
                 final String key,
                 final SparseIntArray attributes,
                 final int flags,
                 @Nullable final String defValue) {
        this(store, type, key, attributes, flags, defValue, null);
    }

    ProfileField(final ProfileStorage store,
                 final int type,
                 final String key,
                 final SparseIntArray attributes,
                 final int flags,
                 @Nullable final String defValue,
                 @Nullable final InputFilter[] filters) {
        this.type = type;
        storage = store;

        this.flags = flags;
        this.key = key;

        this.attributes = attributes;

        // Read only here; later changes to storage do not reach this field's value.
        value = store.getValueOrDefault(key, defValue);
        this.filters = filters;

        requiredRelay = BehaviorRelay.createDefault((flags & bitRequired) == bitRequired);
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Package-private and not persisted; commitValue is the saving path.
     */
    void setValue(final String value) {
        this.value = value;
    }

    public void setRequired(final boolean required) {
        requiredRelay.accept(required);
    }

    public void commitValue(final String value) {
        setValue(value);
        storage.saveField(this);
    }

    protected SparseIntArray getAttributes() {
        return attributes;
    }

    public Observable<Boolean> observeRequired() {
        return requiredRelay;
    }

    public String getKey() {
        return key;
    }

    public InputFilter[] getFilters() {
        return filters;
    }

    public boolean isVisible() {
        return (flags & bitVisible) == bitVisible;
    }

    public boolean isLabelAlwaysVisible() {
        return (flags & bitLabelVisible) == bitLabelVisible;
    }

    public boolean isReadOnly() {
        return (flags & bitReadonly) == bitReadonly;
    }

}
