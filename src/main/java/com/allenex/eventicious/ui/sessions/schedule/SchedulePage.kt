/*
 * Creates the schedule tab's view by wiring the whole chain by hand from the app component. A
 * ScheduleModel reads the event's database sources, takes its location mode from this tab's
 * schedule component and stores its picks in preferences. A SchedulePresenterImpl opens sessions
 * and search, and the ScheduleLayout shows them with a tag filter button. Each createView call
 * builds a fresh chain; only the stored picks carry over.
 */
package com.allenex.eventicious.ui.sessions.schedule

import android.content.Context
import android.view.View
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.sessions.common.SessionNavigator
import com.allenex.eventicious.ui.sessions.filters.button.SelectionDataSource
import com.allenex.eventicious.ui.sessions.filters.button.SelectionPresenter
import com.allenex.eventicious.ui.sessions.filters.button.SelectionRouter
import com.allenex.eventicious.ui.sessions.pager.PagerTab
import com.allenex.eventicious.ui.sessions.pager.SearchRouter
import com.allenex.eventicious.ui.tabs.ComponentTabItem
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.utils.DeviceUtils
import ru.ptfrussia.R

/**
 * The schedule tab of the sessions pager: the event's schedule by day and hall, with the tag filter
 * button.
 */
class SchedulePage(private val eventId: Long, private val componentId: String) : PagerTab() {

    override fun createView(context: Context): View {
        val component = context.appComponent
        val db = component.database
        val events = component.eventsComponent.currentEvent()
        val model = ScheduleModel(eventId, DeviceUtils.getDeviceId(context), db.sessionRepository, db.advertisementSource,
                db.locationRepository, db.profiles, db.profileDao, ScheduleModel.locationModeOf(events, componentId),
                component.favorites.favoritesInteractor, component.analytics, ScheduleSelectionStore(eventId, component.preferences))
        val search = SearchRouter(context, eventId)
        val presenter = SchedulePresenterImpl(model, SessionNavigator(context)) { search.openSearch() }

        return ScheduleLayout(context).apply {
            // Set before the layout is attached, because the layout hands itself to the presenter
            // in onAttachedToWindow.
            setPresenter(presenter)
            setFilterPresenter(SelectionPresenter(SelectionDataSource(eventId, db.profileDao, events, context.resources),
                    SelectionRouter(eventId, componentId, context)))
        }
    }

    override fun createTitle(context: Context): TabComponent.TabItem =
            ComponentTabItem(componentId, context.getString(R.string.schedule_title), context.appComponent.eventsComponent.currentEvent())
}
