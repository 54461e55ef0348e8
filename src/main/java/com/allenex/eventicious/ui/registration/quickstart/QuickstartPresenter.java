/*
 * Drives the quickstart screen: loads the suggested user's card through the model, keeps the
 * latest card in a replaying relay, and runs sign-in or edit when a button is tapped. Loads and
 * sign-ins run on the io scheduler and report back on the main thread. attachView must come first,
 * since it subscribes the view to both relays, and detachView clears every subscription. An
 * unauthorized load error sends the user back to registration after a short delay, while other
 * load errors show a retry overlay.
 */
package com.allenex.eventicious.ui.registration.quickstart;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.api.mobile.entities.QuickstartInfo;
import com.allenex.eventicious.services.auth.AuthError;
import com.allenex.eventicious.services.auth.AuthException;
import com.allenex.eventicious.ui.attendees.AttendeeNamesKt;
import com.allenex.eventicious.ui.registration.common.AuthSource;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.presenters.BaseAuthPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.ptfrussia.R;

final class QuickstartPresenter extends BaseAuthPresenter implements QuickstartContract.Presenter {

    private final QuickstartContract.Model model;
    private final QuickstartContract.Router router;
    private final PostAuth.PostAuthActionConsumer postAuthRouting;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the last loaded card; because it replays its latest value, a view attached again shows
     * it at once and attachView skips reloading.
     */
    private final BehaviorRelay<QuickstartProfile> quickstartInfoRelay = BehaviorRelay.create();
    private final AuthSource authSource;

    /**
     * Publish relay, so an error accepted while nothing is subscribed reaches no one and is
     * dropped.
     */
    private final Relay<Throwable> errorRelay = PublishRelay.<Throwable>create();
    private QuickstartContract.View view;

    QuickstartPresenter(final QuickstartContract.Model model, final QuickstartContract.Router router,
                        final PostAuth.PostAuthActionConsumer postAuthRouting, final AuthSource authSource) {
        super(model, router);

        this.model = model;
        this.router = router;
        this.postAuthRouting = postAuthRouting;
        this.authSource = authSource;
    }

    @Override
    public void attachView(final QuickstartContract.View view) {
        this.view = view;

        // Unauthorized load errors lead back to the registration screen after 1500 ms
        disposables.add(errorRelay.delay(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Throwable>) this::onBackFromError));

        disposables.add(quickstartInfoRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<QuickstartProfile>) info -> showProfile(view, info)));

        if (!quickstartInfoRelay.hasValue()) {
            loadQuickstartInfo();
        }
    }

    private void onBackFromError(final Throwable error) {
        router.replaceWithRegistration();
    }

    private static void showProfile(final QuickstartContract.View view, final QuickstartProfile profile) {
        view.setName(profile.getName());
        view.setPhoto(profile.getImage());
        view.setUserInfo(profile.getCompany(), profile.getPosition());
        view.hideLoadingOverlay();
        view.hideLoading();
        view.showContent();
    }

    @Override
    public void detachView() {
        // clear, not dispose, so the same CompositeDisposable accepts new subscriptions on the
        // next attachView; this also cancels a load or sign-in still in flight.
        disposables.clear();
    }

    @Override
    public void onRetry() {
        loadQuickstartInfo();
    }

    @Override
    public void onButtonClick(final int buttonId) {
        // doOnSubscribe runs when subscribe is called on the click thread, before the model work
        // starts on io, so the controls lock and progress shows at once. An id other than 1 or 2
        // leaves the view alone but still logs the auth result. Success passes the Action to
        // postAuthRouting; any error goes to showAuthError.
        disposables.add(model.observePostAuthAction()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // 1: sign in as the shown user, 2: edit the profile
                    switch (buttonId) {
                        case 1:
                            model.getAnalytics().onRatingSent();

                            if (view != null) {
                                view.setLoginEnabled(false);
                                view.setEditEnabled(false);
                                view.setChangeUserEnabled(false);
                                view.hideEditProgress();
                                view.showLoginProgress();
                            }
                            break;
                        case 2:
                            model.getAnalytics().onFeedbackSent();

                            if (view != null) {
                                view.setLoginEnabled(false);
                                view.setEditEnabled(false);
                                view.setChangeUserEnabled(false);
                                view.hideLoginProgress();
                                view.showEditProgress();
                            }
                            break;
                        default:
                    }

                    model.getAnalytics().onAuthResult(authSource, 16);
                })
                .subscribe(postAuthRouting, this::showAuthError));
    }

    /**
     * Undoes the locking from onButtonClick: all three controls become clickable again and both
     * progress indicators are hidden. An AuthException carries its own error; anything else
     * becomes an UNKNOWN error with the generic API message.
     */
    private void showAuthError(final Throwable throwable) {
        if (view != null) {
            view.setLoginEnabled(true);
            view.setEditEnabled(true);
            view.setChangeUserEnabled(true);
            view.hideLoginProgress();
            view.hideEditProgress();

            if (throwable instanceof AuthException) {
                view.showError(((AuthException) throwable).getAuthError());
            } else {
                view.showError(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_api));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false after logging; QuickstartView.isValid passes this value on.
        model.getAnalytics().onReset();
        return false;
    }

    @Override
    public void onAuthError(final AuthError.Type errorType) {
        // Only MODERATION is handled; other types do nothing. When canSignIn emits true the user
        // goes to the menu, and a false value is filtered out.
        switch (errorType) {
            case MODERATION:
                disposables.add(model.canSignIn()
                        .filter((Predicate<Boolean>) canSignIn -> canSignIn)
                        .subscribe(this::route));
                break;
        }
    }

    /**
     * Receives only the true values left by the filter in onAuthError.
     */
    private void route(final Boolean needsModeration) {
        router.openMenu();
    }

    @Override
    public void onSkip() {
        model.getAnalytics().onNoteDeleted();

        router.openRegistration();
    }

    private void loadQuickstartInfo() {
        // Called from attachView when no card is cached and from onRetry. doOnSubscribe swaps the
        // content for the spinner. A success is pushed into quickstartInfoRelay, whose subscriber
        // shows it, and errors go to handleLoadError.
        disposables.add(model.loadQuickstartInfo()
                .map(QuickstartPresenter::toViewState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showQuickstartInfo)
                .subscribe(quickstartInfoRelay, this::handleLoadError));
    }

    private static QuickstartProfile toViewState(final QuickstartInfo quickstartInfo) {
        // joinNames combines first and last name into the single display name; image, company and
        // position pass through unchanged.
        return new QuickstartProfile(AttendeeNamesKt.joinNames(quickstartInfo.getFirstName(), quickstartInfo.getLastName()),
                quickstartInfo.getImageUrl(), quickstartInfo.getCompany(), quickstartInfo.getPosition());
    }

    private void showQuickstartInfo(final Disposable disposable) {
        if (view != null) {
            view.hideContent();
            view.hideLoadingOverlay();
            view.showLoading();
        }
    }

    private void handleLoadError(final Throwable throwable) {
        // Unauthorized errors go to errorRelay, which navigates after the delay set up in
        // attachView. Any other error replaces the spinner with the loading view's error state,
        // and tapping that retries.
        if (ApiExceptionKt.isUnauthorized(throwable)) {
            errorRelay.accept(throwable);
        } else if (view != null) {
            view.hideContent();
            view.hideLoading();
            view.showLoadingOverlay();
        }
    }
}
