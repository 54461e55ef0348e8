/*
 * Bundles three auth collaborators into one holder that is built once and handed out through
 * getters: the login and logout API, the per-event session store and the registration skip flag.
 * getAuthTokens and getSession return the same store, matching the token aliases on
 * UserSessionStore.
 */
package com.allenex.eventicious.services.auth;

import com.allenex.eventicious.db.entities.Profile2;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public final class AuthComponents {
    /**
     * The API of user authentication.
     */
    public interface AuthApi {
        /**
         * In AuthService, ignoreEmpty true lets a logout succeed when the event has no stored
         * profile; with false that case fails with UnauthorizedException.
         */
        Completable logout(long eventId, boolean ignoreEmpty);
        Maybe<Profile2> searchLogin(long eventId);
        Observable<AuthAction> observeAuthActions();
        /**
         * In AuthService the request also carries the stored current user of the profile's own
         * event, which may differ from eventId.
         */
        Single<Profile2> quickLogin(long eventId, Profile2 profile);
        Single<Profile2> login(long eventId, String code);
        Single<Profile2> socialLogin(long eventId, String type, String token, String userId, String email);
        Completable logoutVisibly(long eventId);
    }

    /**
     * Stores the current user of each event.
     */
    public interface UserSessionStore {
        void setCurrentUser(long eventId, String currentId);
        String getCurrentUser(long eventId);
        void clearCurrentUser(long eventId);
        boolean hasCurrentUser(long eventId);
        /**
         * In PreferencesUserSessionStore an empty string marks no user, and a new observer
         * receives the current value at once.
         */
        Observable<String> observeCurrentUser(long eventId);

        // The names some callers use: the current user's id is their API token.

        default String getToken(long eventId) {
            return getCurrentUser(eventId);
        }

        default boolean hasToken(long eventId) {
            return hasCurrentUser(eventId);
        }
    }

    /**
     * Stores information about skipped registration on an event.
     */
    public interface RegistrationSkipper {
        Completable skip(long eventId);

        Single<Boolean> isSkipped(long eventId);
    }

    private final AuthApi service;
    private final UserSessionStore session;
    private final RegistrationSkipper registration;

    public AuthComponents(AuthApi service,
                          UserSessionStore session,
                          RegistrationSkipper registration) {
        this.service = service;
        this.session = session;
        this.registration = registration;
    }

    public AuthApi getService() {
        return service;
    }

    public UserSessionStore getSession() {
        return session;
    }

    public RegistrationSkipper getRegistration() {
        return registration;
    }

    /**
     * Returns the same store as getSession, under the token naming.
     */
    public UserSessionStore getAuthTokens() {
        return session;
    }
}
