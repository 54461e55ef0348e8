/*
 * Decides which sign-in screen to open and hands that choice to an AuthSession. authenticate runs
 * loadProfileId, which checks whether the current event has a current profile, then tries the ids
 * from the notification store in order, then falls back to the first stored profile. The resulting
 * id, or -1, selects authenticateAttendee or the generic authenticate route. Every lookup is a
 * lazy reactive chain, so nothing is read until the returned Completable is subscribed.
 */
package com.allenex.eventicious.ui.registration.common;

import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.services.content.CurrentEventApi;

import io.reactivex.CompletableSource;
import io.reactivex.MaybeSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;
import java.util.Objects;

public final class AuthInteractor implements AuthUi.AuthFlow {
    private final CurrentEventApi.CurrentEventController sessionService;
    private final EventDatabase2.Profiles profileRepository;
    private final EventDatabase2.NotificationDao accessRepository;

    private final AuthSession authRouter;

    public AuthInteractor(
            final CurrentEventApi.CurrentEventController sessionService,
            final EventDatabase2.Profiles profileRepository,
            final EventDatabase2.NotificationDao accessRepository,
            final AuthSession authRouter
    ) {
        this.sessionService = sessionService;
        this.profileRepository = profileRepository;
        this.accessRepository = accessRepository;

        this.authRouter = authRouter;
    }

    @Override
    public io.reactivex.Completable authenticate() {
        return loadProfileId()
                .flatMapCompletable(this::showAuthForId);
    }

    private CompletableSource showAuthForId(Long profileId) {
        // -1 is the sentinel from loadProfileId for no usable profile, so the generic screen is
        // shown instead of the attendee quickstart.
        if (profileId != -1L) {
            return authRouter.authenticateAttendee(profileId);
        }
        else {
            return authRouter.authenticate();
        }
    }

    // Emits the id of the profile to authenticate with, or -1 when none is found.
    private Single<Long> loadProfileId() {
        // The id chain runs only when hasAccess emits false; on true the filter empties the stream
        // and the switchIfEmpty fallback takes over. concatMapSingle checks ids one at a time in
        // list order, so the first id that still has a profile wins: ids [7, 3] where 7 has no row
        // give 3. With no match the first row of getAll is used, and an empty table ends in -1.
        return hasAccess()
                .filter(AuthInteractor::isNotLoggedIn)
                .flatMap(loggedOut -> loadAccessIds(loggedOut))
                .toObservable()
                .flatMapIterable(Functions.<List<Long>>identity())
                .concatMapSingle(profileId -> loadProfile(profileId))
                .filter(AuthInteractor::isValidId)
                .firstElement()
                .flatMap(profileRepository::getById)
                .switchIfEmpty(profileRepository
                        .getAll()
                        .filter(AuthInteractor::hasEntries)
                        .map(AuthInteractor::firstProfile))
                .map(Profile2::getId)
                .toSingle(-1L);
    }

    private static boolean isNotLoggedIn(Boolean loggedOut) {
        return !loggedOut;
    }

    /**
     * The argument is not used; the boolean only gates whether this lookup runs at all. An empty
     * id list is dropped, so the Maybe completes empty.
     */
    private MaybeSource<List<Long>> loadAccessIds(Boolean loggedOut) {
        return accessRepository
                .getIds()
                .filter(AuthInteractor::hasIds);
    }

    private static boolean hasIds(List ids) {
        return !ids.isEmpty();
    }

    /**
     * A missing row does not fail: the empty lookup becomes -1, which isValidId then filters out.
     */
    private SingleSource<Long> loadProfile(Long profileId) {
        return profileRepository.getById(profileId).map(Profile2::getId).toSingle(-1L);
    }

    private static boolean isValidId(Long profileId) {
        return !Objects.equals(profileId, -1L);
    }

    private static boolean hasEntries(List profiles) {
        return !profiles.isEmpty();
    }

    private static Profile2 firstProfile(List profiles) {
        return (Profile2) profiles.get(0);
    }

    /**
     * Emits true when the current event has a current profile, and false otherwise, including when
     * there is no current event.
     */
    private Single<Boolean> hasAccess() {
        return sessionService
                .current()
                .map(CurrentEventApi.EventState::getId)
                .flatMap(profileRepository::getCurrentProfile)
                .map(AuthInteractor::isPresent)
                .toSingle(false);
    }

    /**
     * Only reached for a profile that was found, so any profile maps to true.
     */
    private static Boolean isPresent(Profile2 p) {
        return true;
    }
}
