/*
 * Runs the sign-in screen while a view is attached. It sends complete pins to the model one at a
 * time and fills the view with the hint, new-user info, title and resend visibility. checkStatus
 * asks for the pin status, and a SENT status or a phone contact with a name starts a resend
 * countdown. The view, pinSubscription and resendTimer fields are shared by these callbacks, which
 * do nothing while the view is null. detachView drops the view and cancels every subscription and
 * the timer.
 */
package com.allenex.eventicious.ui.registration.signin;

import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.api.exception.UnauthorizedException;
import com.allenex.eventicious.api.mobile.entities.PinStatus;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.ui.registration.common.PostAuth.PostAuthActionConsumer;
import com.allenex.eventicious.ui.registration.presenters.BaseAuthPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import ru.ptfrussia.R;

final class SignInPresenter extends BaseAuthPresenter implements SignInContract.Presenter
{

    private final SignInContract.Model model;
    private final SignInContract.Router router;
    private final PostAuthActionConsumer postAuthRouter;
    /**
     * Holds the view-bound subscriptions and status requests; detachView uses clear, not dispose,
     * so the same container accepts subscriptions on the next attach.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;

    private SignInContract.View2 view;
    /**
     * Non-null only while a pin submit is in flight, which blocks further submits until doFinally
     * resets it.
     */
    private io.reactivex.disposables.Disposable pinSubscription;
    private io.reactivex.disposables.Disposable resendTimer;

    SignInPresenter(SignInContract.Model model, SignInContract.Router router, PostAuthActionConsumer postAuthRouter)
    {
        super(model, router);

        this.disposables = new io.reactivex.disposables.CompositeDisposable();

        this.model = model;
        this.router = router;
        this.postAuthRouter = postAuthRouter;
    }

    @Override
    public void attachView(SignInContract.View2 view)
    {
        this.view = view;
        // The pin has 6 digits, one dot each.
        view.setPinLength(6);

        // Example: " 123456 " trims to "123456" and is submitted, "12345" is ignored, and a second
        // six-character value is dropped while a submit is still running.
        disposables.add(view.pinInput()
            .map(String::trim)
            .filter((Predicate<String>) SignInPresenter::isPinComplete)
            .filter((Predicate<String>) this::isNotSubmitting)
            .subscribe((Consumer<String>) value -> submitPin(view, value))
        );

        disposables.add(model.observeAttendeeId()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((Consumer<String>) view::showHint)
        );

        disposables.add(model.observeNewUser()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(isNewUser -> showNewUserState(view, isNewUser))
        );

        disposables.add(model.observePhoneContact()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((Consumer<Boolean>) view::setResendVisible)
        );

        disposables.add(model.observeRegistered()
            .map(SignInPresenter::pickRegistrationLabel)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((Consumer<Integer>) view::showTitle)
        );

        // Starts the resend countdown for a phone contact with a name, unless a countdown is
        // already running.
        disposables.add(model.observePhoneWithId()
            .filter((Predicate<Boolean>) SignInPresenter::isExistingId)
            .filter((Predicate<Boolean>) this::isResendTimerDone)
            .subscribe(this::onPhoneSet)
        );
    }

    private static boolean isPinComplete(String value)
    {
        return value.length() == 6;
    }

    private boolean isNotSubmitting(String value_)
    {
        return pinSubscription == null;
    }

    private void submitPin(SignInContract.View2 view, String pin)
    {
        // doFinally clears pinSubscription on success, error or disposal, so pin input is accepted
        // again afterwards.
        pinSubscription = model.requestPin(pin)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe(sub -> onPinSubmitStarted(view, sub))
            .doFinally(this::clearPinSubscription)
            .subscribe(postAuthRouter, error -> onPinError(view, error));
    }

    private static void onPinSubmitStarted(SignInContract.View2 view, io.reactivex.disposables.Disposable subscription)
    {
        view.showProgress();
    }

    private void clearPinSubscription()
    {
        pinSubscription = null;
    }

    private static void onPinError(SignInContract.View2 view, Throwable error)
    {
        view.hideProgress();

        // An UnauthorizedException means the pin was rejected: the view returns to the sent state
        // and offers retry with the message.
        if (error instanceof UnauthorizedException)
        {
            Logger2.warn("SignInPresenter", error.getMessage());
            view.showSent();
            view.showMessageAction(R.string.auth_signin_incorrect_pin, view::retry);
        }
        else if (error instanceof NetworkException)
        {
            view.showError(R.string.error_network);
        }
        else
        {
            view.showError(R.string.error_api);
        }
    }

