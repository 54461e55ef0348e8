/*
 * Loads the attendee list of one event as a lazily built Single. The value emitted by
 * dao.getLastModified for the event and token is turned into a Date and passed to
 * attendeeApi.getAttendees, together with the decrypted authorization token from the event
 * settings. When the settings or their token are null, an empty list is emitted instead. Results
 * are wrapped in AttendeesResult after switching to the io scheduler, and instances compare equal
 * by event id and token alone.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.AesUtilsKt;
import com.allenex.eventicious.DefaultCipherSettings;
import com.allenex.eventicious.api.AttendeeApi;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.mobile.entities.Attendee;
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.utils.CipherKeys;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

final class AttendeesSource extends ContentSource<AttendeesSource.AttendeesResult> {

    static class AttendeesResult implements LoadResult {

        final List<Attendee> attendees;

        AttendeesResult(final List<Attendee> attendees) {
            this.attendees = attendees;
        }
    }

    private final String token;
    private final long eventId;
    private final Single<AttendeesResult> result;

    private AttendeesSource(final AttendeeApi attendeeApi,
                            final AttendeeDao dao,
                            final EventSettings.Settings settings,
                            final long eventId,
                            final String token) {
        this.eventId = eventId;
        this.token = token;

        // The chain is built once here; subscribeActual hands each observer to it.
        result = dao.getLastModified(eventId, token)
                .flatMap((Function<Long, SingleSource<List<Attendee>>>) rowId -> loadAttendees(settings, eventId, attendeeApi, token, rowId))
                .observeOn(Schedulers.io())
                .map(AttendeesResult::new);
    }

    /**
     * Returns the source for the attendee request. A checked exception thrown by the decryption
     * inside flatMap reaches the subscriber as the Single's error. rowId is read as milliseconds
     * since the epoch, so 0 becomes the epoch itself.
     */
    private SingleSource loadAttendees(final EventSettings.Settings currentEventSettings,
                            final long eventId,
                            final AttendeeApi attendeeApi,
                            final String attendeesToken,
                            final Long rowId) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {

        if (currentEventSettings == null || currentEventSettings.getAuthorizationToken() == null) {
            Logger2.debug(getClass().getName(), "Downloading Attendees failed because event " + eventId + " authorization token is null");
        } else {
            // The event id's decimal string, for example "42" for event 42, is passed as the last
            // decryption argument alongside the fixed key and the default cipher settings.
            return attendeeApi.getAttendees(AesUtilsKt.decryptBase64(currentEventSettings.getAuthorizationToken(), CipherKeys.KEY, DefaultCipherSettings.DEFAULT, String.valueOf(eventId)), eventId, attendeesToken, new Date(rowId));
        }

        // Missing settings or token end in an empty list instead of an error, so the subscriber
        // gets an AttendeesResult with no attendees after the debug log.
        return Single.just((Object) new ArrayList<>());
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super AttendeesResult> observer) {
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
        final AttendeesSource that = (AttendeesSource) o;
        // attendeeApi, dao and settings take no part, so two sources for the same event and token
        // are equal even when their settings differ.
        return eventId == that.eventId && Objects.equals(token, that.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, eventId);
    }

    static AttendeesSource create(final AttendeeApi attendeeApi,
                                         final AttendeeDao dao,
                                         final EventSettings.Settings settings,
                                         final long event,
                                         final String token) {
        return new AttendeesSource(attendeeApi, dao, settings, event, token);
    }
}
