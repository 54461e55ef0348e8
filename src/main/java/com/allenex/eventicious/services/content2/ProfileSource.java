/*
 * Loads the account profile for an event as a Single of ProfileResult. The stored session token
 * for the event is read on subscription; an empty token skips the request, and otherwise the
 * profile is fetched with it. Errors are turned into results rather than delivered, and instances
 * compare equal by event id alone.
 */
package com.allenex.eventicious.services.content2;

import android.text.TextUtils;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.api.mobile.entities.Profile;
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore;

import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Objects;

final class ProfileSource extends ContentSource<ProfileSource.ProfileResult> {

    static final class ProfileResult implements LoadResult {

        /**
         * NOT_FOUND carries isError true and FAILURE carries false; a successful result also has
         * isError false, so FAILURE differs from success only by its null profile.
         */
        static final ProfileResult NOT_FOUND = new ProfileResult(null, true);
        static final ProfileResult FAILURE = new ProfileResult(null, false);

        final Profile profile;
        final boolean isError;

        ProfileResult(final Profile profile) {
            this(profile, false);
        }

        private ProfileResult(final Profile profile, final boolean isError) {
            this.profile = profile;
            this.isError = isError;
        }
    }

    private final long eventId;
    private final Single<ProfileResult> result;

    private ProfileSource(final AccountApi api,
                           final UserSessionStore store,
                           final long eventId) {
        this.eventId = eventId;
        // fromCallable reads the token on each subscription; a null token makes it signal a
        // NullPointerException. onErrorReturn sits before toSingle, so it turns errors from both
        // the token read and the request into results. An empty token leaves the Maybe empty, and
        // toSingle then emits FAILURE.
        result = Single.fromCallable(() -> loadToken(store, eventId))
                .filter((Predicate<String>) ProfileSource::isNotEmpty)
                .flatMap((Function<String, MaybeSource<Profile>>) token -> fetchProfile(api, token))
                .map(ProfileResult::new)
                .onErrorReturn(ProfileSource::toResult)
                .toSingle(ProfileResult.FAILURE);
    }

    private static String loadToken(final UserSessionStore store,
                                    final long eventId) {
        return store.getToken(eventId);
    }

    private static boolean isNotEmpty(final String token) {
        return !TextUtils.isEmpty(token);
    }

    private static MaybeSource fetchProfile(
            final AccountApi api,
            final String token) {
        return api.getProfile(token)
                .toMaybe();
    }

    private static ProfileResult toResult(final Throwable throwable) {
        // An unauthorized error yields NOT_FOUND; every other error, including a null token,
        // yields FAILURE unless isUnauthorized accepts it.
        if (ApiExceptionKt.isUnauthorized(throwable)) {
            return ProfileResult.NOT_FOUND;
        } else {
            return ProfileResult.FAILURE;
        }
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super ProfileResult> observer) {
        result.subscribe(observer);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ProfileSource that = (ProfileSource) o;
        return eventId == that.eventId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventId);
    }

    static ProfileSource create(final AccountApi api,
                                         final UserSessionStore store,
                                         final long eventId) {
        return new ProfileSource(api, store, eventId);
    }
}
