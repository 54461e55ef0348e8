/*
 * Supplies the hide-profile action: it unregisters push first and then logs out of the current
 * event, answering an unauthorized failure by running the logout alone. The logout reads the
 * current event stream, logs out for each event id and is subscribed on the injected scheduler;
 * the tracker is passed through unchanged.
 */
package com.allenex.eventicious.ui.profile.hide;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfileDependencies;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;

/** Downstream dependencies */
final class HideProfileDependenciesImpl implements HideProfileDependencies {

    /** API client */
    private final AccountApi apiClient;
    /** A source of the current event */
    private final CurrentEventApi.CurrentEventController profileSource;
    /** API for auth */
    private final AuthComponents.AuthApi authManager;
    /** Scheduler for the hide request */
    private final Scheduler scheduler;
    /** Analytics tracking */
    private final Tracker profileService;

    HideProfileDependenciesImpl(
            final AccountApi apiClient,
            final CurrentEventApi.CurrentEventController profileSource,
            final AuthComponents.AuthApi authManager,
            final Scheduler scheduler,
            final Tracker profileService) {
        this.apiClient = apiClient;
        this.profileSource = profileSource;
        this.authManager = authManager;
        this.scheduler = scheduler;
        this.profileService = profileService;
    }

    @Override
    public Completable getHideProfileAction() {
        // The error handler covers failures from both steps, so an unauthorized failure of the
        // logout itself also triggers one more logout attempt; errors from that attempt reach the
        // caller.
        return apiClient.unregisterPush()
                .andThen(createHideRequest())
                .onErrorResumeNext(this::recoverFromError);
    }

    /** Recovers from {@link ApiExceptionKt#isUnauthorized}. */
    private CompletableSource recoverFromError(final Throwable error) {
        if (ApiExceptionKt.isUnauthorized(error)) {
            return createHideRequest();
        }

        // Every other error fails the action unchanged.
        return Completable.error(error);
    }

    @Override
    public Tracker getProfileService() {
        return profileService;
    }

    /**
     * Creates a completable which performs a profile hiding when subscribed.
     *
     * @return A completable to hide the profile.
     */
    private Completable createHideRequest() {
        // flatMapCompletable completes only once the event stream completes and each logout has
        // completed; any logout error fails the whole request.
        return profileSource
                .eventStream()
                .map(EventState::eventId)
                .flatMapCompletable(authManager::logoutVisibly)
                .subscribeOn(scheduler);
    }

}
