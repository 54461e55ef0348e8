/*
 * Opens the generic auth screen or an attendee quickstart screen from the main menu. Each call
 * first derives an AuthUi.Context from the current event's info, then builds an AuthInfo whose
 * success history is menu then profile card and whose cancel history is the menu alone. That
 * AuthInfo is wrapped in a screen key, which Flow presents on the main thread. In MENU context the
 * menu stays under the new screen; in any other context the history is replaced.
 */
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
import flow.History;

import io.reactivex.CompletableSource;
import io.reactivex.Single;

public final class MenuAuthRouter implements AuthUi.AuthFlow.AuthSession {
    private final Flow flow;
    private final CurrentEventApi.CurrentEventController sessionService;

    public MenuAuthRouter(final Context context, final CurrentEventApi.CurrentEventController sessionService) {
        // Flow is looked up once here, so the router stays bound to the context given at
        // construction.
        this.flow = Flow.get(context);
        this.sessionService = sessionService;
    }

    @Override
    public io.reactivex.Completable authenticateAttendee(final long id) {
        return loadContext().flatMapCompletable(authContext -> authenticateAttendeeIn(id, authContext));
    }

    private CompletableSource authenticateAttendeeIn(long id, AuthUi.Context authContext) {
        return buildState(authContext)
                .map(authInfo -> quickstartKey(id, authInfo))
                .flatMapCompletable(key -> showScreen(authContext, key));
    }

    private static QuickstartKey quickstartKey(long id, AuthInfo authInfo) {
        return new QuickstartKey(id, authInfo);
    }

    private CompletableSource showScreen(AuthUi.Context authContext, QuickstartKey screen) {
        // The cast selects the Screen overload; without it this call would resolve to itself and
        // recurse.
        return showScreen(authContext, (Screen)screen);
    }

    @Override
    public io.reactivex.Completable authenticate() {
        return loadContext()
                .flatMapCompletable(this::authWithAuthState);
    }

    private CompletableSource authWithAuthState(AuthUi.Context authContext) {
        return buildState(authContext)
                .map(AuthStateKey::new)
                .flatMapCompletable(key -> showScreen(authContext, key));
    }

    private CompletableSource showScreen(AuthUi.Context authContext, AuthStateKey screen) {
        return showScreen(authContext, (Screen)screen);
    }

    /**
     * When the info source completes without a value, toSingle(true) picks MENU; info that is
     * present but empty gives DEFAULT.
     */
    private Single<AuthUi.Context> loadContext() {
        return sessionService
                .events()
                .to(EventGates.InfoSource.create())
                .map(MenuAuthRouter::isRegistrationOptional)
                .toSingle(true)
                .map(MenuAuthRouter::toAuthContext);
    }

    /**
     * True when the event does not require registration, and true leads to MENU.
     */
    private static Boolean isRegistrationOptional(EventInfo2 i) {
        return !i.isEmpty();
    }

    private static AuthUi.Context toAuthContext(Boolean registrationOptional) {
        return registrationOptional ? AuthUi.Context.MENU : AuthUi.Context.DEFAULT;
    }

    private Single<AuthInfo> buildState(AuthUi.Context authContext) {
        // fromCallable builds fresh history objects on each subscription rather than once.
        return Single.fromCallable(() -> createState(authContext));
    }

    private static AuthInfo createState(AuthUi.Context authContext) {
        final RegistrationHistory successHistory = new RegistrationHistory(
                History
                        .emptyBuilder()
                        .push(new MenuKey())
                        .push(new ProfileCardKey())
                        .build()
        );

        final RegistrationHistory cancelHistory = new RegistrationHistory(History.single(new MenuKey()));

        return new AuthInfo(
                AuthUi.Mode.INITIAL,
                authContext,
                AuthSource.PROFILE,
                successHistory,
                cancelHistory
        );
    }

    private io.reactivex.Completable showScreen(AuthUi.Context authContext, Screen screen) {
        // subscribeOn runs the history change on the Android main thread, whatever thread
        // subscribes.
        return io.reactivex.Completable
                .fromAction(() -> present(authContext, screen))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void present(AuthUi.Context authContext, Screen screen) {
        switch (authContext) {
            case MENU:
                // History becomes [menu, screen], so going back from the auth screen lands on the
                // menu.
                flow.setHistory(History
                                .emptyBuilder()
                                .push(new MenuKey())
                                .push(screen)
                                .build(),
                        Direction.FORWARD
                );
                break;

            default:
                // Any other context drops the current history and leaves only the new screen.
                flow.replaceHistory(screen, Direction.FORWARD);
                break;
        }
    }
}
