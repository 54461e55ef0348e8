package com.allenex.eventicious.ui.registration.common;

import android.content.Context;

import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.RegistrationHistory;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;

import flow.Direction;
import flow.Flow;
import flow.h;

import io.reactivex.u;

/**
 * Auth started at launch; success and cancel both lead to a history holding only the menu.
 */
public final class StartAuthRouter implements AuthUi.AuthFlow.AuthSession {
    private final Flow flow;

    public StartAuthRouter(final Context context) {
        this.flow = Flow.a(context);
    }

    @Override
    public io.reactivex.a_2 authenticateAttendee(final long id) {
        return loadState()
                .e(authInfo -> quickstartKey(id, authInfo))
                .d(this::showScreen);
    }

    private static QuickstartKey quickstartKey(long id, AuthInfo authInfo) {
        return new QuickstartKey(id, authInfo);
    }

    @Override
    public io.reactivex.a_2 authenticate() {
        return loadState()
                .e(AuthStateKey::new)
                .d(this::showScreen);
    }

    private u<AuthInfo> loadState() {
        return u.b(StartAuthRouter::buildStartState);
    }

    /**
     * Built lazily on each subscription, so every call gets fresh history objects.
     */
    private static AuthInfo buildStartState() {
        final RegistrationHistory successHistory = new RegistrationHistory(h.a(new MenuKey()));
        final RegistrationHistory cancelHistory = new RegistrationHistory(h.a(new MenuKey()));

        return new AuthInfo(
                AuthUi.Mode.INITIAL,
                AuthUi.Context.DEFAULT,
                AuthSource.START,
                successHistory,
                cancelHistory
        );
    }

    /**
     * Navigation runs on the Android main thread.
     */
    private io.reactivex.a_2 showScreen(Screen screen) {
        return io.reactivex.a_2
                .a(() -> present(screen))
                .b(io.reactivex.a.b.a_2.a());
    }

    private void present(Screen screen) {
        flow.a(screen, Direction.FORWARD);
    }
}
