/*
 * Supplies the quickstart screen with the profile card data and the sign-in action as RxJava
 * chains over the current event. Both public methods read the current event id from the event
 * controller, load the stored profile for the event id given at construction, and pair the two.
 * Loading then asks the account API for quickstart info. Signing in passes the pair to quick login
 * and maps the result into a post-auth action. Neither chain picks a scheduler, so the caller
 * chooses where the work runs.
 */
package com.allenex.eventicious.ui.registration.quickstart;

import android.util.Pair;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.mobile.entities.QuickstartInfo;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationPresenter;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

final class DefaultQuickstartModel extends BaseRegistrationPresenter implements QuickstartContract.Model {

    private final CurrentEventApi.CurrentEventController eventRepository;
    private final AuthComponents.AuthApi authService;
    private final AuthComponents.UserSessionStore signInParamsMapper;
    private final PostAuth.PostAuthActionMapper postAuthStrategy;
    private final EventDatabase2.Profiles eventsService;
    /**
     * Event id fixed at construction; the profile lookup and the second argument of the quickstart
     * request use it, separately from the id read from the event stream.
     */
    private final long eventId;
    private final AccountApi quickstartRepository;

    DefaultQuickstartModel(final EventDatabase2.Profiles eventsService, final AuthComponents.RegistrationSkipper registrationSkipper,
                           final CurrentEventApi.CurrentEventController eventRepository, final AuthComponents.AuthApi authService,
                           final AccountApi quickstartRepository, final AuthComponents.UserSessionStore signInParamsMapper,
                           final Tracker tracker, final PostAuth.PostAuthActionMapper postAuthStrategy, final long eventId) {
        super(eventRepository, registrationSkipper, tracker);

        this.eventsService = eventsService;
        this.eventRepository = eventRepository;
        this.authService = authService;
        this.quickstartRepository = quickstartRepository;
        this.signInParamsMapper = signInParamsMapper;
        this.postAuthStrategy = postAuthStrategy;
        this.eventId = eventId;
    }

    @Override
    public Single<QuickstartInfo> loadQuickstartInfo() {
        // When the event stream or the profile lookup is empty, switchIfEmpty turns the chain into
        // a failing Single with the message below. The raw Function casts let the untyped Maybe
        // and Pair results pass through flatMap.
        return eventRepository.eventStream().map(CurrentEventApi.EventState::eventId)
                .flatMap((Function) (Function<Long, Maybe>) this::loadEventAccount)
                .switchIfEmpty(Single.error(new Exception("Current event was not found")))
                .flatMap((Function<Pair, SingleSource<? extends QuickstartInfo>>) this::quickstartSignIn);
    }

    private Maybe<Pair<Long, Profile2>> loadEventAccount(final Long eventId) {
        // Pairs the id from the event stream (first) with the profile found for the constructor's
        // event id (second); no stored profile gives an empty Maybe.
        return eventsService.getById(this.eventId).map(account -> Pair.create(eventId, account));
    }

    private SingleSource<QuickstartInfo> quickstartSignIn(final Pair<Long, Profile2> paramsPair) {
        // The current user is looked up by the event id stored on the profile, not by either id
        // passed before it.
        return quickstartRepository.getQuickstartInfo(paramsPair.first, eventId, signInParamsMapper.getCurrentUser(paramsPair.second.getEventId()));
    }

    @Override
    public Single<PostAuth.Action> observePostAuthAction() {
        // Unlike loading, an empty event stream here fails through toSingle with
        // NoSuchElementException, as does a missing profile in loadPostAuthAction. The quick-login
        // result becomes an Action only through the compose step.
        return eventRepository.eventStream().toSingle().map(CurrentEventApi.EventState::eventId)
                .flatMap((Function) (Function<Long, SingleSource>) this::loadPostAuthAction)
                .flatMap((Function) (Function<Pair, SingleSource>) this::postAuthSignIn)
                .compose(postAuthStrategy);
    }

    private SingleSource<Pair<Long, Profile2>> loadPostAuthAction(final Long eventId) {
        return eventsService.getById(this.eventId).toSingle().map(account -> Pair.create(eventId, account));
    }

    private SingleSource postAuthSignIn(final Pair<Long, Profile2> paramsPair) {
        return authService.quickLogin(paramsPair.first, paramsPair.second);
    }
}
