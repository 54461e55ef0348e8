/*
 * Serves as the base data source for the registration screens, built on the current-event
 * controller, a registration skipper and an analytics tracker. The profile is the events stream
 * passed through an EventGates info source. Whether sign-in is open is derived from whether that
 * profile requires auth. Skipping maps the current event state to its id and asks the skipper to
 * skip that id.
 */
package com.allenex.eventicious.ui.registration.presenters;

import androidx.annotation.NonNull;

import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts.Source;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The common base source-class for the registration screens.
 */
public abstract class BaseRegistrationPresenter implements Source {

    private final AuthComponents.RegistrationSkipper authService;

    /**
     * Protected so that subclasses such as RegistrationInfoModel can build more streams from the
     * same controller.
     */
    protected final CurrentEventApi.CurrentEventController registration;

    private final Tracker analytics;

    protected BaseRegistrationPresenter(
        @NonNull final CurrentEventApi.CurrentEventController registration,
        @NonNull final AuthComponents.RegistrationSkipper authService,
        @NonNull final Tracker analytics) {

        this.registration = registration;
        this.authService = authService;
        this.analytics = analytics;
    }

    @NonNull
    @Override
    public Maybe<EventInfo2> getProfile() {
        return registration.events()
            .to(EventGates.InfoSource.create());
    }

    @NonNull
    @Override
    public Single<Boolean> canSignIn() {
        // Worked cases: isAuthRequired true gives false, isAuthRequired false gives true, and an
        // empty Maybe gives true through the toSingle default.
        return getProfile()
            .map(BaseRegistrationPresenter::isOpen)
            .toSingle(true);
    }

    private static Boolean isOpen(final EventInfo2 info) {
        return !info.isAuthRequired();
    }

    @NonNull
    @Override
    public final io.reactivex.Completable skipRegistration() {
        // The method is final so every screen skips the same way, and the returned completable
        // finishes only when the skipper's completable for that event id finishes.
        return registration.currentEvent()
            .map(CurrentEventApi.EventState::eventId)
            .flatMapCompletable(authService::skip);
    }

    @NonNull
    @Override
    public Tracker getAnalytics() {
        return analytics;
    }
}
