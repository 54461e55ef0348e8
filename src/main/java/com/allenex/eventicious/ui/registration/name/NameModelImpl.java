package com.allenex.eventicious.ui.registration.name;

import android.util.Pair;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem;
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

import io.reactivex.k;
import io.reactivex.m;
import io.reactivex.u;
import io.reactivex.y;

import java.util.List;

/**
 * Registration model for the last name screen: attendee search, social sign up and analytics.
 */
final class NameModelImpl extends BaseRegistrationPresenter implements RegName.Model {

    /**
     * Keeps the latest non-empty search result for getFoundProfiles.
     */
    private final com.jakewharton.rxrelay2.b_2<List<ProfileSearchItem>> foundProfiles =
            com.jakewharton.rxrelay2.b_2.a();

    private final AccountApi eventsRepository;
    private final AuthComponents.AuthApi authService3;
    private final PostAuth.PostAuthActionMapper postAuth;
    private final AuthInfo authUi;

    NameModelImpl(CurrentEventApi.EventSelection eventsSource,
                          AuthComponents.RegistrationSkipper skipper,
                          AccountApi eventsRepository,
                          Tracker analytics,
                          AuthComponents.AuthApi authService3,
                          PostAuth.PostAuthActionMapper postAuth,
                          AuthInfo authUi) {
        super(eventsSource, skipper, analytics);

        this.eventsRepository = eventsRepository;
        this.authService3 = authService3;

        this.postAuth = postAuth;
        this.authUi = authUi;
    }

    @Override
    public u<Command> findProfiles(String value) {
        // Pairs the event state with its info so toCommand can check whether sign up is disabled.
        return registration.currentEvent()
                .f(EventGates.PairWithInfo.create())
                .c(pair -> searchProfiles(value, pair));
    }

    private y<Command> searchProfiles(String value, Pair<CurrentEventApi.EventState, EventInfo2> pair) {
        return eventsRepository.searchAttendees(pair.first.eventId(), value)
                .e(profiles -> toCommand(pair, profiles));
    }

    private Command toCommand(Pair<CurrentEventApi.EventState, EventInfo2> pair, List<ProfileSearchItem> profiles) {
        Command command;

        // No match: an error if sign up is disabled, otherwise the sign up form.
        if (profiles.isEmpty()) {
            if (pair.second.isSignUpDisabled()) {
                command = NameModelImpl.Command.SHOW_USER_NOT_FOUND_ERROR;
            } else {
                command = NameModelImpl.Command.SHOW_SIGN_UP;
            }
        } else {
            // Saved before the command is returned, so the router reads this list when it handles
            // SHOW_SEARCH_RESULT.
            foundProfiles.accept(profiles);

            command = NameModelImpl.Command.SHOW_SEARCH_RESULT;
        }

        return command;
    }

    @Override
    public u<PostAuth.Action> signUpWithSocial(SocialProvider.SocialCredentials credentials) {
        // Fails with an error when no current event is selected, rather than completing empty.
        return registration.currentEvent()
                .e(CurrentEventApi.EventState::eventId)
                .a(u.a(new Exception("Current event was not found")))
                .a((Long eventId) -> socialLogin(credentials, eventId))
                .a(postAuth)
                .c(this::handleAction);
    }

    private y socialLogin(SocialProvider.SocialCredentials credentials, Long eventId) {
        return authService3.socialLogin2(eventId, credentials.getUserId(), credentials.getAccessToken(),
                credentials.getEmail(), credentials.getDisplayName());
    }

    private void handleAction(PostAuth.Action action) {
        // Records the auth source with the code 32, passed as it stands to the tracker.
        getAnalytics().trackAuth(authUi.getSource(), 32);
    }

    @Override
    public List<ProfileSearchItem> getFoundProfiles() {
        return foundProfiles.b();
    }

    @Override
    public k<String> getDefaultName() {
        // Only the first event's strings are used.
        return registration.events()
                .k(CurrentEventApi.EventState::strings)
                .k()
                .a(NameModelImpl::defaultNameSource);
    }

    private static m defaultNameSource(EventStrings strings) {
        return k.a(() -> defaultName(strings));
    }

    private static String defaultName(EventStrings strings) {
        // A missing errors block gives null, which the presenter's fallback then handles.
        return strings.getErrors() != null ? strings.getErrors().getUserNotFound() : null;
    }

    @Override
    public void onStart() {
        // Only tracks the cancel when the auth flow started in the initial mode.
        if (authUi.getMode() == AuthUi.Mode.INITIAL) {
            getAnalytics().trackAuthCancelled();
        }
    }
}
