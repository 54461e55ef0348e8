/*
 * Contract between the schedule screen's view, router and presenter. The presenter exposes state,
 * days, locations and loading and empty flags as observable streams, and it takes reloads and
 * selections as commands. The view has matching setters and show or hide calls, and the router
 * opens the screens reached from the schedule.
 */
package com.allenex.eventicious.ui.sessions.schedule

import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

interface ScheduleContract {

    interface ScheduleView {
        fun showContent()
        fun setState(state: ScheduleState)
        fun showEmpty()
        fun showError()
        fun showLoading()
        fun hideLoading()

        fun showOffline()
        fun hideContent()
        fun setDays(days: List<DayItems.Item>)
        fun setLocations(locations: List<LocationItems.Item>)
    }

    interface ScheduleRouter {
        /**
         * The parameter is nullable, so the router can be handed null to drop its view.
         */
        fun setView(view: ScheduleView?)
        fun openEvent(event: AdvertItem)
        fun openSession(session: SessionItem)
        fun openSessionFavorite(session: SessionItem, select: Boolean)
        fun openDay(item: DayItems.Item)
        fun openLocation(location: LocationItems.Item)
        fun openSearch()
    }

    interface SchedulePresenter {

        /**
         * Each piece of screen data is a separate stream, so a consumer can subscribe to state,
         * days and locations independently.
         */
        fun getState(): Observable<ScheduleState>
        fun getDays(): Observable<List<DayItems.Item>>
        fun getLocations(): Observable<List<LocationItems.Item>>

        fun getIsLoading(): Observable<Boolean>
        fun getIsEmpty(): Observable<Boolean>

        fun getAnalytics(): Tracker

        fun reload()

        fun selectLocation(serverId: Long)
        fun selectDay(day: Date)
        /**
         * A favourite change returns a Completable; the caller subscribes to it to learn whether
         * the update completed or failed.
         */
        fun updateFavorite(session: SessionItem, isFavorite: Boolean): Completable

        fun stop()
    }
}
