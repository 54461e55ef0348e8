/*
 * Opens the auth or quickstart screen on top of whatever screen is showing. Each call snapshots
 * the current Flow history as both success and cancel history and tags the AuthInfo with the
 * source given at construction and DEFAULT context. It then moves to the new key on the main
 * thread with Flow.set.
 */
package com.allenex.eventicious.ui.registration.common;

import android.content.Context;

import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.registration.RegistrationHistory;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;

import flow.Flow;

import io.reactivex.Single;

public final class SourceAuthRouter implements AuthUi.AuthFlow.AuthSession {
    private final Flow flow;
    private final AuthSource authSource;

    public SourceAuthRouter(final Context context, final AuthSource authSource) {
        this.flow = Flow.get(context);
        this.authSource = authSource;
    }

    @Override
    public io.reactivex.Completable authenticateAttendee(final long id) {
        return loadState()
                .map(authInfo -> quickstartKey(id, authInfo))
                .flatMapCompletable(this::showScreen);
    }

    private static QuickstartKey quickstartKey(long id, AuthInfo authInfo) {
        return new QuickstartKey(id, authInfo);
    }

    @Override
    public io.reactivex.Completable authenticate() {
        return loadState()
                .map(AuthStateKey::new)
                .flatMapCompletable(this::showScreen);
    }

    private Single<AuthInfo> loadState() {
        return Single.fromCallable(this::buildState);
    }

    private AuthInfo buildState() {
        // Both histories are read from the same current history at subscription time, so success
        // and cancel point at the stack that was showing when auth started.
        final RegistrationHistory successHistory = new RegistrationHistory(flow.getHistory());
        final RegistrationHistory cancelHistory = new RegistrationHistory(flow.getHistory());

        return new AuthInfo(
                AuthUi.Mode.INITIAL,
                AuthUi.Context.DEFAULT,
                authSource,
                successHistory,
                cancelHistory
        );
    }

    private io.reactivex.Completable showScreen(Screen screen) {
        return io.reactivex.Completable
                .fromAction(() -> present(screen))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void present(Screen screen) {
        // set navigates to the screen from the current history instead of replacing the history.
        flow.set(screen);
    }
}
