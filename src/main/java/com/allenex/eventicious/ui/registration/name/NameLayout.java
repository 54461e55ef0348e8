/*
 * A ConstraintLayout for the registration step where the user types a name. It inflates v_reg_name
 * under a registration theme and forwards Next clicks, the keyboard Done action and toolbar menu
 * items to the presenter. setPresenter must run before the view is attached to a window, because
 * onAttachedToWindow hands this view to presenter.attachView and onDetachedFromWindow calls
 * presenter.detachView. The presenter then drives the screen through the NameView methods: it
 * enables Next, locks input during requests and shows error dialogs whose OK button sends the
 * error type back. The embedded social sign-in view gets its own presenter, and activity results
 * are passed on to it.
 */
package com.allenex.eventicious.ui.registration.name;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.services.auth.AuthError;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.navigation.ActivityHost.ActivityResultListener;
import com.allenex.eventicious.ui.common.transition.Transition;
import com.allenex.eventicious.ui.common.util.TextViewChangeObservable;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.widget.ProgressButton;
import com.allenex.eventicious.ui.registration.common.AuthErrorsKt;
import com.allenex.eventicious.ui.registration.common.AuthToolbarView;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.registration.social.SocialAuthContract;
import com.allenex.eventicious.utils.KeyboardUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import ru.ptfrussia.R;

/**
 * The layout for the screen for entering of user last name.
 */
final class NameLayout extends ConstraintLayout
        implements ScreenNamed, Transition.AppearanceListener, Validator,
        ActivityResultListener, RegName.NameView {

    /**
     * Set by setPresenter and read without a null check by the attach, detach, click, editor,
     * menu, dialog and isValid paths, so it must be set before any of them run.
     */
    private RegName.NamePresenter presenter;
    /**
     * Holds only the visibility subscription made in onViewAppeared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final EditText nameInput;
    private final ProgressButton nextButton;
    private final AuthToolbarView toolbar;
    private final View contentView;
    private final SocialAuthContract.View2 socialView;

    public NameLayout(Context context) {
        this(context, null);
    }

    public NameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.contentStyle);
    }

    public NameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped in the registration name theme, so the inflated children and
        // later getContext() calls, such as the one that builds the error dialog, use that theme.
        // The two shorter constructors pass R.attr.contentStyle as the default style attribute.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Registration_Name), attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_reg_name, this);

        // requireViewById throws if the content view is missing from the layout, while the
        // findViewById lookups below would return null instead.
        contentView = ViewCompat.requireViewById(this, R.id.reg_name_content);
        nameInput = findViewById(R.id.reg_name_input);

        nextButton = findViewById(R.id.reg_name_button);
        nextButton.setOnClickListener(this::onNextClicked);

        toolbar = findViewById(R.id.reg_name_toolbar);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClicked);

        nameInput.setOnEditorActionListener(this::onEditorAction);

        socialView = findViewById(R.id.reg_name_social);
    }

    private void onNextClicked(View ignored) {
        presenter.onNextClicked();
    }

    /**
     * Only IME_ACTION_DONE with non-blank trimmed text starts the search. For example, "  Lee "
     * proceeds while "   " does nothing. The method returns true for every action, so the editor
     * never falls back to its default action handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        final boolean isNextAction = (actionId == EditorInfo.IME_ACTION_DONE);

        if (isNextAction && !TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            presenter.onNextClicked();
        }

        return true;
    }

    /**
     * Must be called before the layout is attached, since attaching calls
     * presenter.attachView(this).
     */
    void setPresenter(RegName.NamePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The social sign-in subview keeps its own presenter; this layout only passes it through.
     */
    void setSocialPresenter(SocialAuthContract.Presenter presenter) {
        socialView.setPresenter(presenter);
    }

    /**
     * Exposes the toolbar under its AuthUi.Toolbar2.ToolbarView type, so callers can set it up
     * without reaching into the layout.
     */
    AuthUi.Toolbar2.ToolbarView getToolbarView() {
        return toolbar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView();
    }

    @Override
    public void onViewAppeared() {
        // Subscribes to visibility until onViewDisappeared clears it.
        disposables.add(
                ViewUtils.observeVisibility(contentView)
                        .subscribe()
        );

        // The keyboard is raised only once the appearance transition has finished, not at
        // construction.
        KeyboardUtils.showKeyboard(nameInput);
    }

    @Override
    public void onViewDisappeared() {
        disposables.clear();
    }

    @Override
    public Observable<String> nameInput() {
        // Each call wraps the same EditText in a new observable. NamePresenterImpl.attachView
        // calls it twice, giving two independent subscriptions.
        return new TextViewChangeObservable(nameInput);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setButtonEnabled(enabled);
    }

    @Override
    public void lockInput() {
        // lockInput and unlockInput mirror each other: they switch the social view and the name
        // field off and on, set the field's alpha to 0.5 or 1, and show or hide the button
        // progress.
        socialView.setEnabled(false);
        nameInput.setEnabled(false);
        nameInput.setAlpha(0.5f);

        nextButton.showProgress();
    }

    @Override
    public void unlockInput() {
        socialView.setEnabled(true);
        nameInput.setEnabled(true);
        nameInput.setAlpha(1f);

        nextButton.hideProgress();
    }

    @Override
    public void clearInput() {
        nameInput.setText("");
    }

    @Override
    public void showError(AuthError error) {
        // The builder uses the themed context, and AuthErrorsKt.showAuthError fills in the dialog
        // content from the error.
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());

        AuthErrorsKt.showAuthError(builder, error);

        builder.setCancelable(true);
        // Only pressing OK reports the error type to the presenter. Dismissing the cancelable
        // dialog by back press or an outside tap does not call onErrorDismissed.
        builder.setPositiveButton(R.string.common_ok, (di, which) -> onErrorDismissed(error, di, which));
        builder.show();
    }

    private void onErrorDismissed(AuthError error, DialogInterface dialog, int which) {
        // The dialog and button arguments are not consulted; only the error's type is passed on.
        presenter.handleAuthError(error.getType());
    }

    private boolean onMenuItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            // The skip menu item skips registration, and the exit item calls skip; the keyboard is
            // hidden first in both.
            case R.id.menu_skip: {
                KeyboardUtils.hideKeyboard(findFocus());
                presenter.skipRegistration();
                return true;
            }

            case R.id.menu_exit: {
                KeyboardUtils.hideKeyboard(findFocus());
                presenter.skip();
                return true;
            }
        }

        // Ids other than skip and exit return false, so the toolbar treats them as not handled.
        return false;
    }

    @Override
    public boolean isValid() {
        // The keyboard is hidden before the presenter's answer is returned as this validator's
        // result. NamePresenterImpl.onBackPressed always answers false.
        KeyboardUtils.hideKeyboard(findFocus());
        return presenter.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the social view, which handles the result of the social login
        // flow.
        socialView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getScreenName() {
        // A fixed screen name reported through ScreenNamed for analytics.
        return "Auth: Enter last name";
    }
}
