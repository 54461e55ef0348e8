/*
 * Binds a phone field, its country-prefix label and its flag image to a country value, and keeps
 * the number formatted as the user types. bindPhone swaps in a new formatting watcher for the
 * country, clears text that parses to a different region, fills the prefix label and flag, and
 * publishes the dial prefix on a relay. Each formatted number goes to the optional listener, as an
 * empty string when the field holds nothing beyond the prefix.
 */
package com.allenex.eventicious.ui.common.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.services.assets.IconResolver;
import com.allenex.eventicious.ui.profile.edit.PhoneValue;
import com.allenex.eventicious.utils.KeyboardUtils;

import java.util.Objects;

import io.reactivex.Observable;

public class PhoneInputController {
    private final EditText input;
    private final TextView label;
    private final ImageView flag;
    /**
     * A behavior relay, so a new subscriber immediately receives the latest prefix, e.g. "+44", or
     * the empty string when no country was bound.
     */
    private final Relay<String> phoneChanges = com.jakewharton.rxrelay2.BehaviorRelay.create();
    private PhoneNumberFormattingWatcher formatter;
    private PhoneValue phoneModel;
    private OnPhoneChangedListener listener;

    public PhoneInputController(final EditText input, final TextView label, final ImageView flag) {
        this.input = input;
        this.label = label;
        this.flag = flag;
    }

    public void bindPhone(final PhoneValue phone) {
        this.phoneModel = phone;
        // The previous watcher is removed first so that only the current country formats the
        // field; otherwise both would rewrite each edit.
        if (formatter != null) {
            input.removeTextChangedListener(formatter);
        }

        formatter = new PhoneNumberFormattingWatcher(phone != null ? phone.toString() : null) {
            @Override
            protected void onFormattedNumber(String number) {
                if (listener != null) {
                    // Reports "" instead of the number when the field is empty or holds only the
                    // prefix.
                    listener.onPhoneChanged(isUnchangedOrEmpty() ? "" : number);
                }
            }
        };

        input.addTextChangedListener(formatter);

        final String initialNumber = input.getText().toString().trim();
        // Parsed with no default region, so only text starting with "+" yields a number; other
        // text gives null and is kept as is.
        final PhoneNumber p1 = parsePhone(initialNumber, null);
        final String number = p1 != null ? PhoneNumberUtil.getInstance().getRegionCodeForNumber(p1) : null;
        // When the region of the existing text, e.g. "GB", differs from the bound value's string
        // form, the old number is cleared.
        if (number != null && !Objects.equals(number, this.phoneModel.toString())) {
            input.setText("");
        }

        input.setSelection(input.length());

        // The formatter's prefix is "+" plus the dialing code of the bound region, e.g. "+44" for
        // "GB".
        label.setText(formatter.getCountryPrefix());

        if (phone != null) {
            phoneChanges.accept("+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(phone.toString()));
        } else {
            phoneChanges.accept("");
        }

        flag.setImageResource(IconResolver.getCountryIcon(
                flag.getContext(), phone != null ? phone.toString() : null));

        // Setting the same text again runs the new watcher over it, so the existing content is
        // reformatted for the bound country.
        if (!this.phoneModel.isVerified()) {
            input.setText(input.getText());
        } else {
            // For a verified phone, the field is rewritten from the text captured before binding,
            // reduced to its national part for the bound region.
            setPhoneText(initialNumber);
        }

        input.setSelection(input.getText().length());

        input.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                // The listener removes itself on the first layout, so the keyboard is requested
                // only once, after the field has been laid out.
                input.removeOnLayoutChangeListener(this);

                if (input.isFocused()) {
                    KeyboardUtils.showKeyboard(input.findFocus());
                }
            }
        });
    }

    public boolean isUnchangedOrEmpty() {
        final String number = input.getText().toString().trim();
        // Evaluates as (text equals prefix) || (text is empty). An empty field counts even with no
        // formatter; "+44" with prefix "+44" and "" both return true.
        return formatter != null && Objects.equals(number, formatter.getCountryPrefix()) || number.isEmpty();
    }

    public void setPhoneText(final String phone) {
        final PhoneNumber p = parsePhone(phone, phoneModel != null ? phoneModel.toString() : null);
        if (p != null) {
            // Keeps only the national significant number, dropping the country code and any
            // formatting characters.
            input.setText(String.valueOf(p.getNationalNumber()));

        } else {
            // Empty or unparseable input clears the field.
            input.setText("");
        }
    }

    private static PhoneNumber parsePhone(final String phone, final String region) {
        // Null or empty text returns null without calling the parser.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        try {
            return PhoneNumberUtil.getInstance().parse(phone, region);
        } catch (NumberParseException ex) {
            // Parse failures are reported as null, so callers handle bad input the same way as
            // empty input.
            return null;
        }
    }

    public void setListener(final OnPhoneChangedListener listener) {
        this.listener = listener;
    }

    public Observable<String> phoneChanges() {
        return phoneChanges;
    }

    @FunctionalInterface
    public interface OnPhoneChangedListener {
        void onPhoneChanged(final String phone);
    }
}
