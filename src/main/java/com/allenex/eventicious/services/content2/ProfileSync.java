/*
 * Reconciles the locally stored user profile with the profile load result of a content bundle.
 * This is done as one Completable that is chosen when the object is built. The constructor takes
 * the bundle's first ProfileResult and picks one of four chains. It logs out when the event
 * settings lack a profile component, and saves the mapped profile when one was loaded. It logs out
 * when the load failed, and otherwise fails when a logged-in user has no stored profile.
 * subscribeActual only forwards each subscriber to that chain.
 */
package com.allenex.eventicious.services.content2;

import android.text.TextUtils;

import com.allenex.eventicious.api.content.entities.EventComponent;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.ProfileComponent;
import com.allenex.eventicious.api.mobile.entities.Profile;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.mapping.ProfileEntitiesKt;
import com.allenex.eventicious.services.auth.AuthComponents.AuthApi;
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore;
import com.allenex.eventicious.services.content2.ProfileSource.ProfileResult;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class ProfileSync extends Completable {
    private final Completable source;

    private ProfileSync(final AuthApi authApi,
                        final EventDatabase2.Profiles profileDao,
                        final UserSessionStore userSessionStore,
                        final ContentBundle bundle) {
        final long eventId = bundle.eventData.key.event.id;
        ProfileResult result = null;

        // Only the first ProfileResult counts; later ones are ignored, and result stays null when
        // the bundle has none.
        for (LoadResult loadResult : bundle.results) {
            if (loadResult instanceof ProfileResult) {
                result = (ProfileResult) loadResult;
                break;
            }
        }

        // Branch order matters: a missing profile component logs the user out even when a profile
        // was loaded successfully.
        if (!hasProfileComponent(bundle.eventData.settings)) {
            this.source = authApi.logout(eventId, true);
        } else if ((result != null) && (result.profile != null)) {
            // The profile is saved only when the session store has a non-empty current user for
            // the event. Otherwise filter yields empty and the chain completes without saving.
            this.source = Single.just(result.profile)
                    .map(profile -> mapProfile(eventId, profile))
                    .filter(profile -> hasToken(userSessionStore, eventId, profile))
                    .flatMapCompletable(profileDao::save);
        } else if ((result != null) && result.isError) {
            this.source = authApi.logout(eventId, true);
        } else {
            // hasCurrentUser is read now, at construction, not at subscription. This branch covers
            // both a missing ProfileResult and a result with neither a profile nor an error.
            this.source = Single.just(userSessionStore.hasCurrentUser(eventId))
                    .flatMap((Boolean loggedIn) -> checkProfileMissing(profileDao, eventId, loggedIn))
                    .flatMapCompletable(ProfileSync::errorIfNoProfile)
            ;
        }
    }

    private static Profile2 mapProfile(long eventId, Profile profile) {
        return ProfileEntitiesKt.toProfileEntity(profile, eventId);
    }

    private static boolean hasToken(UserSessionStore userSessionStore, long eventId, Profile2 profile) {
        // Only the stored session token is checked; the mapped profile argument is not read.
        return !TextUtils.isEmpty(userSessionStore.getCurrentUser(eventId));
    }

    /**
     * Checks if current event has profile.
     *
     * @param profiles Profile database.
     * @param eventId Current event ID.
     * @param loggedIn Shows is user is logged in or not.
     *
     * @return Single that holds true when the user is logged in but no profile is stored.
     */
    private static SingleSource<Boolean> checkProfileMissing(final EventDatabase2.Profiles profiles, long eventId, final Boolean loggedIn) {
        // A stored profile maps to true and an empty lookup defaults to false. For example,
        // loggedIn true with no stored profile yields true, which errorIfNoProfile turns into an
        // error, while a logged-out user always yields false.
        return profiles.getCurrentProfile(eventId).map(profile -> true).toSingle(Boolean.FALSE).map(hasProfile -> loggedIn && !hasProfile);
    }

    private static CompletableSource errorIfNoProfile(Boolean isError) {
        return isError ? Completable.error(new Exception("No profile for token found")) : Completable.complete();
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        this.source.subscribe(observer);
    }

    private boolean hasProfileComponent(EventSettings bundle) {
        // Looks for any ProfileComponent instance among the settings components; an empty list
        // counts as having no profile component.
        for (EventComponent component : bundle.getComponents()) {
            if (component instanceof ProfileComponent) {
                return true;
            }
        }

        return false;
    }

    static ProfileSync create(final AuthApi authApi,
                              final EventDatabase2.Profiles profileDao,
                              final UserSessionStore userSessionStore,
                              final ContentBundle bundle) {
        return new ProfileSync(authApi, profileDao, userSessionStore, bundle);
    }
}
