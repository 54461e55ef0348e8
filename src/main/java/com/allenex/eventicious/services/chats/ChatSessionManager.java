/*
 * Keeps one ChatSession per event where the user has a profile and the event's settings carry a
 * chat component matching that profile's groups. The constructor follows the app state. In the
 * foreground it combines event changes with the profile list, loads each event's settings in the
 * content locale and keeps the qualifying profiles. In the background it yields an empty list,
 * which stops every session. syncSessions diffs the result against the sessions map by event id,
 * stops the sessions that left, starts new ones and publishes a snapshot.
 */
package com.allenex.eventicious.services.chats;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.ServerSettings;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository;
import com.allenex.eventicious.db.EventDatabase2.Profiles;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.api.content.entities.ChatComponent;
import com.allenex.eventicious.api.content.entities.EventComponentsKt;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.app.BadgeService.AppStatus;
import com.allenex.eventicious.services.app.state.AppState;
import com.allenex.eventicious.services.chats.ChatServices.Session;
import com.allenex.eventicious.services.chats.ChatServices.SessionManager;
import com.allenex.eventicious.services.config.ContentLocaleProvider;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;
import com.allenex.eventicious.services.content.EventFilter;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.notifications.NotificationsFacade.NotificationDisplay;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class ChatSessionManager implements SessionManager {

    /**
     * Keyed by event id. Entries are added and removed only in syncSessions, under this map's
     * monitor, and a removed session is stopped first.
     */
    @NonNull
    private final Map<Long, ChatSession> sessions = new HashMap<>();

    /**
     * Starts empty and always receives a fresh copy of the map's values, so subscribers never hold
     * the live map.
     */
    @NonNull
    private final BehaviorRelay<List<Session>> sessionsRelay
            = BehaviorRelay.createDefault(Collections.emptyList());

    public ChatSessionManager(@NonNull CurrentEventController eventController,
                              @NonNull EventSettingsStore eventSettingsStore,
                              @NonNull ContentInfoRepository contentRepository,
                              @NonNull Profiles roomStore,
                              @NonNull EventDatabase2.ChatDao chatStore,
                              @NonNull LocaleManager localeManager,
                              @NonNull Preferences preferences,
                              @NonNull AppStatus appStatus,
                              @NonNull NotificationDisplay notificationDisplay) {

        final ContentLocaleProvider localeProvider = new ContentLocaleProvider(localeManager, preferences, contentRepository);
        // switchMap drops the stream of the previous app state, so going to the background cancels
        // any settings load still running. An error is logged and ends this subscription, after
        // which sessions no longer follow the app state.
        appStatus.getState()
                .observeOn(Schedulers.io())
                .switchMap(state -> sessionsStream(eventController, roomStore, localeProvider, eventSettingsStore, state))
                .subscribe(chats -> syncSessions(chatStore, preferences, notificationDisplay, chats),
                        ChatSessionManager::logError);
    }

    @NonNull
    private static Single<List<ChatServiceUser>> loadComponents(@NonNull ContentLocaleProvider localeProvider,
                                                                @NonNull EventSettingsStore eventSettingsStore,
                                                                @NonNull List<ChatServiceUser> chatRooms) {

        // Each profile's settings load runs on its own; a failure is logged and only that profile
        // is dropped. For profiles in events 1, 2 and 3, where event 2 fails to load and event 3
        // has no chat component, the result holds only the event-1 profile. flatMapMaybe may
        // finish in any order, so the output order can differ from the input.
        return Observable.fromIterable(chatRooms)
                .flatMapMaybe(roomEntry -> loadComponentsFor(localeProvider, eventSettingsStore, roomEntry)
                        .doOnError(ChatSessionManager::logError)
                        .toMaybe()
                        .onErrorComplete())
                .filter(ChatSessionManager::hasChatComponent)
                .map(ChatSessionManager::getFirst)
                .toList();
    }

    @NonNull
    private static Single<Pair<ChatServiceUser, List>> loadComponentsFor(@NonNull ContentLocaleProvider localeProvider,
                                                                         @NonNull EventSettingsStore eventSettingsStore,
                                                                         @NonNull ChatServiceUser roomEntry) {

        // The locale is chosen per event by ContentLocaleProvider, and the settings are then
        // loaded for that event and locale.
        return localeProvider.getContentLocale(roomEntry.getEventId())
                .flatMap(locale -> loadChatSettings(eventSettingsStore, roomEntry, locale))
                .map(EventSettings::getComponents)
                .map(components -> pairWithComponents(roomEntry, components));
    }

    @NonNull
    private static Single<EventSettings> loadChatSettings(EventSettingsStore eventSettingsStore, ChatServiceUser roomEntry, String locale) {
        return eventSettingsStore.loadSettings(roomEntry.getEventId(), locale);
    }

    @NonNull
    private static Pair<ChatServiceUser, List> pairWithComponents(ChatServiceUser roomEntry, List components) {
        return new Pair<>(roomEntry, components);
    }

    private static boolean hasChatComponent(@NonNull Pair<ChatServiceUser, List> componentsEntry) {
        // A profile qualifies only if the settings hold a chat component and EventFilter matches
        // the profile's groups against the component's groups. A missing component excludes it.
        final ChatComponent component = EventComponentsKt.findChatComponent(componentsEntry.second);
        return component != null
                && EventFilter.matches(componentsEntry.first.getGroups(), component.getGroups());
    }

    @NonNull
    private static ChatServiceUser getFirst(@NonNull Pair<ChatServiceUser, List> pair) {
        return pair.first;
    }

    @NonNull
    private static Observable<List<ChatServiceUser>> sessionsStream(@NonNull CurrentEventController eventController,
                                                                    @NonNull Profiles profilesStore,
                                                                    @NonNull ContentLocaleProvider localeProvider,
                                                                    @NonNull EventSettingsStore eventSettingsStore,
                                                                    @NonNull AppState state) {

        if (state == AppState.FOREGROUND) {
            // combineLatest waits until both sources have emitted once. Event items only trigger a
            // reload, since takeLatest discards them, and distinctUntilChanged skips passes where
            // nothing changed. switchMapSingle abandons a running load when a newer pair arrives.
            return Observable.combineLatest(eventController.events()
                            .switchMap(EventState::items)
                            .distinctUntilChanged(),
                    profilesStore.observeProfiles()
                            .map(ChatSessionManager::mapRooms)
                            .distinctUntilChanged(),
                    ChatSessionManager::takeLatest)
                    .observeOn(Schedulers.io())
                    .switchMapSingle(rooms -> loadComponents(localeProvider, eventSettingsStore, rooms));
        }
        else {
            // Outside the foreground the list is empty, so syncSessions stops every running
            // session.
            return Observable.just(Collections.emptyList());
        }
    }

    private static List<ChatServiceUser> takeLatest(@NonNull List events, @NonNull List<ChatServiceUser> rooms) {
        return rooms;
    }

    @NonNull
    private static List<ChatServiceUser> mapRooms(@NonNull List<Profile2> chatRooms) {
        return CollectionsKt.map(chatRooms, ChatSessionManager::toRoomEntry);
    }

    @NonNull
    private static ChatServiceUser toRoomEntry(@NonNull Profile2 profile) {
        // The profile id carried here later becomes the attendee id of the session created for
        // this event.
        return new ChatServiceUser(profile.getId(), profile.getEventId(), profile.getGroups());
    }

    private void syncSessions(@NonNull EventDatabase2.ChatDao roomStore,
                              Preferences preferences,
                              NotificationDisplay notificationDisplay,
                              @NonNull List<ChatServiceUser> chatRooms) {

        synchronized (sessions) {
            // Only event ids are compared, so a kept session keeps its original profile id even if
            // that event's profile changed. With sessions for events 1 and 2 and new profiles for
            // events 2 and 3, event 1 is stopped, event 3 is started and event 2 is left alone.
            final List<Long> eventIds = CollectionsKt.map(chatRooms, ChatServiceUser::getEventId);
            final Set<Long> oldKeys = sessions.keySet();
            // subtract builds new sets before the loops run, so removing entries from the map
            // below does not change either set.
            final Collection<Long> toRemove = CollectionsKt.subtract(oldKeys, eventIds);
            final Collection<Long> toAdd = CollectionsKt.subtract(eventIds, oldKeys);

            for (Long eventId: toRemove) {
                final ChatSession session = sessions.get(eventId);
                session.stop();
                sessions.remove(eventId);
            }

            for (Long eventId: toAdd) {
                // When several profiles share an event id, the first in list order supplies the
                // attendee id.
                final ChatServiceUser room = CollectionsKt.firstOrNull(chatRooms, roomEntry -> matchesRoom(eventId, roomEntry));
                if (room != null) {
                    final ChatSessionInfo info = new ChatSessionInfo(createUrl(), eventId, room.getProfileId());

                    final ChatSession session = new ChatSession(info, roomStore, preferences, notificationDisplay);
                    sessions.put(eventId, session);
                    session.start();
                }
            }

            // Published on every pass, even when the set of sessions did not change.
            sessionsRelay.accept(new ArrayList<>(sessions.values()));
        }
    }

    private static Boolean matchesRoom(Long eventId, ChatServiceUser roomEntry) {
        return roomEntry.getEventId() == eventId;
    }

    @NonNull
    private static String createUrl() {
        return ServerSettings.chatUrl;
    }

    private static void logError(@NonNull Throwable error) {
        Logger2.warn("Chat", error.getMessage());
    }

    @Nullable
    private Session sessionFor(long eventId) {
        return sessions.get(eventId);
    }

    @NonNull
    @Override
    public Maybe<Session> getSession(long eventId) {
        // The lookup runs at subscription time, not when getSession is called. A missing event
        // gives an empty Maybe, because fromCallable treats null as empty.
        return Maybe.fromCallable(() -> sessionFor(eventId));
    }

    @NonNull
    @Override
    public Observable<List<Session>> observeSessions() {
        return sessionsRelay;
    }
}
