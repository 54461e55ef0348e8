/*
 * Handles login, session lookup and logout for one event at a time, using the account API, the
 * local profile table, the session store and the registration skip flag. Every login path ends in
 * LoginTransformer. It registers the device for the returned id, stores that id as the current
 * user, saves the fetched profile, sets the skip flag and then publishes LOGIN; any failure wipes
 * the event's profiles and session. Social and quick logins first pass through
 * SocialLoginTransformer, which turns request errors and registration status into AuthException
 * values. Logout clears the session and profiles and publishes LOGOUT.
 */
package com.allenex.eventicious.services.auth;

import android.util.Pair;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.api.exception.UnauthorizedException;
import com.allenex.eventicious.api.mobile.entities.AuthResponse;
import com.allenex.eventicious.api.mobile.entities.Profile;
import com.allenex.eventicious.api.mobile.entities.RegistrationStatus;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.mapping.ProfileEntitiesKt;
import com.allenex.eventicious.services.config.ContentLocaleProvider;
import com.allenex.eventicious.services.content.EventStringsStore;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

import java.util.Locale;

import ru.ptfrussia.R;

/**
 * The service that handles the user state changes (login/logout).
 */
public final class AuthService implements AuthComponents.AuthApi {
    private final String logTag = "AuthService";

    private final EventDatabase2.Profiles eventRepository;
    private final AccountApi authApi;
    private final com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore sessionStore;
    private final com.allenex.eventicious.services.auth.AuthComponents.RegistrationSkipper registrationSkipper;
    private final Scheduler scheduler;
    private final String clientKey;
    private final EventStringsStore userInfoLoader;
    private final ContentLocaleProvider stringsRepository;

    /**
     * Only subscribers present when an action is accepted receive it; nothing is replayed to late
     * subscribers.
     */
    private final Relay<AuthAction> authActions = PublishRelay.create();

    public AuthService(EventDatabase2.Profiles eventRepository,
                       AccountApi authApi,
                       AuthComponents.UserSessionStore sessionStore,
                       AuthComponents.RegistrationSkipper registrationSkipper,
                       String clientKey,
                       Scheduler scheduler,
                       EventStringsStore userInfoLoader,
                       ContentLocaleProvider stringsRepository) {
        this.eventRepository = eventRepository;
        this.authApi = authApi;
        this.sessionStore = sessionStore;
        this.registrationSkipper = registrationSkipper;
        this.clientKey = clientKey;
        this.scheduler = scheduler;
        this.userInfoLoader = userInfoLoader;
        this.stringsRepository = stringsRepository;
    }

    @Override
    public Observable<AuthAction> observeAuthActions() {
        return authActions;
    }

    @Override
    public Single<Profile2> login(long eventId, String code) {
        Logger2.debug(logTag, "#login(eventId: %s)", eventId);

        // The token from the PIN response serves as the profile id in every later call; unlike
        // social and quick logins, no status check runs here.
        return authApi.authWithPin(eventId, code)
                .map(AuthResponse::getToken)
                .compose(new LoginTransformer(eventId));
    }

    @Override
    public Single<Profile2> socialLogin(long eventId, String type, String token, String userId, String email) {
        Logger2.debug(logTag, "#socialLogin(eventId: %s, type: %s)", eventId, type);

        // SocialLoginTransformer must see the whole AuthResponse to check its status before only
        // the token is kept.
        return authApi.authWithSocial(eventId, type, token, userId, email)
                .compose(new SocialLoginTransformer(eventId))
                .map(AuthResponse::getToken)
                .compose(new LoginTransformer(eventId));
    }

    @Override
    public Single<Profile2> quickLogin(long eventId, Profile2 user) {
        Logger2.debug(logTag, "#quickLogin(eventId: %s, profileId: %s)", eventId, user.getId());

        // The third argument is the stored current user of the profile's own event, which may
        // differ from eventId.
        return authApi.quickStartAuth(eventId, user.getId(), sessionStore.getCurrentUser(user.getEventId()))
                .compose(new SocialLoginTransformer(eventId))
                .map(AuthResponse::getToken)
                .compose(new LoginTransformer(eventId));
    }

    @Override
    public Maybe<Profile2> searchLogin(long eventId) {
        Logger2.debug(logTag, "#searchLogin(eventId: %s)", eventId);

        // A locally stored profile is used first; only when none exists is it fetched with the
        // stored id and saved. That id is read when searchLogin is called, not at subscription.
        // Next the device is registered again and the skip flag is set. doOnSuccess sits before
        // onErrorResumeNext, so the recovered path publishes no LOGIN.
        return eventRepository.getCurrentProfile(eventId)
                .switchIfEmpty(authApi.getProfile(sessionStore.getCurrentUser(eventId))
                        .map(profile -> toUserProfile(eventId, profile))
                        .flatMap(this::saveProfile))
                .flatMap((Profile2 user) -> authenticate(eventId, user))
                .flatMap((Profile2 user) -> applyRegistrationSkip(eventId, user))
                .toMaybe()
                .doOnSuccess(user -> recordLogin(eventId, user))
                .onErrorResumeNext((Throwable exc) -> recoverSearchError(eventId, exc));
    }

