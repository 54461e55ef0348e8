package com.allenex.eventicious.ui.registration.signin;

import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.api.exception.UnauthorizedException;
import com.allenex.eventicious.api.mobile.entities.PinStatus;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.ui.registration.common.PostAuth.PostAuthActionConsumer;
import com.allenex.eventicious.ui.registration.presenters.BaseAuthPresenter;

import io.reactivex.b.g;
import io.reactivex.b.m;
import io.reactivex.n;

import java.util.concurrent.TimeUnit;

import ru.ptfrussia.R;

/**
 * Drives sign-in: submits a six-character pin once at a time, requests pin status, and throttles
 * resends with a 30-tick countdown.
 */
final class SignInPresenter extends BaseAuthPresenter implements SignInContract.Presenter
{

    private final SignInContract.Model model;
    private final SignInContract.Router router;
    private final PostAuthActionConsumer postAuthRouter;
    private final io.reactivex.disposables.a_2 disposables;

    private SignInContract.View2 view;
    private io.reactivex.disposables.b_2 pinSubscription;
    private io.reactivex.disposables.b_2 resendTimer;

    SignInPresenter(SignInContract.Model model, SignInContract.Router router, PostAuthActionConsumer postAuthRouter)
    {
        super(model, router);

        this.disposables = new io.reactivex.disposables.a_2();

        this.model = model;
        this.router = router;
        this.postAuthRouter = postAuthRouter;
    }

    @Override
    public void attachView(SignInContract.View2 view)
    {
        this.view = view;
        // Step 6 in the registration progress shown by the view.
        view.setStep(6);

        // Submits only a trimmed pin of exactly 6 characters, and only while no submission is
        // already running.
        disposables.a(view.pinInput()
            .h(String::trim)
            .a((m<String>) SignInPresenter::isPinComplete)
            .a((m<String>) this::isNotSubmitting)
            .d((g<String>) value -> submitPin(view, value))
        );

        disposables.a(model.observeAttendeeId()
            .a(io.reactivex.a.b.a_2.a())
            .c((g<String>) view::showHint)
        );

        disposables.a(model.observeNewUser()
            .a(io.reactivex.a.b.a_2.a())
            .e(isNewUser -> showNewUserState(view, isNewUser))
        );

        disposables.a(model.observePhoneContact()
            .a(io.reactivex.a.b.a_2.a())
            .e((g<Boolean>) view::setInputEnabled)
        );

        // Chooses the title resource on the source thread, then shows it on the main thread.
        disposables.a(model.observeRegistered()
            .e(SignInPresenter::pickRegistrationLabel)
            .a(io.reactivex.a.b.a_2.a())
            .e((g<Integer>) view::showTitle)
        );

        // Starts the resend countdown only for a phone attendee with a name, and only if no
        // countdown is running.
        disposables.a(model.observePhoneWithId()
            .a((m<Boolean>) SignInPresenter::isExistingId)
            .a((m<Boolean>) this::isResendTimerDone)
            .c(this::onPhoneSet)
        );
    }

    private static boolean isPinComplete(String value)
    {
        return value.length() == 6;
    }

    /**
     * The reference is set while a request is in flight and cleared when it finishes, so duplicate
     * pins are ignored.
     */
    private boolean isNotSubmitting(String value_)
    {
        return pinSubscription == null;
    }

    private void submitPin(SignInContract.View2 view, String pin)
    {
        // Network on the io scheduler and UI callbacks on main; the reference is cleared whether
        // the request succeeds or fails.
        pinSubscription = model.requestPin(pin)
            .b(io.reactivex.f.a_2.b())
            .a(io.reactivex.a.b.a_2.a())
            .b(sub -> onPinSubmitStarted(view, sub))
            .a(this::clearPinSubscription)
            .a(postAuthRouter, error -> onPinError(view, error));
    }

    private static void onPinSubmitStarted(SignInContract.View2 view, io.reactivex.disposables.b_2 subscription)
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

        if (error instanceof UnauthorizedException)
        {
            Logger2.warn("SignInPresenter", error.getMessage());
            view.showSent();
            // Offers a retry alongside the incorrect-pin message.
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
        // Resending is allowed only for a new user.
        view.showInfo(isNewUser ? "Auth: Enter existing ID" : "Auth: ID sent");
        view.setResendEnabled(isNewUser);
    }

    private static Integer pickRegistrationLabel(Boolean isRegistered)
    {
        return isRegistered ? R.string.auth_signin_forgot_pin : R.string.auth_signin_register;
    }

    private static boolean isExistingId(Boolean result)
    {
        return result;
    }

    private boolean isResendTimerDone(Boolean result)
    {
        // A disposed timer counts as finished, so a new countdown may begin.
        return resendTimer == null || resendTimer.b();
    }

    private void onPhoneSet(Boolean result)
    {
        startResendTimer();
    }

    @Override
    public void openSignIn()
    {
        // Detaches the view; async callbacks check for null before touching it.
        view = null;

        // Clears all subscriptions while keeping the container reusable, so attachView can
        // subscribe again.
        disposables.c();

        if (pinSubscription != null)
        {
            pinSubscription.a();
            pinSubscription = null;
        }

        cancelResendTimer();
    }

    @Override
    public void onContinue()
    {
        model.getAnalytics().onUnregister();

        router.navigateNext();
    }

    @Override
    public void checkStatus()
    {
        model.getAnalytics().onShareSent();

        disposables.a(model.observePinStatus()
            .b(io.reactivex.f.a_2.b())
            .a(io.reactivex.a.b.a_2.a())
            .b(this::onStatusRequested)
            .a((g<PinStatus>) this::onStatusReceived, this::onStatusError)
        );
    }

    private void onStatusRequested(io.reactivex.disposables.b_2 s)
    {
        if (view != null)
        {
            view.showProgress();
            // Resend stays disabled while the status request runs; each result path below turns it
            // back on.
            view.setLoading(false);
        }
    }

    private void onStatusReceived(PinStatus status)
    {
        if (view == null)
        {
            return;
        }

        view.hideProgress();
        view.setLoading(true);

        // A missing status is reported as an API error before the switch, which would otherwise
        // fail on a null value.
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
            view.setLoading(true);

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
        // Replaces any running countdown so only one timer ticks.
        cancelResendTimer();

        // The interval starts after 3 s and ticks every second; tick values 0 through 29 show 30
        // down to 1 seconds left, and then the resend is enabled.
        resendTimer = n.a(3, 1, TimeUnit.SECONDS)
            .b((m<Long>) SignInPresenter::isWithinResendWindow)
            .a(io.reactivex.a.b.a_2.a())
            .c((g<io.reactivex.disposables.b_2>) this::onResendStarted)
            .a(this::onResendEnabled)
            .d((g<Long>) this::onResendTick);
    }

    private static boolean isWithinResendWindow(Long value)
    {
        // Ending at 30 completes the stream, which triggers onResendEnabled.
        return value < 30;
    }

    private void onResendStarted(io.reactivex.disposables.b_2 s)
    {
        if (view != null)
        {
            view.setLoading(false);
            view.showMessageFormatted(R.string.auth_signin_message_sent);
        }
    }

    private void onResendEnabled()
    {
        if (view != null)
        {
            view.setLoading(true);
            view.showMessageFormatted(R.string.auth_signin_resend_pin);
        }
    }

    private void onResendTick(Long value)
    {
        if (view != null)
        {
            view.showMessageFormatted(R.string.auth_signin_resend_message_format, 30 - value);
        }
    }

    private void cancelResendTimer()
    {
        if (resendTimer != null)
        {
            resendTimer.a();
            resendTimer = null;
        }
    }
}
