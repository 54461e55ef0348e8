/*
 * Renders button fields as a text view inflated from edit_profile_button, labelled with the
 * field's title string resource. Click handling comes through ItemClickPlugin for ButtonItem.
 * Concrete behaviour is left to subclasses, since the class is abstract.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.eventicious.ui.profile.edit.fields.ButtonField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.minyushov.adapter.ModularItem;
import com.minyushov.adapter.plugins.ItemClickPlugin;

import ru.ptfrussia.R;

abstract class ButtonAdapter extends BaseFieldAdapter implements ItemClickPlugin<ButtonAdapter.ButtonItem> {

    @Override
    protected void bindView(View view, ModularItem item) {
        bindButton((TextView) view, (ButtonItem) item);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return createButton(parent);
    }

    @Override
    public Class<ButtonItem> getItemClass() {
        return ButtonItem.class;
    }

    protected TextView createButton(ViewGroup parent) {
        return (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_profile_button, parent, false);
    }

    protected void bindButton(TextView view, ButtonItem item) {
        view.setText(item.field.getTitle());
    }

    /**
     * Casts its field to ButtonField on construction, so any other field class throws
     * ClassCastException. FieldItemFactory builds it only for type 5, which
     * FieldFactory.createButton gives to ButtonField.
     */
    static final class ButtonItem implements ModularItem {

        final ButtonField field;

        ButtonItem(final ProfileField field) {
            this.field = (ButtonField) field;
        }
    }
}
