/*
 * Opens the auth or quickstart screen when no earlier screen needs to be kept. Its AuthInfo has
 * the menu alone as both success and cancel history, with the START source and DEFAULT context.
 * The chosen key replaces the whole Flow history on the main thread.
 */
package com.allenex.eventicious.ui.registration.common;

import android.content.Context;

import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.RegistrationHistory;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;

import flow.Direction;
import flow.Flow;
import flow.History;

import io.reactivex.Single;

public final class StartAuthRouter implements AuthUi.AuthFlow.AuthSession {
    private final Flow flow;

    public StartAuthRouter(final Context context) {
        this.flow = Flow.get(context);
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
        // Deferred with fromCallable so each subscription gets new history objects.
        return Single.fromCallable(StartAuthRouter::buildStartState);
    }

    private static AuthInfo buildStartState() {
        final RegistrationHistory successHistory = new RegistrationHistory(History.single(new MenuKey()));
        final RegistrationHistory cancelHistory = new RegistrationHistory(History.single(new MenuKey()));

        return new AuthInfo(
                AuthUi.Mode.INITIAL,
                AuthUi.Context.DEFAULT,
                AuthSource.START,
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
        // replaceHistory leaves only the auth screen in the stack, so no earlier screen is
        // reachable by going back.
        flow.replaceHistory(screen, Direction.FORWARD);
    }
}