    private static Profile2 toUserProfile(long eventId, Profile profile) {
        return ProfileEntitiesKt.toProfileEntity(profile, eventId);
    }

    private SingleSource<Profile2> saveProfile(Profile2 user) {
        return eventRepository.save(user)
                .toSingleDefault(user);
    }

    private SingleSource<Profile2> authenticate(long eventId, Profile2 user) {
        return authApi.registerDevice(sessionStore.getCurrentUser(eventId), clientKey)
                .toSingleDefault(user);
    }

    private SingleSource<Profile2> applyRegistrationSkip(long eventId, Profile2 user) {
        return registrationSkipper.skip(eventId)
                .toSingleDefault(user);
    }

    private void recordLogin(long eventId, Profile2 user) {
        authActions.accept(new AuthAction(eventId, user, AuthAction.Type.LOGIN));
    }

    /**
     * On an unauthorized error, the event's profiles are deleted and its session is cleared on the
     * injected scheduler. The Maybe then completes empty, so the caller sees no user instead of an
     * error. Every other error propagates unchanged.
     */
    private MaybeSource<Profile2> recoverSearchError(long eventId, Throwable t) {
        if (ApiExceptionKt.isUnauthorized(t)) {
            return eventRepository.deleteForEvent(eventId)
                    .andThen(Completable.fromAction(() -> clearUser(eventId)))
                    .subscribeOn(scheduler)
                    .toMaybe();
        }

        return Maybe.error(t);
    }

    private void clearUser(long eventId) {
        sessionStore.clearCurrentUser(eventId);
    }

    @Override
    public Completable logoutVisibly(long eventId) {
        // Fails with UnauthorizedException when the event has no stored profile.
        return logout(eventId, false);
    }

    @Override
    public Completable logout(long eventId, boolean ignoreEmpty) {
        Logger2.debug(logTag, "#logout(eventId: %s, silent: %s)", eventId, ignoreEmpty);

        // With no stored profile the Maybe is empty, and toSingle substitutes (-1, null), which
        // logoutFlow treats as having no profile. For example, logout(7, true) with nothing stored
        // still clears event 7 and publishes LOGOUT with a null user, while logout(7, false) fails
        // instead.
        return eventRepository.getCurrentProfile(eventId)
                .map(AuthService::toLogoutPair)
                .toSingle(new Pair<>(-1L, null))
                .flatMap((Pair pair) -> logoutFlow(ignoreEmpty, eventId, pair))
                .doOnSuccess(authActions)
                .ignoreElement();
    }

    private static Pair toLogoutPair(Profile2 user) {
        return new Pair<>(user.getId(), user);
    }

    private SingleSource<AuthAction> logoutFlow(boolean ignoreEmpty, long eventId, Pair pairResult) {
        // Checked before any clearing, so a refused logout leaves the session and profiles
        // untouched.
        if (pairResult.second == null && !ignoreEmpty) {
            return Single.error(new UnauthorizedException(String.format(Locale.US, "User profile was not found in event %d", eventId), null));
        }

        // The session is cleared on subscription, before the profile rows are deleted, and the
        // LOGOUT action is built only after both succeed.
        return Completable.fromAction(() -> clearUserOnLogout(eventId))
                .andThen(eventRepository.deleteForEvent(eventId))
                .andThen(Single.just(new AuthAction(eventId, (Profile2) pairResult.second, AuthAction.Type.LOGOUT)));
    }

    private void clearUserOnLogout(long eventId) {
        sessionStore.clearCurrentUser(eventId);
    }

    private final class LoginTransformer implements SingleTransformer<String, Profile2> {
        private final long eventId;

