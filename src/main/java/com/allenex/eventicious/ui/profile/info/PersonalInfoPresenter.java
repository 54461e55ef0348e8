/*
 * Drives the personal information view through one CompositeDisposable. attach sets the chrome
 * once. onViewAppeared subscribes to the title and info on the IO scheduler and delivers them on
 * the main thread. onViewDisappeared or detach ends those subscriptions, and a load error is only
 * logged, leaving whatever text was shown.
 */
package com.allenex.eventicious.ui.profile.info;

import com.allenex.eventicious.logging.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * In onboarding the screen shows Continue and no toolbar; from the menu it shows the toolbar and
 * no Continue. Both leave the screen by going back: after sign-in that is the screen the sign-in
 * was for, from the menu it is the menu.
 */
final class PersonalInfoPresenter implements PersonalInfoContract.Presenter {

    private final boolean fromMenu;
    private final PersonalInfoContract.Model model;
    private final PersonalInfoContract.Navigator navigator;
    /**
     * clear, not dispose, is used on it, so the presenter can subscribe again the next time the
     * view appears.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private PersonalInfoContract.View view;

    PersonalInfoPresenter(final boolean fromMenu,
                          final PersonalInfoContract.Model model,
                          final PersonalInfoContract.Navigator navigator) {
        this.fromMenu = fromMenu;
        this.model = model;
        this.navigator = navigator;
    }

    @Override
    public void attach(final PersonalInfoContract.View view) {
        this.view = view;
        view.setToolbarVisible(fromMenu);
        view.setContinueButtonVisible(!fromMenu);
    }

    @Override
    public void detach() {
        disposables.clear();
        view = null;
    }

    @Override
    public void onViewAppeared() {
        // Both subscriptions bind to the view held now; before attach or after detach nothing is
        // subscribed.
        final PersonalInfoContract.View target = view;
        if (target == null) {
            return;
        }
        // Every appearance adds two more subscriptions, so onViewDisappeared has to run between
        // appearances or each stream would be delivered twice.
        disposables.add(model.observeTitle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(target::setTitle, PersonalInfoPresenter::logError));
        disposables.add(model.observeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(target::setInfo, PersonalInfoPresenter::logError));
    }

    @Override
    public void onViewDisappeared() {
        disposables.clear();
    }

    @Override
    public void onNavigationClick() {
        navigator.goBack();
    }

    @Override
    public void onContinueClick() {
        navigator.goBack();
    }

    /**
     * An error ends that stream; it is not resubscribed until the view appears again.
     */
    private static void logError(final Throwable error) {
        Logger2.warn("PersonalInfoPresenter", "Unable to load the personal info: %s", error);
    }
}
