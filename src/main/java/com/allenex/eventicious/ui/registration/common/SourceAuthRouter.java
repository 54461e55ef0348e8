package com.allenex.eventicious.ui.registration.common;

import android.content.Context;

import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.registration.RegistrationHistory;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;

import flow.Flow;

import io.reactivex.u;

/**
 * Auth started from a given source returns to the current history on both success and cancel.
 */
public final class SourceAuthRouter implements AuthUi.AuthFlow.AuthSession {
    private final Flow flow;
    private final AuthSource authSource;

    public SourceAuthRouter(final Context context, final AuthSource authSource) {
        this.flow = Flow.a(context);
        this.authSource = authSource;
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
        return u.b(this::buildState);
    }

    /**
     * Both histories are snapshots of the flow's history at the time of subscription, because the
     * build is deferred.
     */
    private AuthInfo buildState() {
        final RegistrationHistory successHistory = new RegistrationHistory(flow.a());
        final RegistrationHistory cancelHistory = new RegistrationHistory(flow.a());

        return new AuthInfo(
                AuthUi.Mode.INITIAL,
                AuthUi.Context.DEFAULT,
                authSource,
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
        // No direction is given here, unlike the other routers.
        flow.a(screen);
    }
}
