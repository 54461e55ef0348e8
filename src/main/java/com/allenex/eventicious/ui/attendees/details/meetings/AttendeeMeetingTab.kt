/*
 * Builds the meetings tab of an attendee's details: createView assembles a MeetingsInteractor,
 * router, auth interactor and presenter from the app component and returns a view bound to that
 * presenter, while createTabView builds the tab header from the title. Each createView call makes
 * new instances of these, so separate views share only what the app component itself provides.
 */
package com.allenex.eventicious.ui.attendees.details.meetings

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.SourceAuthRouter
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView
import com.allenex.eventicious.ui.tabs.TabTitle
import ru.ptfrussia.R

class AttendeeMeetingTab(private val eventId: Long,
                         private val attendeeId: Long) : AttendeeDetailsTab(AttendeeDetailsTab.Type.MEETING) {

    override fun createView(context: Context): View {
        val app = context.appComponent
        val eventManager = app.eventsComponent.manager
        val profiles = app.database.profiles
        val notificationDao = app.database.notificationDao
        // Auth screens opened from here are tagged with the MEETINGS source; this interactor
        // becomes the presenter's auth flow, which openConfirmation starts.
        val authInteractor = AuthInteractor(eventManager, profiles, notificationDao, SourceAuthRouter(context, AuthSource.MEETINGS))

        // The constructor argument order is positional and must match MeetingsInteractor; the
        // profiles and event manager are the same instances the auth interactor uses.
        val model = MeetingsInteractor(
                eventId,
                attendeeId,
                app.database.profiles,
                app.database.attendeeDao,
                app.database.meetingRepository,
                app.database.preferenceDao,
                app.apiClient.meetingApi,
                app.eventsComponent.manager,
                app.authServices.authTokens,
                app.analytics
        )

        // The router looks up Flow from this context on each navigation call.
        val router = AttendeeMeetingRouter(context)
        val presenter = AttendeeMeetingPresenter(eventId, attendeeId, model, router, authInteractor)
        // The presenter is handed to the view, which is returned as the tab's content.
        return AttendeeMeetingView(context).apply { setPresenter(presenter) }
    }

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        // The tab presenter shows the tab's title; createView builds the meeting view.
        val presenter = ComponentTabPresenter(createTitle(context), createBadge(context))
        presenter.attachTab(tab)

        // The item view becomes the tab's custom view, and the meeting icon is then set on the
        // tab.
        return TabItemView(context)
                .apply { setPresenter(presenter) }
                .also { tab.customView = it }
                .also { tab.setIcon(R.drawable.icon_meeting_24) }
    }

    /**
     * The title text comes from a string resource, and createTabView reuses it for the header.
     */
    override fun createTitle(context: Context): TabComponent.TabItem = TabTitle(context.getString(R.string.attendee_tab_meeting))

}
