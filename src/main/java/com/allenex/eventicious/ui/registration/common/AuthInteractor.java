package com.allenex.eventicious.ui.registration.common;

import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.services.content.CurrentEventApi;

import io.reactivex.e_2;
import io.reactivex.internal.functions.Functions;
import io.reactivex.u;
import io.reactivex.y;

import java.util.List;
import java.util.Objects;

/**
 * Chooses between attendee quickstart and the general auth screen based on a locally known profile
 * id.
 */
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
    public io.reactivex.a_2 authenticate() {
        return loadProfileId()
                .d(this::showAuthForId);
    }

    private e_2 showAuthForId(Long profileId) {
        // -1 is the sentinel that loadProfileId emits when no profile was found.
        if (profileId != -1L) {
            return authRouter.authenticateAttendee(profileId);
        }
        else {
            return authRouter.authenticate();
        }
    }

    // Emits the id of the profile to authenticate with, or -1 when none is found.
    private u<Long> loadProfileId() {
        // If there is no access or no stored ids, the chain falls through to the first stored
        // profile, and then to -1.
        return hasAccess()
                .a(AuthInteractor::isNotLoggedIn)
                .a(loggedOut -> loadAccessIds(loggedOut))
                .e()
                .e(Functions.a())
                .n(profileId -> loadProfile(profileId))
                .a(AuthInteractor::isValidId)
                .k()
                .a(profileRepository::loadById)
                .a(profileRepository
                        .getAll()
                        .a(AuthInteractor::hasEntries)
                        .e(AuthInteractor::firstProfile))
                .e(Profile2::getId)
                .d(-1L);
    }

    private static boolean isNotLoggedIn(Boolean loggedOut) {
        return !loggedOut;
    }

    private io.reactivex.m loadAccessIds(Boolean loggedOut) {
        return accessRepository
                .getIds()
                .a(AuthInteractor::hasIds);
    }

    private static boolean hasIds(List ids) {
        return !ids.isEmpty();
    }

    private y loadProfile(Long profileId) {
        return profileRepository.getById(profileId).e(Profile2::getId).d(-1L);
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
     * True only when a profile exists with the current event's id; otherwise false, through the
     * default value.
     */
    private u<Boolean> hasAccess() {
        return sessionService
                .current()
                .e(CurrentEventApi.EventState::getId)
                .a(profileRepository::getById)
                .e(AuthInteractor::isPresent)
                .d(false);
    }

    /**
     * Reached only for a found profile, so presence is always true.
     */
    private static Boolean isPresent(Profile2 p) {
        return true;
    }
}
