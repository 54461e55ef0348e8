/*
 * Serves the chat screen's data from a fixed ChatInfo given at construction. The chat info is
 * wrapped directly in a single-value stream. The branding comes from the event info query and is
 * converted into a Branding, with a default used when the query yields nothing. Screen tracking
 * reports an analytics name built from the chat title.
 */
package com.allenex.eventicious.ui.chat.independent;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.services.analytics.Tracker;

import io.reactivex.Single;

class ChatModel implements ChatContract.Model {
    private final ChatInfo chatInfo;
    private final EventDatabase2.EventInfoDao eventInfoQuery;
    private final Tracker analytics;

    ChatModel(ChatInfo chatInfo,
              EventDatabase2.EventInfoDao eventInfoQuery,
              Tracker analytics) {
        this.chatInfo = chatInfo;
        this.eventInfoQuery = eventInfoQuery;
        this.analytics = analytics;
    }

    @Override
    public Single<ChatInfo> getChatInfo() {
        return Single.just(chatInfo);
    }

    @Override
    public Single<Branding> getBranding() {
        // If the query completes without a record, toSingle emits a default Branding instead of
        // failing: null code and logo, an empty title and the light theme, so the view still gets
        // a value.
        return eventInfoQuery
            .get(chatInfo.getAttendeeId())
            .map(ChatModel::toBranding)
            .toSingle(new Branding(null, null, "", EventInfo.Theme.LIGHT));
    }

    private static Branding toBranding(EventInfo eventInfo) {
        return new Branding(
            eventInfo.getCode(),
            eventInfo.getLogo(),
            eventInfo.getTitle(),
            eventInfo.getTheme());
    }

    @Override
    public void trackScreen() {
        // For a chat titled Speakers, this reports the screen name Attendee Chat: "Speakers"; a
        // null title is formatted as the text null.
        analytics.onScreenOpened(String.format("Attendee Chat: \"%s\"", chatInfo.getTitle()));
    }
}
