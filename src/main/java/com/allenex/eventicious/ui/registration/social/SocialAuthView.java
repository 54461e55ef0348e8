/*
 * Shows up to three social login buttons and forwards their clicks, activity results and
 * attach/detach to its presenter. It starts hidden and becomes visible only when the presenter
 * calls setViewVisible. In the layout editor's edit mode all buttons are shown and the presenter
 * is never called, since none is set there. Outside edit mode, setPresenter must run before the
 * view is attached.
 */
package com.allenex.eventicious.ui.registration.social;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import ru.ptfrussia.R;

/**
 * The view of the social network authorization button list.
 */
public final class SocialAuthView extends ConstraintLayout
        implements SocialAuthContract.View2 {

    @NonNull
    private final View facebookButton;

    @NonNull
    private final View vkontakteButton;

    @NonNull
    private final View linkedInButton;

    @SuppressWarnings("NullableProblems")
    @NonNull
    private SocialAuthContract.Presenter presenter;

    public SocialAuthView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialAuthView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Hidden until the presenter reports at least one available registration type.
        setVisibility(View.GONE);
        inflate(getContext(), R.layout.v_auth_social, this);

        // requireViewById throws if the id is missing from the inflated layout, so a layout
        // lacking any of the buttons fails here.
        facebookButton = ViewCompat.requireViewById(this, R.id.auth_social_facebook);
        facebookButton.setOnClickListener(view -> onFacebookClick(view));

        vkontakteButton = ViewCompat.requireViewById(this, R.id.auth_social_vkontakte);
        vkontakteButton.setOnClickListener(view -> onVkontakteClick(view));

        linkedInButton = ViewCompat.requireViewById(this, R.id.auth_social_linkedin);
        linkedInButton.setOnClickListener(view -> onLinkedInClick(view));

        // Edit mode is the layout preview; all buttons are shown there so the design can be seen
        // without a presenter.
        if (isInEditMode()) {
            setFacebookButtonVisible(true);
            setVkontakteButtonVisible(true);
            setLinkedInButtonVisible(true);
        }
    }

    private void onFacebookClick(final View view) {
        presenter.onFacebookClick();
    }

    private void onVkontakteClick(final View view) {
        presenter.onVkontakteClick();
    }

    private void onLinkedInClick(final View view) {
        presenter.onLinkedInClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in edit mode because no presenter is set there.
        if (!isInEditMode()) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            presenter.detachView();
        }
    }

    @Override
    public void setPresenter(@NonNull final SocialAuthContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setViewVisible(final boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setFacebookButtonVisible(final boolean visible) {
        facebookButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVkontakteButtonVisible(final boolean visible) {
        vkontakteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLinkedInButtonVisible(final boolean visible) {
        linkedInButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Enabling or disabling the container also sets each button, and the presenter relies on
        // this to block further clicks while a login runs.
        super.setEnabled(enabled);

        facebookButton.setEnabled(enabled);
        vkontakteButton.setEnabled(enabled);
        linkedInButton.setEnabled(enabled);
    }
}
