/*
 * Creates the favorites tab of the session pager. Each createView call pulls the database,
 * favorites and analytics dependencies from the app component, wires a new model, navigator and
 * presenter, and hands the presenter to a new FavoriteSessionsView. The tab title comes from the
 * schedule_favorites string.
 */
package com.allenex.eventicious.ui.sessions.favorites

import android.content.Context
import android.view.View
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.sessions.common.SessionNavigator
import com.allenex.eventicious.ui.sessions.pager.PagerTab
import com.allenex.eventicious.ui.tabs.TabTitle
import com.allenex.eventicious.ui.tabs.TabComponent.TabItem
import com.allenex.eventicious.utils.DeviceUtils
import ru.ptfrussia.R

class FavoriteSessionsPage(private val eventId: Long) : PagerTab() {

    override fun createView(context: Context): View {
        val component = context.appComponent
        // The device id scopes both the favorites query and the session list in the model.
        val deviceId = DeviceUtils.getDeviceId(context)
        val dao = component.database.sessionRepository
        val profilesDao = component.database.profiles
        val service = component.favorites.favoritesInteractor
        val analytics = component.analytics

        val model = FavoriteSessionsModel(eventId, deviceId, dao, profilesDao, service, analytics)
        val router = SessionNavigator(context)
        val presenter = FavoriteSessionsPresenter(model, router)
        val view = FavoriteSessionsView(context)
        view.setPresenter(presenter)

        return view
    }

    override fun createTitle(context: Context): TabItem =
            TabTitle(context.getString(R.string.schedule_favorites))
}
