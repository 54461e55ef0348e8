/*
 * Groups the interfaces around the event the user is currently in. EventServices hands out the
 * shared collaborators. CurrentEventController publishes the selected event as EventState and also
 * listens to screen traversals. EventState exposes one event's id together with streams of its
 * items, strings and settings. Every default method here only forwards to one abstract accessor of
 * the same interface, so callers using any of the alias names reach the same object or stream.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.ui.common.transition.TraversalListener;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface CurrentEventApi {

    /**
     * Single entry point for the content services. Each getter alias returns exactly what its
     * abstract accessor returns, so screens written against different names still share one
     * controller, selector and updater.
     */
    interface EventServices {

        CurrentEventController currentEvent();

        EventSettingsStore settingsStore();

        EventSelector eventSelector();

        CurrentSessionTracker sessionTracker();

        QuestionsUpdater questionsUpdater();

        // The names the screens ask for the current event by.

        default CurrentEventController getManager() {
            return currentEvent();
        }

        default CurrentEventController getEventController() {
            return currentEvent();
        }

        default CurrentEventController getCurrentEventController() {
            return currentEvent();
        }

        default CurrentEventController getCurrentEvent() {
            return currentEvent();
        }

        default CurrentEventController getSessionService() {
            return currentEvent();
        }

        default CurrentEventController eventsSource() {
            return currentEvent();
        }

        default CurrentEventController getActiveEvents() {
            return currentEvent();
        }

        default EventSelector getEventSelector() {
            return eventSelector();
        }

        default QuestionsUpdater getQuestionsUpdater() {
            return questionsUpdater();
        }
    }

    interface EventSelector {

        Observable<Long> observeSelectedId();

        Completable select(long eventId);

        Completable selectNamed(long eventId, String code);
    }

    interface EventState {

        /**
         * CurrentEventRepository uses -1 as the id of its placeholder state when no event is
         * selected, and the checks in EventGates skip that id.
         */
        long eventId();

        Observable<List<Event2>> items();

        Observable<EventStrings> strings();

        Observable<EventSettings> settings();

        default long getEventId() {
            return eventId();
        }

        default long getId() {
            return eventId();
        }

        default Observable<List<Event2>> getItems() {
            return items();
        }

        default Observable<EventStrings> getStrings() {
            return strings();
        }

        default Observable<EventSettings> getSettings() {
            return settings();
        }
    }

    /**
     * Extends TraversalListener so that navigation itself can drop the current event when a
     * traversal ends on an EventExitScreen.
     */
    interface CurrentEventController extends TraversalListener {

        /**
         * Completes once the event has loaded and become current; on failure the previously
         * published state stays in place.
         */
        Completable select(long eventId);

        Completable reloadCurrent();

        /**
         * Emits the current state at most once and is empty while nothing is selected, whereas
         * events() keeps emitting and includes the placeholder.
         */
        Maybe<EventState> current();

        Observable<EventState> events();

        // Other names the screens use for the same streams.

        default Observable<EventState> event() {
            return events();
        }

        default Maybe<EventState> currentEvent() {
            return current();
        }

        default Maybe<EventState> eventStream() {
            return current();
        }
    }

    /**
     * A screen outside any event (the events list, an event's details): showing it drops the
     * current event.
     */
    interface EventExitScreen {
    }

    interface EventSettingsStore {

        /**
         * Settings are keyed by both the event id and a string code, and the same pair is used to
         * save them.
         */
        Single<EventSettings> loadSettings(long eventId, String code);

        Completable saveSettings(long eventId, String code, EventSettings settings);
    }
}
