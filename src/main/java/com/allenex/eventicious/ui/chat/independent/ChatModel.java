package com.allenex.eventicious.ui.chat.independent;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.services.analytics.Tracker;

import io.reactivex.u;

/**
 * Serves fixed chat info and looks up the event branding from the local database.
 */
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
    public u<ChatInfo> getChatInfo() {
        return u.a(chatInfo);
    }

    @Override
    public u<Branding> getBranding() {
        return eventInfoQuery
            .get(chatInfo.getAttendeeId())
            .e(ChatModel::toBranding)
            .d(new Branding(null, null, "", EventInfo.Theme.LIGHT));
    }

    private static Branding toBranding(EventInfo eventInfo) {
        return new Branding(
            eventInfo.getCode(),
            eventInfo.getSubtitle(),
            eventInfo.getWebsite(),
            eventInfo.getTheme());
    }

    @Override
    public void trackScreen() {
        // The screen name includes the chat title in quotes, so each chat is tracked under its own
        // name.
        analytics.onScreenOpened(String.format("Attendee Chat: \"%s\"", chatInfo.getTitle()));
    }
}
