/*
 * Provides the shared Flow navigation for the registration screens. It takes the Flow from the
 * context once, at construction, and keeps the AuthInfo that supplies the history to return to on
 * cancel. goToRegistration jumps to the first auth-state key in the history. goBack restores the
 * cancel history in the backward direction. goToEvents replaces the history with an events screen.
 */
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

        flow = Flow.get(context);
        this.navigator = navigator;
    }

    protected final AuthInfo getInfo() {
        return navigator;
    }

    @Override
    public void goToRegistration() {
        // Scans the history in Flow's iteration order and sets the first AuthStateKey found; if
        // there is none, nothing happens.
        for (final Object key : flow.getHistory()) {
            if (key instanceof AuthStateKey) {
                flow.set(key);

                break;
            }
        }
    }

    @Override
    public void goBack() {
        // The cancel history comes from the AuthInfo given at construction, so a router always
        // returns to the place that its own AuthInfo describes.
        flow.setHistory(navigator.getCancelHistory().toFlowHistory(), Direction.BACKWARD);
    }

    @Override
    public void goToEvents() {
        flow.replaceHistory(new EventsScreen(), Direction.REPLACE);
    }
}
