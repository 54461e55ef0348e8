/*
 * Runs the hide-profile flow: a hide click disables the button and starts the hide action on the
 * io scheduler with progress shown; on success it records analytics and starts authentication,
 * while a failure restores the button and shows a network or API message. The view reference is
 * held only between attach and detach, and detach also cancels pending work, so later results are
 * dropped.
 */
package com.allenex.eventicious.ui.profile.hide;

import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfileDependencies;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfileNavigator;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfilePresenter;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfileView;
import com.allenex.eventicious.ui.registration.common.AuthUi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ru.ptfrussia.R;

/** Implements handling user input for hiding the profile. */
final class HideProfilePresenterImpl implements HideProfilePresenter {

    /** An instance of the view. */
    private HideProfileView view;
    /** A group of disposables of data items. */
    private CompositeDisposable disposables = new CompositeDisposable();

    /** Dependencies of the feature */
    private final HideProfileDependencies dependencies;
    /** An instance of a navigator, which receives app-level events */
    private final HideProfileNavigator navigator;
    /** Interactor for the feature of sign up in */
    private final AuthUi.AuthFlow authUi;

    HideProfilePresenterImpl(
            final HideProfileDependencies dependencies,
            final HideProfileNavigator navigator,
            final AuthUi.AuthFlow authUi) {
        this.dependencies = dependencies;
        this.navigator = navigator;
        this.authUi = authUi;
    }

    @Override
    public void attachView(final HideProfileView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        disposables.clear();
    }

    @Override
    public void hideProfile() {
        // Disabling before subscribing keeps a second tap from starting a parallel hide request
        // while this one is pending.
        if (view != null) {
            view.setButtonEnabled(false);
        }

        disposables.add(
                dependencies.getHideProfileAction()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::onHideStarted)
                        .subscribe(this::onHideSuccess, this::onHideError)
        );
    }

    /** Reacts to profile hiding start. */
    private void onHideStarted(final Disposable disposable) {
        if (view != null) {
            view.showProgress();
        }
    }

    /** Reacts to profile hiding success. */
    private void onHideSuccess() {
        dependencies.getProfileService().onNoteSaved();
        // The authentication flow's subscription joins the same group, so it is cancelled if the
        // view detaches; nothing on this path re-enables the button.
        disposables.add(authUi.authenticate().subscribe());
    }

    /** Reacts to profile hiding failure. */
    private void onHideError(final Throwable error) {
        if (view != null) {
            view.hideProgress();

            // NetworkException picks the network message; every other error type shows the API
            // message.
            if (error instanceof NetworkException) {
                view.showMessage(R.string.error_network);
            } else {
                view.showMessage(R.string.error_api);
            }

            // Re-enabling the button lets the user retry after the dialog.
            view.setButtonEnabled(true);
        }

    }

    @Override
    public void cancel() {
        navigator.goBack();
    }

}