        LoginTransformer(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public SingleSource<Profile2> apply(Single<String> authToken) {
            // The steps run in sequence, each passing its value on. onErrorResumeNext follows
            // every step and also catches errors from the upstream login request, so any failure
            // clears the event's data. doOnSuccess comes last, so LOGIN is published only for a
            // fully stored user.
            return authToken.flatMap(this::createProfile)
                    .flatMap(this::fetchProfile)
                    .map(this::toUser)
                    .flatMap(this::storeProfile)
                    .flatMap(this::storeEventProfile)
                    .onErrorResumeNext(this::handleError)
                    .doOnSuccess(this::publishAuthAction);
        }

        /**
         * Registers the device under clientKey for the id, then passes the id on unchanged.
         */
        private SingleSource<String> createProfile(String profileId) {
            return authApi.registerDevice(profileId, clientKey)
                    .toSingleDefault(profileId);
        }

        private SingleSource<Profile> fetchProfile(String profileId) {
            // The id becomes the current user only after the profile request succeeds; if the
            // request fails, handleError clears the session anyway.
            return authApi.getProfile(profileId)
                    .doOnSuccess(profile -> storeProfileId(profileId, profile));
        }

        private void storeProfileId(String profileId, Profile profile) {
            sessionStore.setCurrentUser(eventId, profileId);
        }

        private Profile2 toUser(Profile profile) {
            return ProfileEntitiesKt.toProfileEntity(profile, eventId);
        }

        private SingleSource<Profile2> storeProfile(Profile2 user) {
            return eventRepository.save(user)
                    .toSingleDefault(user);
        }

        private SingleSource<Profile2> storeEventProfile(Profile2 user) {
            // Sets the registration skip flag for the event and passes the user through unchanged.
            return registrationSkipper.skip(eventId)
                    .toSingleDefault(user);
        }

        private SingleSource<Profile2> handleError(Throwable t) {
            // Deletes the event's profiles and then clears its session on the injected scheduler,
            // and re-emits the original error so the caller still sees why login failed. For
            // example, a DECLINED status from SocialLoginTransformer ends here and surfaces as its
            // AuthException.
            return eventRepository.deleteForEvent(eventId)
                    .andThen(Completable.fromAction(this::clearUserOnError))
                    .subscribeOn(scheduler)
                    .andThen(Single.<Profile2>error(t));
        }

        private void clearUserOnError() {
            sessionStore.clearCurrentUser(eventId);
        }

        private void publishAuthAction(Profile2 user) {
            authActions.accept(new AuthAction(eventId, user, AuthAction.Type.LOGIN));
        }
    }

    private final class SocialLoginTransformer implements SingleTransformer<AuthResponse, AuthResponse> {
        private final long eventId;

        SocialLoginTransformer(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public SingleSource<AuthResponse> apply(Single<AuthResponse> authToken) {
            // onErrorResumeNext runs only on a failed request and flatMap only on a successful
            // one, so a response is either mapped as an error or checked for status, never both.
            return authToken.onErrorResumeNext(this::mapSignupError)
                    .flatMap(this::mapRegistrationStatus);
        }

        private SingleSource<AuthResponse> mapSignupError(Throwable t) {
            // A forbidden response takes its error text from the event's strings, loaded for the
            // event's content locale. If the strings lack the profile-not-found entry, the Maybe
            // is empty and toSingle falls back to the bundled message; if loading fails,
            // onErrorReturnItem gives the same fallback. Whichever exception is chosen is then
            // emitted as an error.
            if (ApiExceptionKt.isForbidden(t)) {
                return stringsRepository.getContentLocale(eventId)
                        .flatMap(this::loadUserInfo)
                        .flatMapMaybe(this::toSignupError)
                        .map(this::toAuthException)
                        .toSingle(new AuthException(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.auth_signup_name_user_not_found)))
                        .onErrorReturnItem(new AuthException(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.auth_signup_name_user_not_found)))
                        .flatMap((Function<AuthException, SingleSource<AuthResponse>>) Single::error);
            } else {
                // Any other failure becomes a generic API error, and the original exception is
                // dropped.
                return Single.error(new AuthException(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_api)));
            }
        }

        private SingleSource<EventStrings> loadUserInfo(String locale) {
            return userInfoLoader.loadAsync(eventId, locale);
        }

        private MaybeSource<String> toSignupError(EventStrings userInfo) {
            return Maybe.fromCallable(() -> extractErrorKey(userInfo));
        }

        private String extractErrorKey(EventStrings userInfo) {
            // Returns null when the errors block or its entry is missing; in Maybe.fromCallable, a
            // null result completes the Maybe empty.
            return userInfo.getErrors() != null ? userInfo.getErrors().getProfileNotFound() : null;
        }

        private AuthException toAuthException(String errorCode) {
            return new AuthException(new AuthError.AuthErrorResource(AuthError.Type.UNKNOWN, errorCode));
        }

        private SingleSource<AuthResponse> mapRegistrationStatus(AuthResponse authResponse) {
            final RegistrationStatus status = authResponse.getStatus();
            if (status == null) {
                return Single.error(new AuthException(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_api)));
            }

            // Only REGISTERED passes the response on. PREMODERATION and DECLINED map to their own
            // error types, so callers can tell them apart, and any other or missing status gives
            // the generic API error.
            switch (status) {
                case REGISTERED: {
                    return Single.just(authResponse);
                }

                case PREMODERATION: {
                    return Single.error(new AuthException(new AuthError.AuthErrorMessage(AuthError.Type.MODERATION, R.string.quickstart_error_moderation)));
                }

                case DECLINED: {
                    return Single.error(new AuthException(new AuthError.AuthErrorMessage(AuthError.Type.DECLINED, R.string.quickstart_error_declined)));
                }

                default: {
                    return Single.error(new AuthException(new AuthError.AuthErrorMessage(AuthError.Type.UNKNOWN, R.string.error_api)));
                }
            }
        }
    }
}
