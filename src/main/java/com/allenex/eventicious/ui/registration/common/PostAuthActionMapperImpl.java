package com.allenex.eventicious.ui.registration.common;

import android.text.TextUtils;

import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.attendees.Attendees;

import io.reactivex.u;
import io.reactivex.y;

/**
 * Maps each profile to an action, based on whether the current event marks the user as an
 * attendee.
 */
public final class PostAuthActionMapperImpl implements PostAuth.PostAuthActionMapper {
    private final CurrentEventApi.CurrentEventController sessionService;

    public PostAuthActionMapperImpl(final CurrentEventApi.CurrentEventController sessionService) {
        this.sessionService = sessionService;
    }

    @Override
    public y<PostAuth.Action> a(final u<Profile2> upstream) {
        // Each profile triggers a fresh look at the attendee flag.
        return upstream.a(this::mapAction);
    }

    private y mapAction(Profile2 profile) {
        return loadAttendeeFlag().e(attendee -> resolveAction(profile, attendee));
    }

    private static PostAuth.Action resolveAction(Profile2 pr, Boolean attendee) {
        // Info is shown only to attendees with a non-empty display name; everyone else gets
        // welcome.
        if (attendee && !TextUtils.isEmpty(Attendees.displayName(pr))) {
            return PostAuth.Action.SHOW_INFO;
        }

        return PostAuth.Action.SHOW_WELCOME;
    }

    /**
     * Only the first info value is used; false is the fallback when none arrives.
     */
    private u<Boolean> loadAttendeeFlag() {
        return sessionService
                .events()
                .o(EventGates.InfoSource.create())
                .e(EventInfo2::isAttendee)
                .d(false);
    }
}
