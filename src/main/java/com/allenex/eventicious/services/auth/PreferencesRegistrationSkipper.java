/*
 * Keeps a per-event boolean preference that marks registration as skipped. Both operations are
 * lazy, so nothing is read or written until the returned Completable or Single is subscribed.
 * AuthService sets the flag on each successful login and session lookup.
 */
package com.allenex.eventicious.services.auth;

import com.allenex.eventicious.services.Preferences;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * {@link AuthComponents.RegistrationSkipper} using application preferences.
 */
public final class PreferencesRegistrationSkipper implements com.allenex.eventicious.services.auth.AuthComponents.RegistrationSkipper {
    private final static String registrationSkippedKey = "registration_skipped";

    private final Preferences preferences;

    public PreferencesRegistrationSkipper(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Completable skip(long eventId) {
        return Completable.fromAction(() -> markSkipped(eventId));
    }

    private void markSkipped(long eventId) {
        preferences.putBoolean(eventId, registrationSkippedKey, true);
    }

    @Override
    public Single<Boolean> isSkipped(long eventId) {
        return Single.fromCallable(() -> readSkipped(eventId));
    }

    private Boolean readSkipped(long eventId) {
        // An event that was never marked reads as false.
        return preferences.getBoolean(eventId, registrationSkippedKey, false);
    }
}
