/*
 * Gives the social-auth screen the registration types the current event allows. The controller's
 * event stream passes through the event-info gate, each info is mapped to its set of types, and
 * the result is exposed as an Observable.
 */
package com.allenex.eventicious.ui.registration.social;

import androidx.annotation.NonNull;

import com.allenex.eventicious.api.content.entities.ProfileComponent;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;

import java.util.Set;

import io.reactivex.Observable;

/**
 * The social networks the current event lets attendees register with, from its profile
 * component. An event without one offers none.
 */
public final class SocialRegistrationSource implements SocialAuthContract.RegistrationSource {

    @NonNull
    private final CurrentEventApi.CurrentEventController events;

    public SocialRegistrationSource(@NonNull final CurrentEventApi.CurrentEventController events) {
        this.events = events;
    }

    @Override
    public Observable<Set<ProfileComponent.RegistrationType>> getRegistrationTypes() {
        return events.events()
                .to(EventGates.InfoSource.create())
                .map(SocialRegistrationSource::registrationTypes)
                .toObservable();
    }

    /**
     * Returns the info's set as it is; nothing is copied or filtered here.
     */
    private static Set<ProfileComponent.RegistrationType> registrationTypes(final EventInfo2 info) {
        return info.getRegistrationTypes();
    }

    // The providers start their own logins; nothing is kept before they report.

    @Override
    public void startFacebookLogin() {
    }

    @Override
    public void startVkontakteLogin() {
    }

    @Override
    public void startLinkedInLogin() {
    }
}
