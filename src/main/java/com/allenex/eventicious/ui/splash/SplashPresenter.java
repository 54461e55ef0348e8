/*
 * Runs the splash sequence: after a fixed 1.5-second pause, it takes one command from the model
 * and turns it into a router call or an authentication flow, handling results on the main thread.
 * Any error is logged and then opens the events list. All subscriptions share one
 * CompositeDisposable, so stop() cancels a pending pause, command or authentication.
 */
package com.allenex.eventicious.ui.splash;

import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.ui.registration.common.AuthUi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

final class SplashPresenter implements Splash.Presenter {
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final Splash.Model model;
    private final Splash.Router router;

    private final AuthUi.AuthFlow authUi;

    SplashPresenter(final Splash.Model model, final Splash.Router router, final AuthUi.AuthFlow authUi) {
        this.model = model;
        this.router = router;
        this.authUi = authUi;
    }

    @Override
    public void start(final Splash.View view) {
        // delay runs on RxJava's computation scheduler by default, so the model call is explicitly
        // subscribed and observed on the main thread.
        disposables.add(
            Single
                .just(1)
                .delay(1500L, TimeUnit.MILLISECONDS)
                .ignoreElement()
                .andThen(model.getCommands().subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    command -> navigate(command),
                    error -> onOpenError(error)
                )
        );
    }

    @Override
    public void stop() {
        // clear() rather than dispose() leaves the container usable, so a later start() can add
        // subscriptions again.
        disposables.clear();
    }

    private void navigate(final Splash.Model.Command command) {
        switch (command) {
            case SHOW_MENU:
                router.openMenu();
                break;
            case SHOW_EVENTS:
                router.openEvents();
                break;
            case SHOW_REGISTRATION:
                disposables.add(authUi.authenticate().subscribe());
                break;
            case SHOW_USER_POLICY:
                router.openUserPolicy();
                break;
            default:
                break;
        }
    }

    private void onOpenError(final Throwable error) {
        Logger2.warn("AppState", "Unable to open current event: %s", error.getMessage());

        if (error.getCause() != null) {
            Logger2.warn("AppState", "[Unable to open current event] Reason: %s", error.getCause().getMessage());
        }

        error.printStackTrace();
        // Falling back to the events list means that even a failure still moves the user off the
        // splash screen.
        router.openEvents();
    }
}
