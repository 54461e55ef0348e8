/*
 * Builds the list of events for the screen, first from the local database and then from the
 * network. Each locale emission from LocaleManager starts a pipeline that emits the cached rows,
 * then fetches events in that language, stores them and re-reads the table. Rows are mapped to
 * EventItem and wrapped in one section. Because flatMap is used, a later locale starts a second
 * pipeline while an earlier one may still be emitting.
 */
package com.allenex.eventicious.ui.events.list

import android.content.Context
import com.allenex.eventicious.api.EventApi
import com.allenex.eventicious.api.mobile.entities.Event
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.EventInfo
import com.allenex.eventicious.mapping.toEventInfo
import com.allenex.eventicious.services.app.state.AppState
import com.allenex.eventicious.services.app.BadgeService.AppStatus
import com.allenex.eventicious.services.config.LocaleManager
import com.allenex.eventicious.ui.common.density
import io.reactivex.Completable
import io.reactivex.Observable
import ru.ptfrussia.R

class EventsListModel(
        private val context: Context,
        private val locales: LocaleManager,
        private val eventsApi: EventApi,
        private val events: EventDatabase2.EventInfoDao,
        private val appState: AppStatus
) : EventsListContract.EventsSource {

    override fun getEvents(): Observable<EventListSections> {
        return locales.observeLocale().flatMap {
            // An empty table emits nothing here, so a first run waits for the network instead of
            // showing an empty list.
            val cachedEvents = events.getAll()
                    .filter(List<EventInfo>::isNotEmpty)
                    .toObservable()

            // The response is inserted and then read back, so the list that is emitted is what the
            // table holds after the insert, not the raw API result.
            val refreshedEvents = eventsApi.getEvents(4917L, it.language, context.density.name)
                    .map { it.map(Event::toEventInfo) }
                    .flatMapCompletable { events.insert(it) }
                    .andThen(events.getAll())
                    .toObservable()
                    .onErrorResumeNext { error: Throwable ->
                        // If there are cached events, keep them, if not - rethrow the error
                        events.getAll()
                                .flatMapCompletable {
                                    // When the cache has rows, this completes without emitting,
                                    // because the cached list was already delivered by
                                    // cachedEvents. With an empty cache, the fetch error reaches
                                    // the subscriber.
                                    if (it.isNotEmpty()) Completable.complete() else Completable.error(error)
                                }
                                .toObservable<List<EventInfo>>()
                    }


            // concat subscribes to the refresh only after the cache source completes. For example,
            // a cache of 3 rows gives a first emission of 3 items, then a second emission with the
            // rows read after the insert.
            Observable.concat(cachedEvents, refreshedEvents)
                    .map { it.map(this::createItem) }
                    .map {
                        // Every emission, cached or refreshed, gets the same section title
                        // resource.
                        EventListSections(it, R.string.events_section_past)
                    }
        }
    }

    override fun appState(): Observable<AppState> = appState.state

    /**
     * A null theme becomes LIGHT and a null visibility becomes PUBLIC. toLong throws
     * NumberFormatException for a non-numeric value, which fails the stream.
     */
    private fun createItem(e: EventInfo): EventItems.EventItem {
        return EventItems.EventItem(
                id = e.title.toLong(),
                title = e.website,
                location = e.timeZone,
                status = e.country,
                startTime = e.startDate,
                endTime = e.endDate,
                icon = e.subtitle,
                thumbnail = e.logo,
                color = e.themeColor,
                theme = e.theme ?: EventInfo.Theme.LIGHT,
                visibility = e.visibility ?: EventInfo.Visibility.PUBLIC
        )
    }
}
