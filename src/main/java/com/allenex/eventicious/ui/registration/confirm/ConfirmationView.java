/*
 * Contact-entry step of registration: a themed layout where the user types a phone number, with
 * country code and flag handled by a PhoneInputController, or an email. Every user action is
 * forwarded to a ConfirmationPresenter. The presenter drives the screen back through the contract
 * setters (title, visible field, button states, progress, dialogs) and reads input through the
 * phoneTextChanges and emailTextChanges streams. The presenter is bound with setPresenter, then
 * attached and detached as the view enters and leaves the window. It also writes and reads its own
 * Bundle inside this view's SavedState.
 */
package com.allenex.eventicious.ui.registration.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener;
import com.allenex.eventicious.ui.common.util.TextViewChangeObservable;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.widget.FrameLayout;
import com.allenex.eventicious.ui.common.widget.PhoneInputController;
import com.allenex.eventicious.ui.common.widget.ProgressButton;
import com.allenex.eventicious.ui.profile.edit.PhoneValue;
import com.allenex.eventicious.ui.registration.common.AuthToolbarView;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.util.NoOpListeners;
import com.allenex.eventicious.utils.KeyboardUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import ru.ptfrussia.R;

/**
 * Implements Validator so that a back-navigation check calls isValid, which here is delegated to
 * the presenter.
 */
