/*
 * Unit tests of SignInPresenter that use hand-written View and Model fakes in place of the screen
 * and the data. RxJava's computation scheduler is replaced by the clock TestScheduler, which
 * drives the resend countdown. The io scheduler becomes network, whose work runs only when
 * triggerActions() is called, and the main thread becomes trampoline, which runs results inline.
 * Each case sets the Single that the Model returns, and checkStatus() or enterPin() then runs the
 * queued network work. The View fake records each call as a string, "<resId> [args]" or "error
 * <resId>", so assertions can compare against the last entry.
 */
package com.allenex.eventicious.ui.registration.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.api.exception.UnauthorizedException;
import com.allenex.eventicious.api.mobile.entities.PinStatus;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.registration.common.PostAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import ru.ptfrussia.R;

/**
 * The sign-in rules: the ID may be sent again 30 seconds after it was sent, and each answer of
 * the server shows its own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInPresenterTest {

    /**
     * Two separate schedulers are used, so moving the clock never runs network work and triggering
     * the network never moves the countdown.
     */
    private final TestScheduler clock = new TestScheduler();
    private final TestScheduler network = new TestScheduler();
    private final Model model = new Model();
    private final View view = new View();
    /**
     * JUnit creates a new instance for each test, so these fields and the presenter start fresh
     * every time. The third argument ignores any action it is given.
     */
    private final SignInPresenter presenter = new SignInPresenter(model, null, action -> { });

    @Before
    public void setUp() {
        // The handlers are installed before attachView() so any scheduling done at attach time
        // already uses the test schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        // Resetting puts the real schedulers back for the other test classes in the same run.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theIdCanBeSentAgainThirtySecondsAfterItWasSent() {
        model.status = Single.just(new PinStatus(PinStatus.Status.SENT));
        checkStatus();
        assertTrue(view.messages.contains("sent"));
        // With no arguments Arrays.toString gives "[]", so the sent message is recorded as "<id>
        // []".
        assertEquals(R.string.auth_signin_message_sent + " []", view.last());
        assertFalse(view.resendEnabled);

        // Traced from the status check: 30 seconds are left at 3 s, 1 is left at 32 s, and at 33 s
        // the resend text replaces the count.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals(R.string.auth_signin_resend_message_format + " [30]", view.last());
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        assertEquals(R.string.auth_signin_resend_message_format + " [1]", view.last());
        assertFalse(view.resendEnabled);

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(R.string.auth_signin_resend_pin + " []", view.last());
        // The fake starts with resend enabled, so this only passes if the presenter disabled it
        // after the status and enabled it again here.
        assertTrue(view.resendEnabled);
    }

    @Test
    public void eachAnswerOfTheServerShowsItsMessage() {
        model.status = Single.just(new PinStatus(PinStatus.Status.PREMODERATION));
        checkStatus();
        assertEquals("premoderation", view.last());
        model.status = Single.just(new PinStatus(PinStatus.Status.DECLINED));
        checkStatus();
        assertEquals("error " + R.string.auth_confirm_status_declined, view.last());
        model.status = Single.just(new PinStatus(PinStatus.Status.REMOVED));
        checkStatus();
        assertEquals("error " + R.string.auth_confirm_status_removed, view.last());
        // A status of null falls into the generic API error.
        model.status = Single.just(new PinStatus(null));
        checkStatus();
        assertEquals("error " + R.string.error_api, view.last());
        // A failed request, unlike a refused status, shows the network error.
        model.status = Single.error(new NetworkException());
        checkStatus();
        assertEquals("error " + R.string.error_network, view.last());

        // An UnauthorizedException from requestPin() means the PIN was wrong.
        model.signIn = Single.error(new UnauthorizedException("Invalid pin code", null));
        enterPin("123456");
        assertEquals("error " + R.string.auth_signin_incorrect_pin, view.last());
        // messages keeps every entry, so this only checks that showSent() ran at some point in
        // this test, not that it ran after the error.
        assertTrue(view.messages.contains("sent"));
        // Any other failure of requestPin() shows the generic API error.
        model.signIn = Single.error(new IllegalStateException());
        enterPin("123456");
        assertEquals("error " + R.string.error_api, view.last());
    }

    private void checkStatus() {
        presenter.checkStatus();
        // Runs the io work that checkStatus() queued at the current virtual time. Because the main
        // scheduler is trampoline, the view is updated before this returns.
        network.triggerActions();
    }

    private void enterPin(String pin) {
        // The presenter subscribed to this PublishSubject at attach time. A PublishSubject only
        // delivers to current subscribers, so a PIN sent before attachView() would be lost.
        view.pin.onNext(pin);
        network.triggerActions();
    }

    private static final class View implements SignInContract.View2 {
        final List<String> messages = new ArrayList<>();
        final io.reactivex.subjects.PublishSubject<String> pin = io.reactivex.subjects.PublishSubject.create();
        boolean resendEnabled = true;

        /**
         * Throws if nothing was recorded yet.
         */
        String last() {
            return messages.get(messages.size() - 1);
        }

        @Override
        public Observable<String> pinInput() {
            return pin;
        }

        @Override
        public void showMessageFormatted(int resId, Object... args) {
            // Arguments are kept as text, so "[30]" means one argument with the value 30.
            messages.add(resId + " " + java.util.Arrays.toString(args));
        }

        @Override
        public void showMessageAction(int resId, Runnable action) {
            // The action is dropped; only the resource id is kept, with the "error " prefix.
            messages.add("error " + resId);
        }

        @Override
        public void setResendEnabled(boolean enabled) {
            resendEnabled = enabled;
        }

        @Override
        public void showSent() {
            messages.add("sent");
        }

        @Override
        public void showPremoderation() {
            messages.add("premoderation");
        }

        @Override
        public void setResendVisible(boolean visible) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void setPinLength(int length) {
        }

        @Override
        public void showHint(String hint) {
        }

        @Override
        public void showInfo(String info) {
        }

        @Override
        public void setRegisterVisible(boolean visible) {
        }

        @Override
        public void showTitle(int resID) {
        }

        @Override
        public void retry() {
        }
    }

    private static final class Model implements SignInContract.Model {
        /**
         * Both stay null until a test sets them; a case must set the one it exercises before
         * calling checkStatus() or enterPin().
         */
        Single<PinStatus> status;
        Single<PostAuth.Action> signIn;

        @Override
        public Maybe<String> observeAttendeeId() {
            // The other answers are fixed, with no attendee id, no profile and sign-in allowed, so
            // only status and signIn vary between cases.
            return Maybe.empty();
        }

        @Override
        public Single<Boolean> observeNewUser() {
            return Single.just(false);
        }

        @Override
        public Single<Boolean> observeRegistered() {
            return Single.just(false);
        }

        @Override
        public Single<Boolean> observePhoneContact() {
            return Single.just(true);
        }

        @Override
        public Single<Boolean> observePhoneWithId() {
            return Single.just(false);
        }

        @Override
        public Single<PinStatus> observePinStatus() {
            return status;
        }

        @Override
        public Single<PostAuth.Action> requestPin(String pin) {
            return signIn;
        }

        @Override
        public Maybe<EventInfo2> getProfile() {
            return Maybe.empty();
        }

        @Override
        public Single<Boolean> canSignIn() {
            return Single.just(true);
        }

        @Override
        public Completable skipRegistration() {
            return Completable.complete();
        }

        @Override
        public Tracker getAnalytics() {
            // A dynamic proxy that ignores every Tracker call and returns null, so the tests need
            // no analytics setup.
            return (Tracker) Proxy.newProxyInstance(Tracker.class.getClassLoader(), new Class<?>[]{Tracker.class},
                    (proxy, method, args) -> null);
        }
    }
}
