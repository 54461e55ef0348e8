/*
 * Phone number input for the profile form: it extends the generic input view and hands the text
 * field, the country code label and the flag image to a PhoneInputController, which formats and
 * reports the number. Text set through setTextInternal goes to both the base view and the
 * controller, and setCountryCode binds the chosen code. Phone changes from the controller reach an
 * optional listener, and taps on the code area reach a separate click listener.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.eventicious.ui.common.widget.PhoneInputController;
import com.allenex.eventicious.ui.profile.views.InputView;

import ru.ptfrussia.R;

/**
 * Управляет отображением поля ввода телефона.
 */
public class PhoneInputView extends InputView {
    /**
     * Field initializers run after InputView's constructor returns, so these lookups see the views
     * that constructor set up.
     */
    private final View codeOverlay = findViewById(R.id.edit_profile_input_phone_code_overlay);
    private final PhoneInputController phoneField =
            new PhoneInputController((EditText) findViewById(R.id.edit_profile_input),
                    (TextView) findViewById(R.id.edit_profile_input_phone_code),
                    (ImageView) findViewById(R.id.edit_profile_input_phone_country_image));

    private String phoneNumber;
    private PhoneInputController.OnPhoneChangedListener phoneChangedListener;

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registered in the constructor so changes from the very first edit are forwarded;
        // notifyPhoneChanged drops them while no listener is set.
        phoneField.setListener(this::notifyPhoneChanged);
    }

    private void notifyPhoneChanged(String phone) {
        if (phoneChangedListener != null) {
            phoneChangedListener.onPhoneChanged(phone);
        }
    }

    @Override
    public boolean isTextEmpty() {
        // Emptiness is decided by the controller, not by the raw EditText text.
        return phoneField.isUnchangedOrEmpty();
    }

    public void setCountryCode(PhoneValue phone) {
        phoneField.bindPhone(phone);
    }

    @Override
    public void setTextInternal(final String text, final boolean saveValue) {
        super.setTextInternal(text, saveValue);

        phoneNumber = text;
        // The controller gets the same text that the base class has just stored.
        phoneField.setPhoneText(text);

        // Only a focused field has its cursor moved to the end, so the caret stays after the
        // reformatted number.
        if (hasFocus()) {
            getEditText().setSelection(getEditText().getText().length());
        }

    }

    public void setDrawableClickListener(View.OnClickListener listener) {
        // The overlay covers the code area, so a tap there goes to this listener rather than
        // focusing the text field.
        codeOverlay.setOnClickListener(listener);
    }

    public void setOnPhoneChangedListener(PhoneInputController.OnPhoneChangedListener listener) {
        phoneChangedListener = listener;
    }
}
