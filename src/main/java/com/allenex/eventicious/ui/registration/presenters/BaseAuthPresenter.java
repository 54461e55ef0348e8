/*
 * Holds the presenter logic shared by the auth screens. start asks the source whether sign-in is
 * open and routes on the answer. Each skip action logs an analytics reset before navigating.
 * Skipping registration runs the source's completable on the io scheduler and calls the router on
 * the main thread only after that work completes.
 */
package com.allenex.eventicious.ui.registration.presenters;

import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts.Presenter;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts.Router;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts.Source;

public abstract class BaseAuthPresenter implements Presenter {

    private final Router router;

    private final Source model;

    protected BaseAuthPresenter(final Source model, final Router router) {
        this.router = router;
        this.model = model;
    }

    @Override
    public void start() {
        // canSignIn emits true when no profile is known, so with no event info route takes the
        // skipRegistration path.
        model.canSignIn().subscribe(this::route);
    }

    /**
     * Open events skip registration and go back; closed ones still skip it but then go to the
     * registration screen.
     */
    private void route(final Boolean open) {
        // The value comes from canSignIn, where true means the event does not require auth.
        if (open) {
            skipRegistration();
        } else {
            openSignIn();
        }
    }

    private void openSignIn() {
        model.getAnalytics().onReset();

        // The router runs on the main thread only after the skip has completed on the io
        // scheduler.
        model.skipRegistration()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(router::goToRegistration);
    }

    @Override
    public void skipRegistration() {
        model.getAnalytics().onReset();

        model.skipRegistration()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(router::goBack);
    }

    @Override
    public void skip() {
        // Unlike skipRegistration, this navigates at once and records no skip for the event.
        model.getAnalytics().onReset();

        router.goToEvents();
    }

    @Override
    public boolean onBackPressed() {
        // By default back presses are not consumed; subclasses override this to react.
        return false;
    }
}
