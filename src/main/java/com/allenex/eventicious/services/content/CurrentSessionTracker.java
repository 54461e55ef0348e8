/*
 * Publishes the session id of the session-details screen on top of the navigation stack after each
 * traversal, or -1 when any other screen is on top. It uses a BehaviorSubject that starts at -1,
 * so a new subscriber gets the current value at once.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.ui.common.transition.TraversalListener;
import com.allenex.eventicious.ui.sessions.details.SessionDetailsKey;

import flow.Traversal;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public final class CurrentSessionTracker implements TraversalListener {

    private final BehaviorSubject<Long> currentSessionId = BehaviorSubject.createDefault(-1L);

    CurrentSessionTracker() {
    }

    @Override
    public void onTraversalStart(Traversal traversal) {
        // Nothing to do here
    }

    @Override
    public void onTraversalEnd(Traversal traversal) {
        long newSessionId = traversal.destination.top() instanceof SessionDetailsKey
                ? ((SessionDetailsKey) traversal.destination.top()).getSessionId()
                : -1L;

        // Equal ids are not re-emitted, so subscribers only react to a real change of session.
        if (currentSessionId.getValue() != newSessionId) {
            currentSessionId.onNext(newSessionId);
        }
    }

    Observable<Long> getCurrentSessionId() {
        return currentSessionId;
    }
}
