/*
 * Binds phone rows: shows a TextField's value as a phone number in a PhoneInputView, writes edits
 * back into the field and the shared change relay, and follows the adapter's country code state
 * and focus. Bind subscribes several streams into the item, and unbind clears them together with
 * the listeners, so a recycled view stops reacting to the old row. When a holder is unbound while
 * its view has focus, the view's focus, the adapter's focused item and the keyboard are all
 * dropped.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.ui.common.util.ViewFocus;
import com.allenex.eventicious.ui.profile.edit.PhoneInputView;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.edit.fields.TextField;
import com.allenex.eventicious.ui.profile.views.EditText;
import com.allenex.eventicious.ui.profile.views.InputView;
import com.allenex.eventicious.utils.KeyboardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.ptfrussia.R;

final class PhoneFieldDelegate extends BaseFieldAdapter<PhoneInputView, PhoneFieldDelegate.PhoneItem> {
    /**
     * The adapter's change relay; receives the field after each committed phone edit.
     */
    private final Relay<ProfileField> relay;

    PhoneFieldDelegate(final Relay<ProfileField> relay) {
        this.relay = relay;
    }

    @Override
    protected PhoneInputView createView(final ViewGroup parent) {
        return (PhoneInputView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_profile_phone, parent, false);
    }

    @Override
    protected void bind(final PhoneInputView view, final PhoneItem item) {
        bindPhone(view, item);
    }

    @Override
    protected void unbind(final PhoneInputView view, final PhoneItem item) {
        unbindPhone(view, item);
    }

    protected void bindPhone(final PhoneInputView view, final PhoneItem item) {
        final TextField model = item.field;

        // The required flag follows the field live; the item holds the subscription until unbind
        // clears it.
        item.add(model.observeRequired()
                .subscribe(view::setRequired));

        view.setLabel(model.getLabel());
        view.setAddText(model.getAddText());

        final EditText editText = view.getEditText();
        final EditProfileAdapter adapter = getBinder();
        final String phone = formatPhone(model.getValue());
        // A focused item gets the phone set through setTextInternal with the cursor placed at the end, so
        // a rebound row keeps the user editing where they were.
        if (adapter.isFocused(item)) {
            view.setTextInternal(phone, true);
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
        } else {
            view.setText(phone);
        }

        // Tapping the drawable asks the adapter subclass for a country code, then puts focus back
        // on the input.
        view.setDrawableClickListener(clicked -> onDrawableClick(adapter, editText, clicked));

        view.setOnPhoneChangedListener(phoneValue -> onPhoneChanged(item, model, phoneValue));

        // The state relay replays its last value, so a freshly bound row shows the current country
        // code at once.
        item.add(adapter.stateStream()
                .subscribe(view::setCountryCode));

        // Only focus gains mark this item as the focused one
        item.add(ViewFocus.focusChanges(editText)
                .filter(PhoneFieldDelegate::unbox)
                .map(focused -> holderFor(item, focused))
                .subscribe(adapter::setFocusedItem));
    }

    @SuppressWarnings("StaticMethodOnlyUsedInOtherStaticMethod")
    private static PhoneItem holderFor(final PhoneItem item, final Boolean focused) {
        return item;
    }

    @SuppressWarnings("StaticMethodOnlyUsedInOtherStaticMethod")
    private static boolean unbox(final Boolean focused) {
        return focused;
    }

    @SuppressWarnings("unchecked")
    private void onPhoneChanged(final PhoneItem item, final TextField model, final String val) {
        item.field.commitValue(val);
        relay.accept(model);
    }

    protected void unbindPhone(final PhoneInputView view, final PhoneItem item) {
        super.unbind(view, item);
        item.clear();
        // Listeners are nulled so a recycled view does not write into this row's field.
        view.setOnPhoneChangedListener(null);
        view.setDrawableClickListener(null);
    }

    @Override
    public void unbindHolder(final ItemViewHolder<PhoneInputView, PhoneItem> viewHolder) {
        super.unbindHolder(viewHolder);

        final InputView inputView = viewHolder.getView();
        inputView.setDoneActionListener(null);

        // Only a view that still holds focus resets the adapter's focused item and hides the
        // keyboard; other unbinds leave the stored position alone.
        if (inputView.isFocused()) {
            inputView.clearFocus();
            getBinder().setFocusedItem(null);
            KeyboardUtils.hideKeyboard(inputView);
        }
    }

    private static void onDrawableClick(final EditProfileAdapter adapter, final EditText editText, final View drawableView) {
        adapter.onCountryCodeClicked();
        editText.requestFocus();
    }

    // Rewrites an 11-digit number starting with 7 or 8 to the +7 form
    private String formatPhone(final String phone) {
        // Null and empty values are returned unchanged.
        if (phone == null || phone.isEmpty()) {
            return phone;
        }

        // Matches an optional plus sign followed by exactly eleven digits, each of which may be
        // preceded by separator characters. Example: "89161234567" matches, starts with 8, and
        // becomes "+79161234567"; "+79161234567" starts with "+" and is returned as is.
        final Matcher pattern = Pattern.compile("((\\+)?)([\\s-.()]*\\d){11}").matcher(phone);
        if (pattern.matches()) {
            final String val = pattern.group();
            return val.startsWith("7") || val.startsWith("8")
                    ? "+7" + val.substring(1, val.length())
                    : phone;
        }

        return phone;
    }

    /**
     * The constructor casts, so the field must be a TextField or a ClassCastException is thrown.
     */
    static final class PhoneItem extends TextFieldBinding {
        public PhoneItem(final ProfileField field) {
            super((TextField) field);
        }
    }
}
