/*
 * Collects a numeric PIN for the sign-in screen and shows it as a row of dots plus the typed text.
 * Each text change runs normalizeInput, which trims or pads the text to the pin length and
 * refreshes filledDots. The dots, the text view and inputRelay are then updated, and the presenter
 * reads the relay through pinInput. setPresenter must run before the view is attached, because
 * attach, detach, the buttons, the toolbar and the dialogs all call the presenter, which in turn
 * drives the hint, progress state, button labels and visibility.
 */
package com.allenex.eventicious.ui.registration.signin;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.text.DigitsKeyListenerCompat;
import com.allenex.eventicious.text.TextWatcherAdapter;
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.view.DotsView;
import com.allenex.eventicious.ui.registration.common.AuthToolbarView;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.utils.ClipboardUtils;
import com.allenex.eventicious.utils.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Locale;

import ru.ptfrussia.R;

/**
 * The view of the sign in screen.
 */
final class SignInView extends ConstraintLayout implements ScreenNamed, AppearanceListener, Validator,
        SignInContract.View2 {

    @NonNull
    private final TextView titleView;

    @NonNull
    private final TextView valueView;

    @NonNull
    private final View contentView;

    @NonNull
    private final ProgressBar progressBar;

    @NonNull
    private final Button registerButton;

    @NonNull
    private final Button resendButton;

    @NonNull
    private final EditText inputView;

    @NonNull
    private final DotsView dotsView;

    @NonNull
    private final IdView idView;

    @NonNull
    private final AuthToolbarView toolbar;

    /**
     * Replays the latest token to each new subscriber. It starts as "" and, after the first text
     * change, holds text padded with spaces to the pin length.
     */
    @NonNull
    private final Relay<String> inputRelay = BehaviorRelay.createDefault("");

    @NonNull
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by setPresenter and used without a null check, so it has to be set before the view is
     * attached or any button is clicked.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    private SignInContract.Presenter presenter;

    @SuppressWarnings("NullableProblems")
    @Nullable
    private String screenName;

    /**
     * One entry per dot, true where that position is still blank. It starts empty, so until
     * setPinLength runs every typed character is cut off by normalizeInput.
     */
    private boolean[] filledDots = new boolean[0];

    public SignInView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                      @AttrRes final int defStyleAttr) {
        // Wrapping the context applies the sign-in theme to getContext(), and so to the layout
        // inflated below.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Registration_SignIn),
                attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_sign_in, this);

        contentView = findViewById(R.id.enter_id_content);
        dotsView = findViewById(R.id.enter_id_dots);
        idView = findViewById(R.id.enter_id_text);
        titleView = findViewById(R.id.enter_id_message_title);
        valueView = findViewById(R.id.enter_id_message_value);
        progressBar = findViewById(R.id.enter_id_progress);
        registerButton = findViewById(R.id.enter_id_register);
        registerButton.setOnClickListener(this::onRegisterClick);
        resendButton = findViewById(R.id.enter_id_resend_pin);
        resendButton.setOnClickListener(this::onResendClick);
        toolbar = findViewById(R.id.enter_id_toolbar);
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);

        inputView = findViewById(R.id.enter_id_input);
        // Swaps in a digits-only key listener as the field's sole input filter.
        inputView.setFilters(new InputFilter[] { DigitsKeyListenerCompat.getKeyListener(Locale.getDefault(), false, false) });
        inputView.setOnEditorActionListener(this::onEditorAction);
        inputView.setOnLongClickListener(view -> this.onInputLongClick(context, view));
        inputView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                // Trimming in normalizeInput edits the field's own text, which fires this watcher
                // again with the shorter text. That second pass needs no trim, so it stops there.
                // For example, with a pin length of 4, typing "12" gives the token "12  " and the
                // flags false, false, true, true.
                final String token = normalizeInput();

                dotsView.setDots(filledDots);
                idView.setText(token);
                inputRelay.accept(token);
            }
        });
    }

    public SignInView(@NonNull final Context context) {
        this(context, null);
    }

    public SignInView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, R.attr.contentStyle);
    }

    private void onRegisterClick(final View view) {
        presenter.onContinue();
    }

    private void onResendClick(final View view) {
        presenter.checkStatus();
    }

    private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Pushes the current token again on the keyboard's done action. Returning true marks
            // the action handled, so the default done handling is skipped.
            final String token = normalizeInput();

            inputRelay.accept(token);

            return true;
        }

        return false;
    }

    private boolean onInputLongClick(@NonNull final Context context, final View view) {
        final String content = ClipboardUtils.getText(context);

        // The paste menu only opens when the clipboard has text, but the long click is consumed
        // either way, so the field's own long-press handling never runs.
        if (content != null) {
            final PopupMenu menu = new PopupMenu(context, inputView, Gravity.TOP);

            menu.getMenuInflater().inflate(R.menu.m_paste_text, menu.getMenu());
            menu.setOnMenuItemClickListener(item -> pasteText(content, item));
            menu.show();
        }

        return true;
    }

    private boolean pasteText(@NonNull final String content, final MenuItem item) {
        // Appends the clipboard text to what is already typed; the watcher then cuts anything past
        // the pin length.
        inputView.setText(String.format("%s%s", inputView.getText().toString(), content));

        return true;
    }

    void setPresenter(@NonNull final SignInContract.Presenter presenter) {
        this.presenter = presenter;
    }

    AuthUi.Toolbar2.ToolbarView getToolbar() {
        return toolbar;
    }

    private boolean onToolbarMenuItemClick(final MenuItem item) {
        if (item.getItemId() == R.id.menu_skip) {
            KeyboardUtils.hideKeyboard(findFocus());

            presenter.skip();

            return true;
        }

        return false;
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
        // The subscription is kept in disposables, so clearing them in onViewDisappeared ends it.
        disposables.add(ViewUtils.observeVisibility(contentView).subscribe());
        KeyboardUtils.focusAndShowKeyboard(inputView);
    }

    @Override
    public void onViewDisappeared() {
        disposables.clear();
    }

    @NonNull
    @Override
    public Observable<String> pinInput() {
        // Subscribers get the current token first, then each new one.
        return inputRelay;
    }

    @Override
    public void showInfo(@NonNull final String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void showHint(@NonNull final String message) {
        // An empty message hides both the title and value views; any other text shows both.
        titleView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        valueView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        valueView.setText(message);
    }

    @Override
    public void setPinLength(final int dotsCount) {
        // A fresh array drops the old flags. normalizeInput then cuts the text to the new length
        // and sets every flag before the dots are redrawn. Its returned token is unused here.
        filledDots = new boolean[dotsCount];

        normalizeInput();
        dotsView.setDots(filledDots);
    }

    @Override
    public void setRegisterVisible(final boolean visible) {
        registerButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showTitle(@StringRes final int value) {
        registerButton.setText(value);
    }

    @Override
    public void setResendVisible(final boolean visible) {
        resendButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setResendEnabled(final boolean enabled) {
        resendButton.setEnabled(enabled);
    }

    @Override
    public void showMessageFormatted(final int messageId, final Object... args) {
        resendButton.setText(getResources().getString(messageId, args));
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        // Input stays disabled and the text dimmed to 30% opacity until hideProgress restores
        // both.
        inputView.setEnabled(false);
        idView.setAlpha(0.3F);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(GONE);
        inputView.setEnabled(true);
        idView.setAlpha(1F);
    }

    @Override
    public void showMessageAction(@StringRes final int message,
                                  @Nullable final Runnable callback) {
        // OK runs the callback, or does nothing when it is null.
        new Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.common_ok, (dialog, which) -> runCallback(callback, dialog, which))
                .show();
    }

    private static void runCallback(@Nullable final Runnable callback,
                                    final DialogInterface dialog,
                                    final int which) {
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void showPremoderation() {
        new Builder(getContext())
                .setMessage(R.string.auth_confirm_status_pending)
                .setPositiveButton(R.string.common_ok, this::onPendingDialogOk)
                .show();
    }

    private void onPendingDialogOk(final DialogInterface dialog, final int which) {
        // Same presenter call as the toolbar's skip item, but the keyboard is not hidden first.
        presenter.skip();
    }

    @Override
    public void showSent() {
        // Clearing the text fires the watcher, which marks every dot blank and pushes a token made
        // only of spaces.
        inputView.setText("");
    }

    @Override
    public void retry() {
        KeyboardUtils.showKeyboard(inputView);
    }

    @Override
    public boolean isValid() {
        // The result comes from the presenter's onBackPressed, after the keyboard is hidden.
        KeyboardUtils.hideKeyboard(findFocus());

        return presenter.onBackPressed();
    }

    /**
     * Cuts the input to the dots count, pads it with spaces and marks the empty positions.
     */
    @NonNull
    private String normalizeInput() {
        Editable input = inputView.getText();

        // Longer text is cut in place; with 4 dots, "123456" becomes "1234".
        if (input.length() > filledDots.length) {
            input = input.replace(filledDots.length, input.length(), "");
        }

        // Shorter text is padded with spaces, so the result always has exactly filledDots.length
        // characters and charAt below stays in range.
        final String result = input.length() < filledDots.length ?
            (input.toString() + TextUtils.join("", Collections.nCopies(filledDots.length - input.length(), " "))) :
                input.toString();

        // A space marks a blank position: "7" with 3 dots gives "7  " and the flags false, true,
        // true.
        for (int i = 0; i < filledDots.length; i++) {
            filledDots[i] = result.charAt(i) == ' ';
        }

        return result;
    }

    @Nullable
    @Override
    public String getScreenName() {
        // Null until showInfo supplies a name.
        return screenName;
    }
}
