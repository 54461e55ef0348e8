package com.allenex.eventicious.services.content;

import com.allenex.eventicious.ui.common.transition.TransitionDispatcher;
import com.allenex.eventicious.ui.sessions.details.SessionDetailsKey;

import flow.y;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public final class CurrentSessionTracker implements TransitionDispatcher.TraversalListener {

    /**
     * Starts at -1, meaning no session details screen is showing, so subscribers get a value at
     * once.
     */
    private final BehaviorSubject<Long> currentSessionId = BehaviorSubject.createDefault(-1L);

    CurrentSessionTracker() {
    }

    @Override
    public void onTraversalStart(y traversal) {
        // Nothing to do here
    }

    @Override
    public void onTraversalEnd(y traversal) {
        // Any destination other than a session details screen maps to -1.
        long newSessionId = traversal.b.e() instanceof SessionDetailsKey
                ? ((SessionDetailsKey) traversal.b.e()).getSessionId()
                : -1L;

        // Emits only on change, so repeated traversals to the same session don't restart the
        // survey timer downstream.
        if (currentSessionId.b() != newSessionId) {
            currentSessionId.onNext(newSessionId);
        }
    }

    Observable<Long> getCurrentSessionId() {
        return currentSessionId;
    }
}
