/*
 * Presenter for onboarding: attaching a view starts the welcome animation. loadInfo is triggered
 * when that animation ends, and for each onboarding info it checks the current profile's
 * completion, either leaving onboarding or showing the info.
 */
package com.allenex.eventicious.ui.registration.onboarding;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.ui.profile.edit.ProfileCompletion;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

final class OnboardingPresenterImpl implements OnboardingContract.OnboardingPresenter {

    private final OnboardingContract.OnboardingModel model;
    private final OnboardingContract.OnboardingNavigator navigator;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private OnboardingContract.OnboardingView view;

    OnboardingPresenterImpl(OnboardingContract.OnboardingModel model,
                                    OnboardingContract.OnboardingNavigator navigator) {
        this.model = model;
        this.navigator = navigator;
    }

    @Override
    public void attachView(OnboardingContract.OnboardingView view) {
        this.view = view;
        view.showWelcomeAnimation();
    }

    @Override
    public void detachView() {
        view = null;
        disposables.clear();
    }

    @Override
    public void loadInfo() {
        disposables.add(
                model.getOnboardingInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleInfo)
        );
    }

    private void handleInfo(EventStrings.OnboardingInfo onboardingInfo) {
        // firstElement().blockingGet() waits on the calling thread, here the main thread after
        // observeOn, and yields null if no profile is emitted.
        Profile2 profile = model.getProfile().firstElement().blockingGet();
        // A missing profile counts as 0 percent. For example, a 100 percent profile leaves via
        // onSkipClicked, while 80 percent shows the info.
        int profileCompletion = profile == null ? 0 : new ProfileCompletion().percentComplete(profile);
        if (profileCompletion == 100) {
            onSkipClicked();
        } else if (view != null) {
            view.showInfo(onboardingInfo);
        }
    }

    @Override
    public void onContinueClicked() {
        navigator.openEditProfile();
    }

    @Override
    public void onSkipClicked() {
        navigator.goBack();
    }
}
