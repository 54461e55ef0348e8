/*
 * Declares the interfaces that link the sign-in pieces. The presenter reads from the Model, drives
 * the View2 and the Router, and is bound to a view between attachView and detachView. The view
 * supplies pin text as a stream, and the presenter pushes progress, messages and button state back
 * to it. Each Model method returns an RxJava source.
 */
package com.allenex.eventicious.ui.registration.signin;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.allenex.eventicious.api.mobile.entities.PinStatus;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

interface SignInContract
{

    interface Router extends RegistrationContracts.Router
    {
        void navigateNext();
    }

    interface Presenter extends RegistrationContracts.Presenter
    {
        void attachView(View2 view);

        void detachView();

        void onContinue();

        void checkStatus();
    }

    interface View2
    {
        /**
         * Each emission is the current pin text; the presenter trims it and acts only once it is
         * six characters long.
         */
        Observable<String> pinInput();

        void showMessageFormatted(@StringRes int resId, Object... args);

        /**
         * Delegates to showMessageAction with no action, so implementers need only provide the one
         * method.
         */
        default void showError(@StringRes int resId)
        {
            showMessageAction(resId, null);
        }

        void showMessageAction(@StringRes int resId, @Nullable Runnable action);

        void setResendVisible(boolean visible);

        void showProgress();

        void hideProgress();

        void setResendEnabled(boolean enabled);

        void setPinLength(int length);

        void showHint(String hint);

        void showInfo(String info);

        void showSent();

        void setRegisterVisible(boolean visible);

        void showPremoderation();

        void showTitle(@StringRes int resID);

        void retry();
    }

    interface Model extends RegistrationContracts.Source
    {
        /**
         * A Maybe, because the model completes empty when it holds no attendee.
         */
        Maybe<String> observeAttendeeId();

        Single<Boolean> observeNewUser();

        Single<Boolean> observeRegistered();

        Single<Boolean> observePhoneContact();

        Single<Boolean> observePhoneWithId();

        Single<PinStatus> observePinStatus();

        /**
         * Resolves to the action to carry out after a successful login with this pin.
         */
        Single<PostAuth.Action> requestPin(String pin);
    }
}
