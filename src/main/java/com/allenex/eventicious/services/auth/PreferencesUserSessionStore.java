/*
 * Keeps each event's current user id in preferences and mirrors it in a per-event relay, created
 * lazily, so observers see every change made through this store. An empty string means no current
 * user: clearing writes it, and the getter returns it when nothing is stored.
 */
package com.allenex.eventicious.services.auth;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.services.Preferences;

import io.reactivex.Observable;

/**
 * {@link AuthComponents.UserSessionStore} using application preferences.
 */
public final class PreferencesUserSessionStore implements com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore {
    private final static String currentUserKey = "current-user";

    private final Preferences preferences;
    /**
     * Holds one relay for each event id that was observed or set, kept for the life of this store.
     */
    private final LongSparseArray<Relay<String>> userRelays = new LongSparseArray<>();

    public PreferencesUserSessionStore(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void setCurrentUser(long eventId, String currentId) {
        preferences.putString(eventId, currentUserKey, currentId);
        // The preference is written before observers are notified, so a subscriber that calls
        // getCurrentUser sees the new value.
        relayFor(eventId).accept(currentId);
    }

    @Override
    public String getCurrentUser(long eventId) {
        return preferences.getString(eventId, currentUserKey, "");
    }

    @Override
    public void clearCurrentUser(long eventId) {
        setCurrentUser(eventId, "");
    }

    @Override
    public boolean hasCurrentUser(long eventId) {
        return !TextUtils.isEmpty(getCurrentUser(eventId));
    }

    @Override
    public Observable<String> observeCurrentUser(long eventId) {
        return relayFor(eventId);
    }

    private Relay<String> relayFor(long eventId) {
        Relay<String> relay = userRelays.get(eventId);
        if (relay == null) {
            // Seeded with the stored value, so a new observer receives the current id, possibly
            // empty, at once.
            relay = BehaviorRelay.createDefault(getCurrentUser(eventId));
            userRelays.put(eventId, relay);
        }

        return relay;
    }
}
