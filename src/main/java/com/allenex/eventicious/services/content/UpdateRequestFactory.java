/*
 * A singleton Function3 that packs a locale, a timestamp and an event id into an UpdateRequest. It
 * can be passed directly to a three-source combining operator whose sources come in that order.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.services.config.AppLocale;
import com.allenex.eventicious.services.content.EventUpdater.UpdateRequest;

import io.reactivex.functions.Function3;

public final class UpdateRequestFactory implements Function3<AppLocale, Long, Long, UpdateRequest> {

    public static final UpdateRequestFactory INSTANCE = new UpdateRequestFactory();

    private UpdateRequestFactory() {
    }

    @Override
    public UpdateRequest apply(AppLocale appLocale, Long timestamp, Long eventId) {
        return new UpdateRequest(appLocale, timestamp, eventId);
    }
}
