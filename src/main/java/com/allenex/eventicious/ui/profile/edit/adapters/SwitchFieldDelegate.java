/*
 * Binds checkbox fields to SwitchCompat rows: the label and checked state come from the field,
 * toggles are committed back to it as "true" or "false", and the field's observeChecked stream
 * sets whether the switch is enabled. Toggles are not pushed to the change relay, unlike the text,
 * photo and phone rows.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.allenex.eventicious.ui.profile.edit.fields.CheckboxField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;

import ru.ptfrussia.R;

final class SwitchFieldDelegate extends BaseFieldAdapter<SwitchCompat, SwitchFieldDelegate.SwitchItem> {
    @Override
    protected SwitchCompat createView(final ViewGroup parent) {
        return createSwitchView(parent);
    }

    protected SwitchCompat createSwitchView(final ViewGroup parent) {
        return (SwitchCompat) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_profile_switch, parent, false);
    }

    @Override
    protected void bind(final SwitchCompat view, final SwitchItem item) {
        bindSwitch(view, item);
    }

    protected void bindSwitch(final SwitchCompat view, final SwitchItem item) {
        final CheckboxField checkbox = item.item;
        view.setText(checkbox.getLabel());
        // parseBoolean gives true only for "true" in any letter case, so null or any other value
        // shows the switch unchecked.
        view.setChecked(Boolean.parseBoolean(checkbox.getValue()));

        // Set after setChecked, so restoring the stored state during bind does not commit a value.
        view.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(item, buttonView, isChecked));

        // The item keeps this subscription until unbind clears it.
        item.add(checkbox.observeChecked()
                .subscribe(view::setEnabled));
    }

    @Override
    protected void unbind(final SwitchCompat view, final SwitchItem item) {
        unbindSwitch(view, item);
    }

    protected void unbindSwitch(final SwitchCompat view, final SwitchItem item) {
        super.unbind(view, item);
        // Removing the listener before reuse keeps the next bind's setChecked from committing into
        // the previous row's field.
        view.setOnCheckedChangeListener(null);
        item.clear();
    }

    @SuppressWarnings("unchecked")
    private static void onCheckedChanged(final SwitchItem item, final CompoundButton buttonView, final boolean isChecked) {
        final CheckboxField checkbox = item.item;
        // Stored as "true" or "false", the form parseBoolean reads back in bind.
        checkbox.commitValue(Boolean.toString(isChecked));
    }

    static final class SwitchItem extends FieldItem {
        final CheckboxField item;

        public SwitchItem(final ProfileField item) {
            // The cast requires a CheckboxField; any other field type throws ClassCastException.
            this.item = (CheckboxField) item;
        }
    }
}
