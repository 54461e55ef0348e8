/*
 * Builds one tab of an event's attendee or speaker list: a title item and, when asked, a fully
 * wired list screen. createView takes every dependency from the application component and creates
 * the model first. It then creates the router, adapter and placeholder that depend on the model or
 * the source, and hands them all to a presenter set on a new AttendeesListView.
 */
package com.allenex.eventicious.ui.attendees.list.all

import android.content.Context
import android.view.View
import com.allenex.eventicious.app
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.common.Attendees
import com.allenex.eventicious.ui.attendees.list.common.AttendeesAdapter
import com.allenex.eventicious.ui.attendees.list.common.AttendeesListPresenter
import com.allenex.eventicious.ui.attendees.list.common.AttendeesListView
import com.allenex.eventicious.ui.attendees.list.common.ComponentTab
import com.allenex.eventicious.ui.attendees.list.common.FlowAttendeesRouter
import com.allenex.eventicious.ui.common.util.show
import com.allenex.eventicious.ui.common.view.PlaceholderView
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.ComponentTabItem
import com.allenex.eventicious.services.config.ContentLocaleProvider
import com.allenex.eventicious.utils.DeviceUtils
import ru.ptfrussia.R

class AttendeesTab(componentId: String,
                   private val eventId: Long,
                   private val source: AttendeeKey.Source) : ComponentTab(componentId) {

    override fun createTitle(context: Context): TabComponent.TabItem {
        // The tab item is bound to componentId and to the events manager taken from the app
        // component.
        return ComponentTabItem(componentId, context.getString(R.string.attendees),
                context.app.eventsComponent.manager)
    }

    /**
     * Each call builds a new model, presenter and ContentLocaleProvider, so nothing created here
     * is reused between views made from the same tab.
     */
    override fun createView(context: Context): View {
        val appComponent = context.app

        val model = AttendeesModelAll(eventId,
                source,
                appComponent.favorites.favoritesInteractor,
                appComponent.database.attendees,
                appComponent.database.profiles,
                appComponent.database.preferenceDao,
                appComponent.eventsComponent.settingsStore(),
                ContentLocaleProvider(appComponent.settingsStorage,
                        appComponent.coreServices,
                        appComponent.database.contentInfo),
                appComponent.authServices.authTokens,
                appComponent.analytics,
                DeviceUtils.getDeviceId( context ))

        val router = FlowAttendeesRouter(context, source)
        val adapter = AttendeesAdapter(model)
        // The builder itself is passed on rather than a built view, so the presenter receives it
        // with the icon, title and description already set.
        val placeholder = PlaceholderView.Builder()
                .setIconRes(R.drawable.contacts_placeholder)
                .setTitleRes(R.string.attendees_placeholder_title)
                .setDescriptionRes(R.string.attendees_placeholder_description)
        val presenter = AttendeesListPresenter(eventId,
                Attendees.Mode.DEFAULT, model, router, adapter, placeholder)

        return AttendeesListView(context).apply {
            // Every instance gets the same fixed id, whichever source it shows.
            id = R.id.id_tab_attendees
            setAnimator { it.show() }
            setContentView(R.layout.v_contacts)
            setPresenter(presenter)
        }
    }
}