    private static void showNewUserState(SignInContract.View2 view, Boolean isNewUser)
    {
        // The register button is shown only for a new user.
        view.showInfo(isNewUser ? "Auth: Enter existing ID" : "Auth: ID sent");
        view.setRegisterVisible(isNewUser);
    }

    private static Integer pickRegistrationLabel(Boolean isRegistered)
    {
        // true selects the forgot-pin label and false the register label.
        return isRegistered ? R.string.auth_signin_forgot_pin : R.string.auth_signin_register;
    }

    private static boolean isExistingId(Boolean result)
    {
        return result;
    }

    private boolean isResendTimerDone(Boolean result)
    {
        // True when no timer has been started or the last one has finished or been cancelled.
        return resendTimer == null || resendTimer.isDisposed();
    }

    private void onPhoneSet(Boolean result)
    {
        startResendTimer();
    }

    @Override
    public void detachView()
    {
        // With view null, any callback that still arrives does nothing.
        view = null;

        disposables.clear();

        // The pin submit is not in disposables, so it is disposed here on its own.
        if (pinSubscription != null)
        {
            pinSubscription.dispose();
            pinSubscription = null;
        }

        cancelResendTimer();
    }

    @Override
    public void onContinue()
    {
        // The analytics event is recorded before navigating away.
        model.getAnalytics().onUnregister();

        router.navigateNext();
    }

    @Override
    public void checkStatus()
    {
        model.getAnalytics().onShareSent();

        // Added to disposables, so detachView cancels a request that is still pending.
        disposables.add(model.observePinStatus()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe(this::onStatusRequested)
            .subscribe((Consumer<PinStatus>) this::onStatusReceived, this::onStatusError)
        );
    }

    private void onStatusRequested(io.reactivex.disposables.Disposable s)
    {
        if (view != null)
        {
            view.showProgress();
            view.setResendEnabled(false);
        }
    }

    private void onStatusReceived(PinStatus status)
    {
        if (view == null)
        {
            return;
        }

        view.hideProgress();
        view.setResendEnabled(true);

        // A status response without a status value is shown as a generic API error.
        if (status.getStatus() == null)
        {
            view.showError(R.string.error_api);
            return;
        }

        switch (status.getStatus())
        {
            case SENT:
                view.showSent();
                startResendTimer();
                break;
            case PREMODERATION:
                view.showPremoderation();
                break;
            case DECLINED:
                view.showError(R.string.auth_confirm_status_declined);
                break;
            case REMOVED:
                view.showError(R.string.auth_confirm_status_removed);
                break;
        }
    }

    private void onStatusError(Throwable error)
    {
        if (view != null)
        {
            view.hideProgress();
            view.setResendEnabled(true);

            if (error instanceof NetworkException)
            {
                view.showError(R.string.error_network);
            }
            else
            {
                view.showError(R.string.error_api);
            }
        }
    }

    // Counts down the remaining seconds until the pin may be requested again.
    private void startResendTimer()
    {
        // Cancelling first ensures that only one countdown runs at a time.
        cancelResendTimer();

        // Trace: the first tick comes after 3 s with value 0 and shows 30. Value 29 shows 1, and
        // value 30 fails takeWhile at about 33 s, which completes the stream and enables resend
        // again.
        resendTimer = Observable.interval(3, 1, TimeUnit.SECONDS)
            .takeWhile((Predicate<Long>) SignInPresenter::isWithinResendWindow)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe((Consumer<io.reactivex.disposables.Disposable>) this::onResendStarted)
            .doOnComplete(this::onResendEnabled)
            .subscribe((Consumer<Long>) this::onResendTick);
    }

    private static boolean isWithinResendWindow(Long value)
    {
        return value < 30;
    }

    private void onResendStarted(io.reactivex.disposables.Disposable s)
    {
        if (view != null)
        {
            view.setResendEnabled(false);
            view.showMessageFormatted(R.string.auth_signin_message_sent);
        }
    }

    private void onResendEnabled()
    {
        if (view != null)
        {
            view.setResendEnabled(true);
            view.showMessageFormatted(R.string.auth_signin_resend_pin);
        }
    }

    private void onResendTick(Long value)
    {
        if (view != null)
        {
            // 30 minus the tick value gives the seconds left, from 30 down to 1.
            view.showMessageFormatted(R.string.auth_signin_resend_message_format, 30 - value);
        }
    }

    /**
     * Nulling the field after dispose lets isResendTimerDone treat the timer as absent.
     */
    private void cancelResendTimer()
    {
        if (resendTimer != null)
        {
            resendTimer.dispose();
            resendTimer = null;
        }
    }
}
