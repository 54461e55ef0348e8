/*
 * Onboarding screen view, inflated from v_welcome under the event theme. When attached it passes
 * itself to the presenter, which first calls showWelcomeAnimation. When the chained welcome
 * animation finishes, the view asks the presenter to loadInfo. The presenter's showInfo call then
 * hides the welcome panel and fades in the onboarding text. The Continue and Skip buttons forward
 * to the presenter, which must be set before attach.
 */
package com.allenex.eventicious.ui.registration.onboarding;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.util.ViewAnimationRx;
import com.allenex.eventicious.ui.common.util.ViewAnimations;

import io.reactivex.disposables.CompositeDisposable;

import ru.ptfrussia.R;

/**
 * Onboarding screen
 */
final class OnboardingLayout extends ConstraintLayout
        implements ScreenNamed, OnboardingContract.OnboardingView {

    private final View welcomeView;
    private final View welcomeIcon;
    private final View welcomeTitle;
    private final View onboardingView;
    private final TextView onboardingTitle;
    private final TextView onboardingSubtitle;

    private OnboardingContract.OnboardingPresenter presenter;
    /**
     * Holds the welcome animation chain. Clearing it on detach disposes the chain, so
     * onWelcomeAnimationEnd is not called after the view is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public OnboardingLayout(Context context) {
        this(context, null);
    }

    public OnboardingLayout(Context context, AttributeSet attrs) {
        // Zero means no default style attribute is looked up.
        this(context, attrs, 0);
    }

    public OnboardingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Event), attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_welcome, this);

        welcomeView = findViewById(R.id.welcome_view);
        welcomeIcon = findViewById(R.id.welcome_view_icon);
        welcomeTitle = findViewById(R.id.welcome_view_title);

        onboardingView = findViewById(R.id.welcome_onboarding_view);
        onboardingTitle = findViewById(R.id.welcome_onboarding_title);
        onboardingSubtitle = findViewById(R.id.welcome_onboarding_subtitle);

        View continueButton = findViewById(R.id.welcome_onboarding_continue_button);
        continueButton.setOnClickListener(this::onContinueClicked);

        View skipButton = findViewById(R.id.welcome_onboarding_skip_button);
        skipButton.setOnClickListener(this::onSkipClicked);
    }

    private void onContinueClicked(View ignored) {
        presenter.onContinueClicked();
    }

    private void onSkipClicked(View ignored) {
        presenter.onSkipClicked();
    }

    void setPresenter(OnboardingContract.OnboardingPresenter presenter) {
        this.presenter = presenter;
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
        disposables.clear();
    }

    @Override
    public void showWelcomeAnimation() {
        // The onboarding panel is hidden and the icon and title start fully transparent, so
        // nothing shows before the slide-ins.
        onboardingView.setVisibility(INVISIBLE);
        welcomeView.setVisibility(VISIBLE);

        welcomeIcon.setAlpha(0f);
        welcomeTitle.setAlpha(0f);

        // Each andThen step starts only after the previous animation completes: the icon slides
        // in, then the title, then the icon slides out with an extra 1500 argument, then the
        // title. Only after all four does loadInfo run.
        disposables.add(
                ViewAnimationRx.slideIn(welcomeIcon)
                        .andThen(ViewAnimationRx.slideIn(welcomeTitle))
                        .andThen(ViewAnimationRx.slideOut(welcomeIcon, 1500))
                        .andThen(ViewAnimationRx.slideOut(welcomeTitle))
                        .subscribe(this::onWelcomeAnimationEnd)
        );
    }

    private void onWelcomeAnimationEnd() {
        presenter.loadInfo();
    }

    @Override
    public void showInfo(EventStrings.OnboardingInfo onboardingInfo) {
        // Built-in texts replace the info only when both title and text are empty; if either is
        // set, both come from the info, even if that leaves one line blank.
        if (TextUtils.isEmpty(onboardingInfo.getTitle()) && TextUtils.isEmpty(onboardingInfo.getText())) {
            onboardingTitle.setText(R.string.onboarding_welcome_title_2);
            onboardingSubtitle.setText(R.string.onboarding_welcome_subtitle);
        } else {
            onboardingTitle.setText(onboardingInfo.getTitle());
            onboardingSubtitle.setText(onboardingInfo.getText());
        }

        // The welcome panel disappears at once while the onboarding panel fades in, with no
        // completion callback.
        welcomeView.setVisibility(INVISIBLE);
        ViewAnimations.fadeIn(onboardingView, ViewAnimations.NO_OP);
    }

    @Override
    public String getScreenName() {
        return "Onboard: One more thing";
    }
}
