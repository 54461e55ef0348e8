/*
 * Turns a signed-in profile into the next post-auth Action by combining it with the current
 * event's attendee flag. For each profile from upstream, the event info is read once, and
 * resolveAction picks SHOW_INFO or SHOW_WELCOME.
 */
package com.allenex.eventicious.ui.registration.common;

import android.text.TextUtils;

import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.attendees.AttendeeNamesKt;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class PostAuthActionMapperImpl implements PostAuth.PostAuthActionMapper {
    private final CurrentEventApi.CurrentEventController sessionService;

    public PostAuthActionMapperImpl(final CurrentEventApi.CurrentEventController sessionService) {
        this.sessionService = sessionService;
    }

    @Override
    public SingleSource<PostAuth.Action> apply(final Single<Profile2> upstream) {
        return upstream.flatMap(this::mapAction);
    }

    private SingleSource<PostAuth.Action> mapAction(Profile2 profile) {
        return loadAttendeeFlag().map(attendee -> resolveAction(profile, attendee));
    }

    private static PostAuth.Action resolveAction(Profile2 pr, Boolean attendee) {
        // Both conditions must hold: an attendee whose display name is empty or null gets
        // SHOW_WELCOME, and so does a non-attendee with a full name.
        if (attendee && !TextUtils.isEmpty(AttendeeNamesKt.displayName(pr))) {
            return PostAuth.Action.SHOW_INFO;
        }

        return PostAuth.Action.SHOW_WELCOME;
    }

    /**
     * With no event info emitted, the flag defaults to false, which always leads to SHOW_WELCOME.
     */
    private Single<Boolean> loadAttendeeFlag() {
        return sessionService
                .events()
                .to(EventGates.InfoSource.create())
                .map(EventInfo2::isAttendee)
                .toSingle(false);
    }
}
