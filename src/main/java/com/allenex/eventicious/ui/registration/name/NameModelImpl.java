/*
 * Data and side effects for the name screen, built on BaseRegistrationPresenter, which supplies
 * the registration source and getAnalytics. findProfiles pairs the current event with its info,
 * searches its attendees for the given name and turns the result into a Command. Non-empty results
 * are cached in a relay, so the presenter can read them back with getFoundProfiles right after
 * SHOW_SEARCH_RESULT. signUpWithSocial logs in with social credentials for the current event, maps
 * the resulting profile to a post-auth action and records the outcome in analytics. getDefaultName
 * reads an event-specific "profile not found" text.
 */
package com.allenex.eventicious.ui.registration.name;

import android.util.Pair;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationPresenter;
import com.allenex.eventicious.ui.registration.social.SocialProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

final class NameModelImpl extends BaseRegistrationPresenter implements RegName.Model {

    /**
     * Keeps the latest non-empty search result. getValue returns null until a search has returned
     * at least one profile, and an empty search leaves the previous list in place.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<List<ProfileSearchItem>> foundProfiles =
            com.jakewharton.rxrelay2.BehaviorRelay.create();

    private final AccountApi eventsRepository;
    private final AuthComponents.AuthApi authApi;
    private final PostAuth.PostAuthActionMapper postAuth;
    private final AuthInfo authUi;

    NameModelImpl(CurrentEventApi.CurrentEventController eventsSource,
                          AuthComponents.RegistrationSkipper skipper,
                          AccountApi eventsRepository,
                          Tracker analytics,
                          AuthComponents.AuthApi authApi,
                          PostAuth.PostAuthActionMapper postAuth,
                          AuthInfo authUi) {
        super(eventsSource, skipper, analytics);

        this.eventsRepository = eventsRepository;
        this.authApi = authApi;

        this.postAuth = postAuth;
        this.authUi = authUi;
    }

    @Override
    public Single<Command> findProfiles(String value) {
        // The current event is paired with its EventInfo2, so toCommand can check whether
        // registration is closed as well as the event id used for the search.
        return registration.currentEvent()
                .to(EventGates.PairWithInfo.create())
                .flatMapSingle(pair -> searchProfiles(value, pair));
    }

    private SingleSource<Command> searchProfiles(String value, Pair<CurrentEventApi.EventState, EventInfo2> pair) {
        return eventsRepository.searchAttendees(pair.first.eventId(), value)
                .map(profiles -> toCommand(pair, profiles));
    }

    /**
     * Empty results with registration closed give SHOW_USER_NOT_FOUND_ERROR, and empty results
     * with registration open give SHOW_SIGN_UP. Any non-empty list is cached and gives
     * SHOW_SEARCH_RESULT. For example, three matches return SHOW_SEARCH_RESULT, and
     * getFoundProfiles then returns those three.
     */
    private Command toCommand(Pair<CurrentEventApi.EventState, EventInfo2> pair, List<ProfileSearchItem> profiles) {
        Command command;

        if (profiles.isEmpty()) {
            if (pair.second.isRegistrationClosed()) {
                command = NameModelImpl.Command.SHOW_USER_NOT_FOUND_ERROR;
            } else {
                command = NameModelImpl.Command.SHOW_SIGN_UP;
            }
        } else {
            // The relay is filled before the command is returned, so the presenter's handler,
            // which runs after this map, reads this list.
            foundProfiles.accept(profiles);

            command = NameModelImpl.Command.SHOW_SEARCH_RESULT;
        }

        return command;
    }

    @Override
    public Single<PostAuth.Action> signUpWithSocial(SocialProvider.SocialCredentials credentials) {
        // Only the event id is needed for the login. switchIfEmpty turns a missing current event
        // into an error, so the chain either gets an id or fails. compose(postAuth) maps the
        // returned Profile2 to a PostAuth.Action, and analytics is recorded only on success.
        return registration.currentEvent()
                .map(CurrentEventApi.EventState::eventId)
                .switchIfEmpty(Single.error(new Exception("Current event was not found")))
                .flatMap((Long eventId) -> socialLogin(credentials, eventId))
                .compose(postAuth)
                .doOnSuccess(this::handleAction);
    }

    private SingleSource<Profile2> socialLogin(SocialProvider.SocialCredentials credentials, Long eventId) {
        // The provider type, access token, user id and email from the credentials are passed with
        // the event id.
        return authApi.socialLogin(eventId, credentials.getProviderType(), credentials.getAccessToken(),
                credentials.getUserId(), credentials.getEmail());
    }

    private void handleAction(PostAuth.Action action) {
        // Records the auth result against the source held by the auth UI info; the action itself
        // is not inspected.
        getAnalytics().onAuthResult(authUi.getSource(), 32);
    }

    @Override
    public List<ProfileSearchItem> getFoundProfiles() {
        return foundProfiles.getValue();
    }

    @Override
    public Maybe<String> getDefaultName() {
        // Only the first strings emission from the switchMapped event stream is used. If that
        // EventStrings has no errors section, defaultName returns null and Maybe.fromCallable
        // completes empty, which lets the caller fall back to its own message.
        return registration.events()
                .switchMap(CurrentEventApi.EventState::strings)
                .firstElement()
                .flatMap(NameModelImpl::defaultNameSource);
    }

    private static MaybeSource<String> defaultNameSource(EventStrings strings) {
        return Maybe.fromCallable(() -> defaultName(strings));
    }

    private static String defaultName(EventStrings strings) {
        return strings.getErrors() != null ? strings.getErrors().getProfileNotFound() : null;
    }

    @Override
    public void onStart() {
        // Resets analytics only when the auth flow is in INITIAL mode. NamePresenterImpl calls
        // this from onBackPressed.
        if (authUi.getMode() == AuthUi.Mode.INITIAL) {
            getAnalytics().onReset();
        }
    }
}
