/*
 * Connects the profile card view to its data and navigation: on attach it subscribes to the
 * profile, edit-request and QR streams and routes results to the view or navigator, and on detach
 * it drops them all. Profile and QR work is subscribed on the io scheduler and delivered on the
 * main thread. Clicks become navigator calls, with the policy link fetched first.
 */
package com.allenex.eventicious.ui.profile.card;

import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.ui.profile.card.ProfileCardContract.ProfileCardDependencies;
import com.allenex.eventicious.ui.profile.card.ProfileCardContract.ProfileCardNavigator;
import com.allenex.eventicious.ui.profile.card.ProfileCardContract.ProfileCardPresenter;
import com.allenex.eventicious.ui.profile.card.ProfileCardContract.ProfileCardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ru.ptfrussia.R;

final class ProfileCardPresenterImpl implements ProfileCardPresenter {

    /**
     * Holds every subscription made while attached; clear in detachView disposes them yet keeps
     * the container usable for the next attach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final ProfileCardDependencies dependencies;
    private final ProfileCardNavigator navigator;

    ProfileCardPresenterImpl(ProfileCardDependencies dependencies,
                             ProfileCardNavigator navigator) {
        this.dependencies = dependencies;
        this.navigator = navigator;
    }

    @Override
    public void attachView(final ProfileCardView view) {
        // A failure in the profile stream shows a dialog whose dismissal finishes the screen
        // through onErrorDismissed.
        disposables.add(dependencies.getProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showProfile, error -> ProfileCardPresenterImpl.showProfileError(view, error)));

        // Each emission of the edit-request stream navigates back from the card.
        disposables.add(dependencies.getProfileEditRequests().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onProfileUpdated));
        // QR failures are only logged at debug level, so the card stays open without a code.
        disposables.add(dependencies.getQrCode().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showQrCode, ProfileCardPresenterImpl::logError));
    }

    private static void showProfileError(final ProfileCardView view, Throwable error) {
        view.showError(R.string.profile_card_profile_not_available);
    }

    private void onProfileUpdated(Object userId) {
        navigator.goBack();
    }

    private static void logError(Throwable error) {
        Logger2.debug("QRCode", error);
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    @Override
    public void onEditClicked() {
        navigator.openProfileEdit();
    }

    @Override
    public void onBackClicked() {
        navigator.goBack();
    }

    @Override
    public void onPolicyClicked() {
        // The subscription joins the attach-time group, so a link still loading when the view
        // detaches is dropped; each emitted link opens the policy.
        disposables.add(dependencies.getPolicyLink().subscribe(navigator::openPolicy));
    }

    @Override
    public void onErrorDismissed() {
        navigator.finish();
    }
}
