/*
 * Keeps the consent flag as the boolean "accepted" in app Preferences, defaulting to false when it
 * was never written. Both operations are deferred: the read happens at each subscription to
 * isAccepted, and the write of true happens only when the Completable from accept is subscribed.
 */
package com.allenex.eventicious.services.consent;

import android.content.Context;

import com.allenex.eventicious.services.Preferences;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class PreferencesConsentStore implements ConsentStore {

    private final Preferences preferences;

    public PreferencesConsentStore(Context context) {
        preferences = new Preferences(context);
    }

    @Override
    public Single<Boolean> isAccepted() {
        return Single.fromCallable(this::getPreferences).map(PreferencesConsentStore::readAccepted);
    }

    private Preferences getPreferences() {
        return preferences;
    }

    private static Boolean readAccepted(Preferences preferences) {
        return preferences.getBoolean("accepted", false);
    }

    @Override
    public Completable accept() {
        return Completable.fromAction(this::saveAccepted);
    }

    private void saveAccepted() {
        preferences.putBoolean("accepted", true);
    }
}
