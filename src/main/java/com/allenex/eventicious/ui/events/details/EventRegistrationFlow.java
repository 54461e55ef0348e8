/*
 * Starts registration or login for one event by replacing the navigation history with the events
 * list topped by an auth screen. authenticate picks that screen from the stored event's
 * visibility, while authenticateAttendee always uses the quickstart screen for the given attendee.
 * Both build a fresh AuthInfo whose success and cancel histories each hold a single MenuKey.
 */
package com.allenex.eventicious.ui.events.details;

import android.content.Context;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.events.list.EventsScreen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.RegistrationHistory;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.AuthSource;
import com.allenex.eventicious.ui.registration.common.AuthUi;

import flow.Direction;
import flow.Flow;

import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.name.NameKey;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

final class EventRegistrationFlow implements AuthUi.AuthFlow.AuthSession {

    private final EventDatabase2.EventInfoDao eventDao;
    private final Flow appFlow;
    private final long eventId;

    EventRegistrationFlow(Context context, EventDatabase2.EventInfoDao eventDao, long eventId) {
        appFlow = Flow.get(context);
        this.eventDao = eventDao;
        this.eventId = eventId;
    }

    @Override
    public io.reactivex.Completable authenticateAttendee(long attendeeId) {
        // This path never reads the event; the quickstart key gets only the attendee id and
        // AuthInfo.
        return currentRegistrationState()
                .map(info -> quickstartKey(attendeeId, info))
                .flatMapCompletable(this::openEventScreen);
    }

    @Override
    public io.reactivex.Completable authenticate() {
        // toSingle without a default turns a missing event into a NoSuchElementException error
        // instead of silent completion.
        return eventDao.get(eventId)
                .map(EventInfo::getVisibility)
                .toSingle()
                .flatMapCompletable(this::routeByVisibility);
    }

    private static com.allenex.eventicious.ui.registration.quickstart.QuickstartKey quickstartKey(long attendeeId, AuthInfo info) {
        return new QuickstartKey(attendeeId, info);
    }

    private CompletableSource routeByVisibility(EventInfo.Visibility visibility) {
        return currentRegistrationState()
                .map(info -> screenForVisibility(visibility, info))
                .cast(Screen.class)
                .flatMapCompletable(this::openEventScreen);

    }

    private static Screen screenForVisibility(EventInfo.Visibility visibility, AuthInfo info) {
        // PUBLIC opens the auth state screen, HIDDEN the name screen; any other value throws
        // inside map, so the Completable fails instead of navigating.
        switch (visibility) {
            case PUBLIC:
                return new AuthStateKey(info);
            case HIDDEN:
                return new NameKey(info);
            default:
                throw new IllegalArgumentException("Unsupported event visibility");
        }
    }

    private Single<AuthInfo> currentRegistrationState() {
        // fromCallable builds a new AuthInfo per subscription, so screens never share history
        // objects.
        return Single.fromCallable(EventRegistrationFlow::createInitialState);
    }

    private static AuthInfo createInitialState() {
        final RegistrationHistory successHistory = new RegistrationHistory(flow.History.single(new MenuKey()));
        final RegistrationHistory cancelHistory = new RegistrationHistory(flow.History.single(new MenuKey()));

        return new AuthInfo(AuthUi.Mode.INITIAL, AuthUi.Context.DEFAULT, AuthSource.START, successHistory, cancelHistory);
    }

    private io.reactivex.Completable openEventScreen(Screen screen) {
        // The history change runs on the main thread wherever the chain was subscribed.
        return io.reactivex.Completable.fromAction(() -> replaceWithEvents(screen))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void replaceWithEvents(Screen screen) {
        // REPLACE discards the current history; the pushed screen sits on top with EventsScreen
        // beneath it.
        appFlow.setHistory(
                flow.History.emptyBuilder()
                        .push(new EventsScreen())
                        .push(screen)
                        .build(),

                Direction.REPLACE
        );
    }

}
