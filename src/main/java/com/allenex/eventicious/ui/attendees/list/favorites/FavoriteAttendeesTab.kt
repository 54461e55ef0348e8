/*
 * Builds the favorites tab for one event, with a title from a string resource and an
 * AttendeesListView whose presenter runs in favorites mode. createView pulls every dependency from
 * the app component reached through the context. It then builds the favorites model, router,
 * adapter and placeholder, and hands them all to the presenter. The tab's source goes to both the
 * model and the router, so a single tab shows either attendees or speakers.
 */
package com.allenex.eventicious.ui.attendees.list.favorites

import android.content.Context
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.config.ContentLocaleProvider
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.common.Attendees
import com.allenex.eventicious.ui.attendees.list.common.AttendeesAdapter
import com.allenex.eventicious.ui.attendees.list.common.AttendeesListPresenter
import com.allenex.eventicious.ui.attendees.list.common.AttendeesListView
import com.allenex.eventicious.ui.attendees.list.common.ComponentTab
import com.allenex.eventicious.ui.attendees.list.common.FlowAttendeesRouter
import com.allenex.eventicious.ui.common.util.show
import com.allenex.eventicious.ui.common.view.PlaceholderView
import com.allenex.eventicious.ui.tabs.TabTitle
import com.allenex.eventicious.utils.DeviceUtils
import ru.ptfrussia.R

class FavoriteAttendeesTab(componentId: String, private val eventId: Long, private val source: AttendeeKey.Source) : ComponentTab(componentId) {

    /**
     * The same label is used for both sources, while the model's own title tells speakers from
     * attendees.
     */
    override fun createTitle(context: Context) = TabTitle(context.getString(R.string.attendees_favorites))

    override fun createView(context: Context): View {
        val app = context.getAppComponent()

        val favoritesInteractor = app.favorites.favoritesInteractor
        val profiles = app.database.profiles
        val attendeesDao = app.database.attendees
        val meetingsTimeDao = app.database.preferenceDao
        val eventsSettings = app.eventsComponent.settingsStore()
        val locales = ContentLocaleProvider(app.settingsStorage, app.coreServices, app.database.contentInfo)
        val userSessionStore = app.authServices.authTokens
        val tracker = app.analytics
        // The device id filters which favorites the model's list query returns.
        val deviceId = DeviceUtils.getDeviceId(context)

        val model = AttendeesModelFavorite(eventId, source, favoritesInteractor, profiles, attendeesDao, meetingsTimeDao, eventsSettings, locales, userSessionStore, tracker, deviceId)
        val listRouter = FlowAttendeesRouter(context, source)
        // The adapter and the presenter share this single model instance, so both read the same
        // source and event.
        val adapter = AttendeesAdapter(model)
        // The builder is passed to the presenter unbuilt.
        val placeholder = PlaceholderView.Builder()
            .setIconRes(R.drawable.contacts_placeholder)
            .setTitleRes(R.string.attendees_favorites_placeholder_title)
            .setDescriptionRes(R.string.attendees_favorites_placeholder_description)

        return AttendeesListView(context)
            .apply {
                id = R.id.id_tab_favorite_attendees
                setAnimator { it.show() }
                setContentView(R.layout.v_contacts_favorite)
                setPresenter(AttendeesListPresenter(eventId, Attendees.Mode.FAVORITES, model, listRouter, adapter, placeholder))
            }
    }
}
