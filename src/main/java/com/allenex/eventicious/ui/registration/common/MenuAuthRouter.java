package com.allenex.eventicious.ui.registration.common;

import android.content.Context;

import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.profile.card.ProfileCardKey;
import com.allenex.eventicious.ui.registration.RegistrationHistory;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;

import flow.Direction;
import flow.Flow;
import flow.h;

import io.reactivex.e_2;
import io.reactivex.u;

/**
 * Starts auth from the menu; when the event has info, the menu stays beneath the auth screen in
 * history.
 */
public final class MenuAuthRouter implements AuthUi.AuthFlow.AuthSession {
    private final Flow flow;
    private final CurrentEventApi.CurrentEventController sessionService;

    public MenuAuthRouter(final Context context, final CurrentEventApi.CurrentEventController sessionService) {
        this.flow = Flow.a(context);
        this.sessionService = sessionService;
    }

    @Override
    public io.reactivex.a_2 authenticateAttendee(final long id) {
        // The context is read first, because both the history built and the way the screen is
        // shown depend on it.
        return loadContext().d(authContext -> authenticateAttendeeIn(id, authContext));
    }

    private e_2 authenticateAttendeeIn(long id, AuthUi.Context authContext) {
        return buildState(authContext)
                .e(authInfo -> quickstartKey(id, authInfo))
                .d(key -> showScreen(authContext, key));
    }

    private static QuickstartKey quickstartKey(long id, AuthInfo authInfo) {
        return new QuickstartKey(id, authInfo);
    }

    private e_2 showScreen(AuthUi.Context authContext, QuickstartKey screen) {
        return showScreen(authContext, (Screen)screen);
    }

    @Override
    public io.reactivex.a_2 authenticate() {
        return loadContext()
                .d(this::authWithAuthState);
    }

    private e_2 authWithAuthState(AuthUi.Context authContext) {
        return buildState(authContext)
                .e(AuthStateKey::new)
                .d(key -> showScreen(authContext, key));
    }

    private e_2 showScreen(AuthUi.Context authContext, AuthStateKey screen) {
        return showScreen(authContext, (Screen)screen);
    }

    /**
     * Takes only the first info value and falls back to true when none arrives, so the default
     * context is MENU.
     */
    private u<AuthUi.Context> loadContext() {
        return sessionService
                .events()
                .o(EventGates.InfoSource.create())
                .e(MenuAuthRouter::isNotAuthorized)
                .d(true)
                .e(MenuAuthRouter::toAuthContext);
    }

    /**
     * Despite the name, this returns true when the info is not empty, and true leads to MENU.
     */
    private static Boolean isNotAuthorized(EventInfo2 i) {
        return !i.isEmpty();
    }

    private static AuthUi.Context toAuthContext(Boolean authorized) {
        return authorized ? AuthUi.Context.MENU : AuthUi.Context.DEFAULT;
    }

    private u<AuthInfo> buildState(AuthUi.Context authContext) {
        return u.b(() -> createState(authContext));
    }

    /**
     * On success the history becomes menu then profile card; on cancel it goes back to the menu
     * alone.
     */
    private static AuthInfo createState(AuthUi.Context authContext) {
        final RegistrationHistory successHistory = new RegistrationHistory(
                h
                        .a()
                        .a(new MenuKey())
                        .a(new ProfileCardKey())
                        .d()
        );

        final RegistrationHistory cancelHistory = new RegistrationHistory(h.a(new MenuKey()));

        return new AuthInfo(
                AuthUi.Mode.INITIAL,
                authContext,
                AuthSource.PROFILE,
                successHistory,
                cancelHistory
        );
    }

    /**
     * Navigation runs on the Android main thread.
     */
    private io.reactivex.a_2 showScreen(AuthUi.Context authContext, Screen screen) {
        return io.reactivex.a_2
                .a(() -> present(authContext, screen))
                .b(io.reactivex.a.b.a_2.a());
    }

    private void present(AuthUi.Context authContext, Screen screen) {
        switch (authContext) {
            case MENU:
                // The history is replaced with menu plus screen, so back from the screen leads to
                // the menu.
                flow.a(h
                                .a()
                                .a(new MenuKey())
                                .a(screen)
                                .d(),
                        Direction.FORWARD
                );
                break;

            default:
                flow.a(screen, Direction.FORWARD);
                break;
        }
    }
}
