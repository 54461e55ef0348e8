/*
 * Turns the current event into two streams for the personal information screen. The title follows
 * the event's strings and falls back to an empty string. The info follows the event's profile in
 * the database and styles each version before it is emitted. Neither unstyled path emits null, so
 * the view gets text to set.
 */
package com.allenex.eventicious.ui.profile.info;

import android.text.TextUtils;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.styling.TextStyler;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Reads the information of the current event's profile and the event's title for it.
 */
final class PersonalInfoModel implements PersonalInfoContract.Model {

    private final CurrentEventApi.CurrentEventController events;
    private final EventDatabase2.Profiles profiles;
    private final TextStyler styler;
    private final TextStyler.Style style;

    PersonalInfoModel(final CurrentEventApi.CurrentEventController events,
                      final EventDatabase2.Profiles profiles,
                      final TextStyler styler,
                      final TextStyler.Style style) {
        this.events = events;
        this.profiles = profiles;
        this.styler = styler;
        this.style = style;
    }

    @Override
    public Observable<String> observeTitle() {
        return events.current()
                .flatMapObservable(CurrentEventApi.EventState::strings)
                .map(PersonalInfoModel::toTitle);
    }

    private static String toTitle(final EventStrings strings) {
        final EventStrings.AttendeeInfo info = strings.getAttendeeInfo();
        // With no attendee info, or info without a title, the result is an empty string rather
        // than null.
        return info != null && info.getTitle() != null ? info.getTitle() : "";
    }

    @Override
    public Observable<CharSequence> observeInfo() {
        // switchMapSingle drops a styling still in progress when a newer profile arrives, so an
        // older text never replaces a newer one.
        return events.current()
                .flatMapObservable(state -> profiles.observeProfile(state.eventId()))
                .switchMapSingle(this::styleInfo);
    }

    /**
     * Rich text is styled; plain text is shown as it is.
     */
    private Single<CharSequence> styleInfo(final Profile2 profile) {
        // TextUtils.isEmpty treats null and an empty string alike, so an empty rich text falls
        // back to the plain text.
        if (!TextUtils.isEmpty(profile.getPersonalInfoRichText())) {
            return styler.styleText(profile.getPersonalInfoRichText(), style);
        }
        // Single.just rejects null, so a missing plain text becomes an empty string.
        return Single.just(profile.getPersonalInfo() != null ? profile.getPersonalInfo() : "");
    }
}
