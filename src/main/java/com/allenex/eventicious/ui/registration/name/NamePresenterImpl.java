/*
 * Presenter tying the name view to the model and router. attachView subscribes to the input twice:
 * one stream switches Next by whether the trimmed text is blank, and the other stores the trimmed
 * text in lastName. onNextClicked runs the profile search on the io scheduler, handles results on
 * the main thread, and routes or shows an error for each Command. Failures unlock the input and
 * show a dialog. Social credentials go through model.signUpWithSocial, and a success is handed to
 * the PostAuthActionConsumer. The view is null between detachView and the next attachView, and
 * most callbacks check for that.
 */
package com.allenex.eventicious.ui.registration.name;

import android.text.TextUtils;

import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.services.auth.AuthError;
import com.allenex.eventicious.services.auth.AuthException;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.presenters.BaseAuthPresenter;
import com.allenex.eventicious.ui.registration.social.SocialProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ru.ptfrussia.R;

final class NamePresenterImpl extends BaseAuthPresenter implements RegName.NamePresenter {

    private final RegName.Model model;
    private final RegName.NameRouter router;
    private final PostAuth.PostAuthActionConsumer postAuth;
    /**
     * Holds the input subscriptions and in-flight requests; detachView clears them, which cancels
     * pending searches and sign-ups.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private RegName.NameView view;

    /**
     * Latest trimmed input, null until the input observable first emits.
     */
    private String lastName;

    NamePresenterImpl(RegName.Model model, RegName.NameRouter router, PostAuth.PostAuthActionConsumer postAuth) {
        super(model, router);

        this.model = model;
        this.router = router;
        this.postAuth = postAuth;
    }

    @Override
    public void attachView(RegName.NameView view) {
        this.view = view;

        // For input "  Smith ", this stream enables Next and the next one stores "Smith"; for "
        // ", Next is disabled and an empty string is stored.
        disposables.add(
                view.nameInput()
                        .map(NamePresenterImpl::isNotBlank)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(view::setNextEnabled)
        );

        disposables.add(
                view.nameInput()
                        .map(String::trim)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setLastName)
        );
    }

    private static Boolean isNotBlank(String s) {
        return !TextUtils.isEmpty(s.trim());
    }

    private void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void detachView() {
        view = null;

        disposables.clear();
    }

    @Override
    public boolean onBackPressed() {
        // Runs the model's start tracking (an analytics reset in INITIAL mode) and returns false,
        // which NameLayout.isValid passes on unchanged.
        model.onStart();
        return false;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNextClicked() {
        // Nothing is searched until the input observable has produced a value.
        if (lastName == null) {
            return;
        }

        if (view != null) {
            // Next is disabled before the request starts; the error paths re-enable it, but the
            // routing paths do not.
            view.setNextEnabled(false);
        }

        disposables.add(
                model.findProfiles(lastName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> lockInput(disposable))
                        .subscribe(this::handleCommand, this::handleError)
        );
    }

    private void lockInput(Disposable disposable) {
        if (view != null) {
            view.lockInput();
        }
    }

    private void handleCommand(RegName.Model.Command command) {
        // A result that arrives after detach is dropped, and no navigation happens.
        if (view == null) {
            return;
        }

        // The two routing cases leave the input locked and Next disabled, since only the error
        // path below unlocks them.
        switch (command) {
            case SHOW_SEARCH_RESULT: {
                router.showSearchResult(
                        lastName,
                        model.getFoundProfiles()
                );
                break;
            }

            case SHOW_SIGN_UP: {
                router.showSignUp(lastName);
                break;
            }

            case SHOW_USER_NOT_FOUND_ERROR: {
                // Uses the event's custom "not found" text if there is one; toSingle supplies the
                // built-in resource message when getDefaultName completes empty.
                disposables.add(
                        model.getDefaultName()
                                .map(NamePresenterImpl::messageError)
                                .toSingle(new AuthError.AuthErrorMessage(
                                        AuthError.Type.UNKNOWN,
                                        R.string.auth_signup_name_user_not_found
                                ))
                                .subscribe(this::showError)
                );
                break;
            }
        }
    }

    private static AuthError messageError(String message) {
        return new AuthError.AuthErrorResource(AuthError.Type.UNKNOWN, message);
    }

    private void showError(AuthError error) {
        // Next is re-enabled, the field unlocked and its text cleared before the dialog appears.
        view.setNextEnabled(true);
        view.unlockInput();
        view.clearInput();

        view.showError(error);
    }

    private void handleError(Throwable throwable) {
        if (view == null) {
            return;
        }

        view.setNextEnabled(true);
        view.unlockInput();

        // A NetworkException gets the network message; any other failure gets the generic API
        // error.
        if (throwable instanceof NetworkException) {
            view.showError(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_network));
        } else {
            view.showError(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_api));
        }
    }

    @Override
    public void handleAuthError(AuthError.Type errorType) {
        // Only MODERATION has an effect: if model.canSignIn emits true, the router opens the menu.
        // Every other type does nothing. This is called when the user presses OK on an error
        // dialog.
        switch (errorType) {
            case MODERATION: {
                model.canSignIn()
                        .filter(NamePresenterImpl::isTrue)
                        .subscribe(this::openMenu);
                break;
            }

            default:
                break;
        }
    }

    private static boolean isTrue(Boolean b) {
        return b;
    }

    private void openMenu(Boolean canSignIn) {
        router.showMenu();
    }

    @Override
    public void onSuccess(SocialProvider.SocialCredentials userProfile) {
        disposables.add(
                model.signUpWithSocial(userProfile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> lockInputAndDisable(disposable))
                        .subscribe(postAuth, this::handleSocialError)
        );
    }

    private void lockInputAndDisable(Disposable disposable) {
        if (view != null) {
            view.lockInput();
            view.setNextEnabled(false);
        }
    }

    private void handleSocialError(Throwable throwable) {
        if (view == null) {
            return;
        }

        view.unlockInput();
        view.setNextEnabled(true);

        // An AuthException carries its own AuthError, which is shown as is; other failures get the
        // generic API message.
        if (throwable instanceof AuthException) {
            view.showError(((AuthException) throwable).getError());
        } else {
            view.showError(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_api));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Failures reported by the social provider restore the input and always show the generic
        // API error.
        if (view == null) {
            return;
        }

        view.unlockInput();
        view.setNextEnabled(true);

        view.showError(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_api));
    }
}
