/*
 * Android layout for the quickstart screen: it inflates the profile card, forwards taps and
 * toolbar menu items to the presenter, and carries out the presenter's display calls. Attaching to
 * the window calls attachView and detaching calls detachView, so the presenter must be set before
 * the view is attached. One LoadingView serves as both the loading spinner and the retry overlay.
 * During edit, the edit button swaps its icon for a separate spinner.
 */
package com.allenex.eventicious.ui.registration.quickstart;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.services.auth.AuthError;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.view.LoadingView;
import com.allenex.eventicious.ui.common.widget.ImageView;
import com.allenex.eventicious.ui.common.widget.ProgressButton;
import com.allenex.eventicious.ui.registration.common.AuthErrorsKt;
import com.allenex.eventicious.ui.registration.common.AuthToolbarView;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.squareup.picasso.Picasso;

import ru.ptfrussia.R;

final class QuickstartView extends ConstraintLayout implements ScreenNamed, Validator, QuickstartContract.View {

    private final TextView nameView;
    private final ImageView photoView;
    private final TextView companyView;
    private final TextView positionView;
    private final ViewGroup contentContainer;
    private final ProgressBar signInProgress;
    private final AuthToolbarView toolbar;
    private final ProgressButton loginButton;
    private final ImageButton editButton;
    private final View changeUserView;
    private final LoadingView loadingView;

    /**
     * Set through setPresenter; every click handler and both window callbacks dereference it
     * without a null check, so it has to be set first.
     */
    private QuickstartContract.Presenter presenter;

    public QuickstartView(final Context context) {
        this(context, null);
    }

    public QuickstartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here; the layout is inflated into this view itself, so the
     * findViewById lookups below search it.
     */
    public QuickstartView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_quickstart, this);

        nameView = findViewById(R.id.quickstart_card_name);
        photoView = findViewById(R.id.quickstart_card_photo);
        companyView = findViewById(R.id.quickstart_card_company);
        positionView = findViewById(R.id.quickstart_card_position);
        contentContainer = findViewById(R.id.quickstart_card_content);
        signInProgress = findViewById(R.id.quickstart_signin_progress);
        toolbar = findViewById(R.id.quickstart_card_toolbar);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        loginButton = findViewById(R.id.quickstart_card_login);
        loginButton.setOnClickListener(this::onSignInClick);
        editButton = findViewById(R.id.quickstart_card_edit);
        editButton.setOnClickListener(this::onEditClick);
        changeUserView = findViewById(R.id.quickstart_change_user);
        changeUserView.setOnClickListener(this::onChangeUserClick);
        loadingView = findViewById(R.id.quickstart_loading_view);
        loadingView.setOnClickListener(this::onLoadingClick);
    }

    /**
     * Ids 1 and 2 are the values onButtonClick switches on to choose login or edit progress.
     */
    private void onSignInClick(final View v) {
        presenter.onButtonClick(1);
    }

    private void onEditClick(final View v) {
        presenter.onButtonClick(2);
    }

    private void onChangeUserClick(final View view) {
        presenter.onSkip();
    }

    /**
     * The loading view is tappable for retry; the presenter shows it as an error overlay after a
     * failed load.
     */
    private void onLoadingClick(final View v) {
        presenter.onRetry();
    }

    /**
     * The skip menu item skips registration and the exit item skips, as wired here.
     */
    private boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_skip:
                presenter.skipRegistration();
                return true;
            case R.id.menu_exit:
                presenter.skip();
                return true;
            default:
                return false;
        }
    }

    void setPresenter(final QuickstartContract.Presenter presenter) {
        this.presenter = presenter;
    }

    void setToolbarPresenter(final AuthUi.Toolbar2.ToolbarPresenter presenter) {
        toolbar.setPresenter(presenter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching the view starts its subscriptions; detaching clears them via detachView.
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the presenter's subscriptions; the presenter keeps its cached card for the next
        // attach.
        presenter.detachView();
    }

    @Override
    public void setName(final String name) {
        nameView.setText(name);
    }

    @Override
    public void setPhoto(final String imageUrl) {
        // Cancels any earlier request for this image view, so an older load that finishes late
        // cannot replace the new photo.
        Picasso.get().cancelRequest(photoView);

        // A null or empty URL shows the avatar drawable directly. Otherwise the avatar is both the
        // placeholder and the fallback on a failed load, and the image is scaled to fill the view
        // and cropped.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar)
                    .fit()
                    .centerCrop()
                    .into(photoView);
        } else {
            photoView.setImageResource(R.drawable.avatar);
        }
    }

    @Override
    public void setUserInfo(final String company, final String position) {
        setTextOrHide(companyView, company);
        setTextOrHide(positionView, position);
    }

    @Override
    public void showContent() {
        contentContainer.setVisibility(VISIBLE);
    }

    @Override
    public void hideContent() {
        // INVISIBLE keeps the card's space in the layout while loading, unlike setTextOrHide,
        // which uses GONE.
        contentContainer.setVisibility(INVISIBLE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(INVISIBLE);
        loadingView.hideLoading();
    }

    @Override
    public void setChangeUserEnabled(final boolean enabled) {
        // Uses setClickable, here and in setLoginEnabled and setEditEnabled, so taps are ignored
        // while the presenter has the controls locked.
        changeUserView.setClickable(enabled);
    }

    @Override
    public void showLoginProgress() {
        loginButton.showProgress();
    }

    @Override
    public void hideLoginProgress() {
        loginButton.hideProgress();
    }

    @Override
    public void setLoginEnabled(final boolean enabled) {
        loginButton.setClickable(enabled);
    }

    @Override
    public void showEditProgress() {
        // The pen icon is removed so the separate spinner appears in its place; hideEditProgress
        // restores the icon and collapses the spinner with GONE.
        editButton.setImageDrawable(null);
        signInProgress.setVisibility(VISIBLE);
    }

    @Override
    public void hideEditProgress() {
        editButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_pen_24));
        signInProgress.setVisibility(GONE);
    }

    @Override
    public void setEditEnabled(final boolean enabled) {
        editButton.setClickable(enabled);
    }

    @Override
    public void showError(final AuthError authError) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        AuthErrorsKt.showAuthError(builder, authError);
        // The dialog can be cancelled with back or a tap outside; then the OK handler never runs
        // and the presenter is not told the error type.
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> this.onErrorDialogOk(authError, dialog, which));
        builder.show();
    }

    private void onErrorDialogOk(final AuthError authError, final DialogInterface dialog, final int which) {
        // Only this OK path reports the error type, which for MODERATION may lead the presenter to
        // open the menu.
        presenter.onAuthError(authError.getType());
    }

    @Override
    public void showLoadingOverlay() {
        // This overlay and showLoading share one LoadingView, in its error state and its loading
        // state respectively; each hide method makes it INVISIBLE.
        loadingView.setVisibility(VISIBLE);
        loadingView.showError();
    }

    @Override
    public void hideLoadingOverlay() {
        loadingView.setVisibility(INVISIBLE);
        loadingView.hideError();
    }

    /**
     * Null or empty text collapses the row with GONE, so a missing company or position leaves no
     * gap.
     */
    private static void setTextOrHide(final TextView textView, final String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public boolean isValid() {
        // Reuses the presenter's back handling, which logs and always returns false.
        return presenter.onBackPressed();
    }

    @Override
    public String getScreenName() {
        // Fixed screen name reported through ScreenNamed.
        return "Auth: Sign in as";
    }
}
