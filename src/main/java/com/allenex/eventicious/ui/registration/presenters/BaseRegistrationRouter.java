package com.allenex.eventicious.ui.registration.presenters;

import android.content.Context;

import com.allenex.eventicious.ui.events.list.EventsScreen;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts.Router;

import flow.Direction;
import flow.Flow;

public abstract class BaseRegistrationRouter implements Router {

    protected final Flow flow;

    protected final AuthInfo navigator;

    protected BaseRegistrationRouter(
        final Context context,
        final AuthInfo navigator
    ) {

        flow = Flow.a(context);
        this.navigator = navigator;
    }

    /**
     * Jumps to the first AuthStateKey in history; does nothing when none is present.
     */
    @Override
    public void goToRegistration() {
        for (final Object key : flow.a()) {
            if (key instanceof AuthStateKey) {
                flow.a(key);

                break;
            }
        }
    }

    @Override
    public void goBack() {
        // Returns to the screen recorded in the cancel history, moving backward.
        flow.a(navigator.getCancelHistory().a(), Direction.BACKWARD);
    }

    @Override
    public void goToEvents() {
        // Replaces the history so back does not return into registration.
        flow.a(new EventsScreen(), Direction.REPLACE);
    }
}
