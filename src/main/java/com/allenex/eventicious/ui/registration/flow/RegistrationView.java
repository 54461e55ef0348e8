/*
 * Shows the registration intro screen inside a ConstraintLayout that uses the registration theme
 * and a fixed layout, and forwards its button and toolbar clicks to a presenter. The presenter
 * must be set before the view is attached to a window, because onAttachedToWindow and every click
 * handler call it without a null check. Window attach and detach bound the presenter's
 * subscriptions. The presenter sends the texts, the login label and the register button's
 * visibility back through the ScreenView methods.
 */
package com.allenex.eventicious.ui.registration.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.registration.common.AuthToolbarView;
import com.allenex.eventicious.ui.registration.common.AuthUi;

import ru.ptfrussia.R;

final class RegistrationView extends ConstraintLayout implements ScreenNamed, Validator, RegistrationContract.ScreenView {

    private final TextView titleView;

    private final TextView contentView;

    private final Button loginButton;

    private final Button registerButton;

    private final AuthToolbarView toolbar;

    /**
     * Assigned by setPresenter and null until then; a window attach or a click before that throws
     * NullPointerException.
     */
    private RegistrationContract.ScreenPresenter presenter;

    public RegistrationView(final Context context) {
        // Both shorter constructors chain down to the three-argument one, which uses contentStyle
        // as the default style attribute.
        this(context, null);
    }

    public RegistrationView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, R.attr.contentStyle);
    }

    @SuppressWarnings("unused")
    public RegistrationView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        // Because the context is wrapped in the registration theme, the default style lookup and
        // the inflated children resolve attributes from that theme instead of the caller's.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Registration), attrs, defStyle);

        // getContext() here returns the themed wrapper, so the layout inflates with the
        // registration theme; the findViewById lookups below work only after this call adds the
        // children.
        inflate(getContext(), R.layout.v_reg_info, this);

        titleView = findViewById(R.id.registration_text_title);
        contentView = findViewById(R.id.registration_text_content);
        loginButton = findViewById(R.id.registration_button_login);
        // The listeners are wired once but read the presenter field at click time, so a presenter
        // set later still receives the clicks.
        loginButton.setOnClickListener(v -> onLoginClick(v));
        registerButton = findViewById(R.id.registration_button_register);
        registerButton.setOnClickListener(v -> onRegisterClick(v));
        toolbar = findViewById(R.id.registration_toolbar);
        toolbar.setOnMenuItemClickListener(i -> onMenuItemClick(i));
    }

    private void onLoginClick(final View v) {
        presenter.onLoginClicked();
    }

    private void onRegisterClick(final View v) {
        presenter.onRegisterClicked();
    }

    void setPresenter(final RegistrationContract.ScreenPresenter presenter) {
        this.presenter = presenter;
    }

    void setToolbarPresenter(final AuthUi.Toolbar2.ToolbarPresenter presenter) {
        toolbar.setPresenter(presenter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each window attach starts fresh subscriptions and onDetachedFromWindow clears them, so
        // moving the view in and out of a window resubscribes cleanly.
        presenter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        presenter.detach();
    }

    @Override
    public boolean isValid() {
        // Delegates to the presenter's back handling, so a validity check also logs an analytics
        // reset; RegistrationPresenter answers false.
        return presenter.onBackPressed();
    }

    @Override
    public void setLoginText(@StringRes final int textId) {
        loginButton.setText(textId);
    }

    @Override
    public void setRegisterVisible(final boolean visible) {
        // GONE rather than INVISIBLE takes the button out of layout, so nothing keeps space for
        // it.
        registerButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInfo(final String title, final String text) {
        titleView.setText(title);
        contentView.setText(text);
    }

    @Override
    public void showDefaultInfo() {
        titleView.setText(R.string.auth_title);
        contentView.setText(R.string.auth_info_text);
    }

    private boolean onMenuItemClick(final MenuItem item) {
        // Returning true marks the item as handled; an unknown id returns false so the click is
        // left to other listeners.
        switch (item.getItemId()) {
            // The exit item skips to the event list; the skip item skips registration, as the
            // presenter methods do.
            case R.id.menu_exit:
                presenter.skip();
                return true;
            case R.id.menu_skip:
                presenter.skipRegistration();
                return true;
            default:
                return false;
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        // A fixed name reported through ScreenNamed, whatever the event or its customized title.
        return "Auth: Got an ID?";
    }
}
