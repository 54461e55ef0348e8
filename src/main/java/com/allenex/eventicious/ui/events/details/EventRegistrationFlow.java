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
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.name.NameKey;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;

import flow.Direction;
import flow.Flow;

import io.reactivex.e_2;
import io.reactivex.u;

/**
 * Auth session that, once authentication finishes, replaces the whole back stack with the events
 * list plus the next registration screen.
 */
final class EventRegistrationFlow implements AuthUi.AuthFlow.AuthSession {

    private final EventDatabase2.EventInfoDao eventDao;
    private final Flow appFlow;
    private final long eventId;

    EventRegistrationFlow(Context context, EventDatabase2.EventInfoDao eventDao, long eventId) {
        appFlow = Flow.a(context);
        this.eventDao = eventDao;
        this.eventId = eventId;
    }

    @Override
    public io.reactivex.a_2 authenticateAttendee(long attendeeId) {
        // Always starts from a fresh initial state and goes to quickstart for the given attendee.
        return currentRegistrationState()
                .e(info -> quickstartKey(attendeeId, info))
                .d(this::openEventScreen);
    }

    @Override
    public io.reactivex.a_2 authenticate() {
        // Only the first stored event is used; an empty result fails, so nothing is opened.
        return eventDao.get(eventId)
                .e(EventInfo::getVisibility)
                .f()
                .d(this::routeByVisibility);
    }

    private static com.allenex.eventicious.ui.registration.quickstart.QuickstartKey quickstartKey(long attendeeId, AuthInfo info) {
        return new QuickstartKey(attendeeId, info);
    }

    private e_2 routeByVisibility(EventInfo.Visibility visibility) {
        return currentRegistrationState()
                .e(info -> screenForVisibility(visibility, info))
                .a(Screen.class)
                .d(this::openEventScreen);

    }

    /**
     * PUBLIC goes to the auth state screen and HIDDEN to name entry; any other visibility fails
     * the chain with IllegalArgumentException.
     */
    private static Screen screenForVisibility(EventInfo.Visibility visibility, AuthInfo info) {
        switch (visibility) {
            case PUBLIC:
                return new AuthStateKey(info);
            case HIDDEN:
                return new NameKey(info);
            default:
                throw new IllegalArgumentException("Unsupported event visibility");
        }
    }

    private u<AuthInfo> currentRegistrationState() {
        // Deferred, so each subscription builds a new state instead of sharing one.
        return u.b(EventRegistrationFlow::createInitialState);
    }

    private static AuthInfo createInitialState() {
        // Success and cancel both lead back to the menu; each gets its own history object.
        final RegistrationHistory successHistory = new RegistrationHistory(flow.h.a(new MenuKey()));
        final RegistrationHistory cancelHistory = new RegistrationHistory(flow.h.a(new MenuKey()));

        return new AuthInfo(AuthUi.Mode.INITIAL, AuthUi.Context.DEFAULT, AuthSource.START, successHistory, cancelHistory);
    }

    private io.reactivex.a_2 openEventScreen(Screen screen) {
        // Navigation must run on the main thread, so the change is scheduled there.
        return io.reactivex.a_2.a(() -> replaceWithEvents(screen))
                .b(io.reactivex.a.b.a_2.a());
    }

    private void replaceWithEvents(Screen screen) {
        // REPLACE discards the current stack, leaving events list then screen, so back from the
        // screen lands on the list.
        appFlow.a(
                flow.h.a()
                        .a(new EventsScreen())
                        .a(screen)
                        .d(),

                Direction.REPLACE
        );
    }

}
