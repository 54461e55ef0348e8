/*
 * Name-entry step of registration: a themed layout with first and last name fields and a Continue
 * button. NamePresenter reads the fields through firstNameChanges and lastNameChanges. Continue
 * taps, the keyboard Done action, the skip menu item and back navigation through isValid all go to
 * the presenter. The presenter must be set before the view is attached, because attach and detach
 * call it directly.
 */
package com.allenex.eventicious.ui.registration.name2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener;
import com.allenex.eventicious.ui.common.util.TextViewChangeObservable;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.registration.common.AuthToolbarView;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.utils.KeyboardUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import ru.ptfrussia.R;

final class NameView extends ConstraintLayout implements
        ScreenNamed,
        AppearanceListener,
        Validator,
        NameContract.View2 {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Button continueButton;
    private final AuthToolbarView toolbar;
    private final EditText lastNameInput;
    private final EditText firstNameInput;

    private NameContract.Presenter presenter;

    public NameView(final Context context) {
        this(context, null);
    }

    public NameView(final Context context, final AttributeSet attrs) {
        // Falls back to the contentStyle theme attribute for default styling.
        this(context, attrs, R.attr.contentStyle);
    }

    public NameView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // The registration theme wraps the caller's context, so the layout inflated through
        // getContext() picks it up.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Registration), attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_reg_signup_name, this);

        continueButton = findViewById(R.id.reg_signup_name_button_continue);
        continueButton.setOnClickListener(this::onContinueClick);

        toolbar = findViewById(R.id.reg_signup_name_toolbar);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        lastNameInput = findViewById(R.id.reg_signup_name_last);
        firstNameInput = findViewById(R.id.reg_signup_name_first);
        firstNameInput.setOnEditorActionListener(this::onEditorAction);

        // A boolean resource decides whether the last name field is shown at all; it is read once,
        // at construction.
        lastNameInput.setVisibility(getContext().getResources().getBoolean(R.bool.reg_signup_hide_last_name) ? GONE : VISIBLE);
    }

    private void onContinueClick(final View view) {
        presenter.onContinue();
    }

    /**
     * Done triggers Continue only when both trimmed fields are non-empty, so first "Ann" with last
     * "  " does nothing. The method returns true for every action, so the default editor handling
     * never runs.
     */
    private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final boolean firstNamePresent = !TextUtils.isEmpty(firstNameInput.getText().toString().trim());
            final boolean lastNamePresent = !TextUtils.isEmpty(lastNameInput.getText().toString().trim());

            if (firstNamePresent && lastNamePresent) {
                presenter.onContinue();
            }
        }

        return true;
    }

    void setPresenter(final NameContract.Presenter presenter) {
        this.presenter = presenter;
    }

    AuthUi.Toolbar2.ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the presenter's name subscription and prefill; the presenter must be
        // set first.
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the presenter clear its subscription to this view's text streams.
        presenter.detachView();
    }

    @Override
    public void onViewAppeared() {
        // The visibility subscription runs until onViewDisappeared; the keyboard opens on the
        // first name field each time the screen appears.
        disposables.add(ViewUtils.observeVisibility(this).subscribe());
        KeyboardUtils.show(firstNameInput);
    }

    @Override
    public void onViewDisappeared() {
        disposables.clear();
    }

    @Override
    public void setContinueEnabled(final boolean enabled) {
        // Called by the presenter each time the combined name changes.
        continueButton.setEnabled(enabled);
    }

    @Override
    public Observable<String> firstNameChanges() {
        return new TextViewChangeObservable(firstNameInput);
    }

    @Override
    public Observable<String> lastNameChanges() {
        return new TextViewChangeObservable(lastNameInput);
    }

    @Override
    public void prefillLastName(final String name) {
        // Prefills only an empty field, so text the user already typed survives a reattach.
        if (TextUtils.isEmpty(lastNameInput.getText())) {
            lastNameInput.setText(name);
        }
    }

    private boolean onMenuItemClick(final MenuItem item) {
        // Only the skip item is handled; the keyboard is hidden before skipRegistration leaves the
        // flow.
        if (item.getItemId() == R.id.menu_skip) {
            KeyboardUtils.hide(this);
            presenter.skipRegistration();
            return true;
        }

        return false;
    }

    @Override
    public boolean isValid() {
        // Hides the keyboard, then returns the presenter's back-press result to the Validator
        // caller.
        KeyboardUtils.hide(this);
        return presenter.onBackPressed();
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for this screen through ScreenNamed.
        return "Auth: Enter first name";
    }
}
