package com.allenex.eventicious.services.content;

import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.ui.common.transition.TransitionDispatcher;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Contracts for selecting an event and reading its content; an event id of -1 is used throughout
 * to mean "no event".
 */
public interface CurrentEventApi {

    interface EventServices {

        CurrentEventController currentEvent();

        EventSettingsStore settingsStore();

        EventSelector eventSelector();

        CurrentSessionTracker sessionTracker();

        QuestionsUpdater questionsUpdater();
    }

    interface EventSelector {

        Observable<Long> observeEventIds();

        Completable load(long eventId);

        /**
         * The code overload passes an extra string along with the id, matching the settings store
         * signature.
         */
        Completable load(long eventId, String code);
    }

    interface EventState {

        long getEventId();

        Observable<List<Event2>> getItems();

        Observable<EventStrings> getStrings();

        Observable<EventSettings> getSettings();
    }

    interface CurrentEventController extends TransitionDispatcher.TraversalListener {

        Completable select(long eventId);

        Completable clear();

        /**
         * Completes empty when no event is selected, rather than emitting a placeholder state.
         */
        Maybe<EventState> current();

        /**
         * Emits the latest state on subscribe, then every later replacement.
         */
        Observable<EventState> changes();
    }

    interface EventSettingsStore {

        Single<EventSettings> loadSettings(long eventId, String code);

        Completable saveSettings(long eventId, String code, EventSettings settings);
    }
}
