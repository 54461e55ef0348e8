/*
 * Loads the meetings of the current profile of an event as a lazily built Single. Without a
 * current profile, or when the meetings request fails as unauthorized, the result is
 * MeetingsResult(-1, null); other request errors reach the subscriber. A successful load pairs the
 * profile id with the meeting list, and instances compare equal by event id alone.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.MeetingApi;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.api.mobile.entities.Meeting;
import com.allenex.eventicious.db.EventDatabase2.Profiles;
import com.allenex.eventicious.db.entities.Profile2;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

final class MeetingsSource extends ContentSource<MeetingsSource.MeetingsResult> {

    static class MeetingsResult implements LoadResult {

        final long profileId;
        final List<Meeting> meetings;

        MeetingsResult(final long profileId, final List<Meeting> meetings) {
            this.profileId = profileId;
            this.meetings = meetings;
        }
    }

    private final long eventId;
    private final Single<MeetingsResult> result;

    private MeetingsSource(final MeetingApi api,
                           final Profiles dao,
                           final long eventId) {
        this.eventId = eventId;
        // An empty profile lookup skips the request and toSingle emits the -1 default; otherwise
        // the id from Profile2::getId is handed to the request.
        result = dao.getCurrentProfile(eventId)
                .map(Profile2::getId)
                .flatMap((Function) ((Function<Long, MaybeSource>) id -> fetchMeetings(api, id)))
                .toSingle(new MeetingsResult(-1, null));
    }

    /**
     * The profile id is captured before the request so the result records whose meetings these
     * are; getMeetings itself takes no profile or event argument.
     */
    private static MaybeSource fetchMeetings(
            final MeetingApi api,
            final Long profileId) {
        return api.getMeetings()
                .toMaybe()
                .map(meetings -> toResult(profileId, meetings))
                .onErrorResumeNext(MeetingsSource::recoverMeetings);
    }

    private static MeetingsResult toResult(
            final Long profileId,
            final List<Meeting> meetings) {
        return new MeetingsResult(profileId, meetings);
    }

    /**
     * Only errors for which ApiExceptionKt.isUnauthorized is true become the -1 result with null
     * meetings; every other error is passed on through Maybe.error.
     */
    private static MaybeSource recoverMeetings(final Throwable throwable) {
        if (ApiExceptionKt.isUnauthorized(throwable)) {
            return Maybe.just(new MeetingsResult(-1, null));
        } else {
            return Maybe.error(throwable);
        }
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super MeetingsResult> observer) {
        result.subscribe(observer);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final MeetingsSource that = (MeetingsSource) o;
        // The api and dao take no part in equality.
        return eventId == that.eventId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventId);
    }

    static MeetingsSource create(final MeetingApi api,
                                        final Profiles dao,
                                        final long eventId) {
        return new MeetingsSource(api, dao, eventId);
    }
}