final class ConfirmationView extends FrameLayout
        implements
        ScreenNamed,
        AppearanceListener,
        Validator,
        ConfirmationContract.ConfirmationView {

    /**
     * Holds only the visibility subscription started in onViewAppeared; onViewDisappeared clears
     * it rather than disposing it, so the container can be reused on the next appearance.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final View contentView;
    private final TextView titleView;
    private final ImageView flagView;
    private final TextView codeView;
    private final EditText phoneInput;
    private final EditText emailInput;
    private final View codeOverlay;
    private final ProgressButton registerButton;
    private final Button switchTypeButton;
    /**
     * Keeps the phone input, country code text and flag together; its phoneChanges stream supplies
     * the code half of phoneTextChanges.
     */
    private final PhoneInputController phoneWatcher;
    private final AuthToolbarView toolbar;

    /**
     * Supplied after construction and must be set before the view is attached or any click
     * arrives, because every handler calls it without a null check.
     */
    private ConfirmationContract.ConfirmationPresenter presenter;

    public ConfirmationView(final Context context) {
        // Wrapping the caller's context applies the registration theme to this view, and because
        // inflate uses getContext(), to every child in the layout.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Registration));

        inflate(getContext(), R.layout.v_reg_confirmation, this);

        contentView = findViewById(R.id.reg_confirmation_content);
        titleView = findViewById(R.id.reg_confirmation_title);
        flagView = findViewById(R.id.reg_confirmation_phone_input_flag);
        codeView = findViewById(R.id.reg_confirmation_phone_code);
        phoneInput = findViewById(R.id.reg_confirmation_phone_input);
        emailInput = findViewById(R.id.reg_confirmation_email_input);

        codeOverlay = findViewById(R.id.reg_confirmation_code_overlay);
        // Taps on the code overlay go to the presenter; setSubmitEnabled toggles whether this
        // overlay responds.
        codeOverlay.setOnClickListener(this::onOverlayClick);

        registerButton = findViewById(R.id.reg_confirmation_register);
        registerButton.setOnClickListener(this::onRegisterClick);

        switchTypeButton = findViewById(R.id.reg_confirmation_switch_type);
        switchTypeButton.setOnClickListener(this::onSwitchTypeClick);

        // Created only after the phone input, code and flag views are found, since it needs all
        // three.
        phoneWatcher = new PhoneInputController(phoneInput, codeView, flagView);

        toolbar = findViewById(R.id.reg_confirmation_toolbar);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    private void onOverlayClick(final View view) {
        presenter.onCountryCodeClicked();
    }

    private void onRegisterClick(final View view) {
        presenter.onConfirmClicked();
    }

    private void onSwitchTypeClick(final View view) {
        presenter.onSwitchMethodClicked();
    }

    void setPresenter(final ConfirmationContract.ConfirmationPresenter presenter) {
        this.presenter = presenter;
    }

    AuthUi.Toolbar2.ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter must already be set here, or this call throws a NullPointerException.
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching lets the presenter drop the view and its requests.
        presenter.detachView();
    }

    @Override
    public void onViewAppeared() {
        // The visibility stream is subscribed only for its side effects and lives until
        // onViewDisappeared clears it; the keyboard then opens on the phone field each time the
        // screen finishes appearing.
        disposables.add(ViewUtils.observeVisibility(contentView).subscribe());
        KeyboardUtils.show(phoneInput);
    }

    @Override
    public void onViewDisappeared() {
        disposables.clear();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState ss = new SavedState(super.onSaveInstanceState());
        // The presenter writes its state into the empty Bundle that SavedState creates, and that
        // Bundle is parceled along with the superclass state.
        presenter.saveState(ss.state);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // The cast relies on the state having been produced by onSaveInstanceState above.
        final SavedState ss = (SavedState) state;
        // Presenter state is restored before the superclass restores the standard view state.
        presenter.restoreState(ss.state);
        super.onRestoreInstanceState(ss.getSuperState());
    }

    private boolean onMenuItemClick(final MenuItem item) {
        // Only the skip item is consumed; returning false lets any other menu item fall through to
        // other handlers.
        if (item.getItemId() == R.id.menu_skip) {
            KeyboardUtils.hide(this);
            presenter.skipRegistration();
            return true;
        }

        return false;
    }

    @Override
    public void setCountryCode(final String number) {
        phoneWatcher.bindPhone(new PhoneValue(number, false));
    }

    @Override
    public void showError(@StringRes final int error) {
        // Each call builds a new dialog whose OK button only closes it.
        new AlertDialog.Builder(getContext())
                .setMessage(error)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }

    @Override
    public void showPremoderationMessage() {
        // Unlike showError, pressing OK here restarts the presenter through onPendingConfirmed.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.auth_confirm_status_pending)
                .setPositiveButton(R.string.common_ok, this::onPendingConfirmed)
                .show();
    }

    private void onPendingConfirmed(final DialogInterface dialog, final int which) {
        KeyboardUtils.hide(this);
        // Hides the keyboard and restarts the presenter's flow once the pending-moderation notice
        // is acknowledged.
        presenter.start();
    }

    @Override
    public void showProgress() {
        // Locks the inputs and the switch button while a request runs so the contact cannot change
        // mid-request; hideProgress reverses exactly these five calls.
        flagView.setEnabled(false);
        phoneInput.setEnabled(false);
        emailInput.setEnabled(false);
        switchTypeButton.setEnabled(false);
        registerButton.showProgress();
    }

    @Override
    public void hideProgress() {
        flagView.setEnabled(true);
        phoneInput.setEnabled(true);
        emailInput.setEnabled(true);
        switchTypeButton.setEnabled(true);
        registerButton.hideProgress();
    }

    /**
     * setInputValid and setConfirmEnabled both set the enabled state of the same register button,
     * so whichever is called last decides it.
     */
    @Override
    public void setInputValid(final boolean valid) {
        registerButton.setButtonEnabled(valid);
    }

    @Override
    public void setConfirmEnabled(final boolean visible) {
        registerButton.setButtonEnabled(visible);
    }

    @Override
    public void setSubmitEnabled(final boolean enabled) {
        // Controls only whether the code overlay accepts taps, not the register button.
        codeOverlay.setEnabled(enabled);
    }

    @Override
    public Observable<String> phoneTextChanges() {
        // startWith seeds the text side with what is already typed, so a value appears as soon as
        // the watcher emits instead of waiting for the next keystroke. For a watcher value "+7"
        // and text "9001234567", formatContact yields "+7 9001234567".
        return Observable
                .combineLatest(
                        new TextViewChangeObservable(phoneInput).startWith(phoneInput.getText().toString()),
                        phoneWatcher.phoneChanges(),
                        ConfirmationView::formatContact
                );
    }

    // Puts the country code in front of the phone number.
    private static String formatContact(final String phone, final String code) {
        // A single space separates the two parts, so an empty phone gives the code followed by a
        // trailing space.
        return String.format("%s %s", code, phone);
    }

    @Override
    public Observable<String> emailTextChanges() {
        // Email text is passed through as typed, with no seed value or formatting, unlike
        // phoneTextChanges.
        return new TextViewChangeObservable(emailInput);
    }

    @Override
    public void setTitle(@StringRes final int title) {
        this.titleView.setText(title);
    }

    @Override
    public void setSwitchText(@StringRes final int text) {
        switchTypeButton.setText(text);
    }

    @Override
    public void setOtherMethodAvailable(final boolean available) {
        // GONE removes the button from the layout when only one method is offered.
        switchTypeButton.setVisibility(available ? VISIBLE : GONE);
    }

    @Override
    public void setPhoneFieldVisible(final boolean visible) {
        phoneInput.setVisibility(visible ? VISIBLE : GONE);
        flagView.setVisibility(visible ? VISIBLE : GONE);
        codeView.setVisibility(visible ? VISIBLE : GONE);

        // Moving the cursor to the end when the field is shown lets typing continue after any text
        // already in it.
        if (visible) {
            phoneInput.setSelection(phoneInput.getText().length());
        }
    }

    @Override
    public void setEmailFieldVisible(final boolean visible) {
        // INVISIBLE rather than GONE keeps the email field's space in the layout while hidden,
        // unlike the phone fields.
        emailInput.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isValid() {
        // The result of presenter.onBackPressed is returned unchanged to the Validator caller.
        return presenter.onBackPressed();
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for this screen through ScreenNamed.
        return "Auth: Enter contact";
    }

    /**
     * Carries the presenter's Bundle alongside the standard view state; writeToParcel and the
     * Parcel constructor must keep the same order, superclass state first and then the bundle.
     */
    private static final class SavedState extends BaseSavedState {

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        final Bundle state;

        SavedState(final Parcelable superState) {
            super(superState);
            // Starts empty; onSaveInstanceState lets the presenter fill it.
            state = new Bundle();
        }

        SavedState(final Parcel source) {
            super(source);
            // Reading with this class's loader lets the bundle's contents be unparceled.
            state = source.readBundle(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(state);
        }
    }
}
