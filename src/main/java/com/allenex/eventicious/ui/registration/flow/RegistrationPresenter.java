/*
 * Drives the registration intro screen. On attach it subscribes to the customized texts and the
 * event profile and renders both on the main thread; on detach it disposes those subscriptions.
 * Login and register clicks log an analytics event and then hand navigation to the navigator. Back
 * presses log a reset. Routing on start and the skip actions come from BaseAuthPresenter.
 */
package com.allenex.eventicious.ui.registration.flow;

import androidx.annotation.NonNull;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.registration.presenters.BaseAuthPresenter;

import ru.ptfrussia.R;

final class RegistrationPresenter extends BaseAuthPresenter implements RegistrationContract.ScreenPresenter {

    /**
     * Holds the subscriptions of the current attach; clear() disposes them but leaves the
     * container usable, so the view can attach again.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private final RegistrationContract.InfoModel infoModel;

    private final RegistrationContract.Navigator view;

    RegistrationPresenter(
        @NonNull final RegistrationContract.InfoModel infoModel,
        @NonNull final RegistrationContract.Navigator view) {

        super(infoModel, view);

        this.infoModel = infoModel;
        this.view = view;
    }

    @Override
    public void attach(final RegistrationContract.ScreenView screen) {
        // The texts stream follows event switches, so each emission while attached re-renders the
        // title and body.
        disposables.add(infoModel.getRegistrationInfo()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(info -> showInfo(screen, info),
                error -> logError(error)));

        // getProfile is a Maybe, so this sets the login text and register button at most once per
        // attach; if it completes empty, the layout's own defaults stay.
        disposables.add(infoModel.getProfile()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(profile -> showSignInState(screen, profile)));
    }

    private static void showInfo(final RegistrationContract.ScreenView screen, final EventStrings.RegistrationInfo info) {
        // Example: a title of "Welcome" with a null text still goes to setInfo, leaving the body
        // empty; only both null falls back to the built-in strings.
        if ((info.getTitle() == null) && (info.getText() == null)) {
            screen.showDefaultInfo();
        } else {
            screen.setInfo(info.getTitle(), info.getText());
        }
    }

    private static void logError(final Throwable error) {
        Logger2.debug("RegInfo", "Unable to display customized text: %s", error.getLocalizedMessage());
    }

    private static void showSignInState(final RegistrationContract.ScreenView screen, final EventInfo2 info) {
        // With registration closed, the register button is hidden and the login button uses the
        // closed-state wording; otherwise the button shows and the normal wording is used.
        screen.setRegisterVisible(!info.isRegistrationClosed());
        screen.setLoginText(info.isRegistrationClosed()
            ? R.string.auth_info_signin_closed
            : R.string.auth_info_signin);
    }

    @Override
    public void detach() {
        disposables.clear();
    }

    @Override
    public void onLoginClicked() {
        infoModel.getAnalytics().onRegister();

        view.goToSignIn();
    }

    @Override
    public void onRegisterClicked() {
        infoModel.getAnalytics().onUnregister();

        view.goToRegister();
    }

    @Override
    public boolean onBackPressed() {
        infoModel.getAnalytics().onReset();

        // Always returns false after logging the reset; RegistrationView passes this value out of
        // isValid.
        return false;
    }
}
