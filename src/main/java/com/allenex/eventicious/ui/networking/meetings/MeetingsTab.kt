/*
 * Assembles the meetings tab of the networking screen. createView builds an AuthInteractor, a
 * MeetingsModel and a MeetingsPresenter from app-wide services and hands the presenter to a new
 * MeetingsLayout. The title comes from MeetingsTitleProvider, which watches the current event.
 */
package com.allenex.eventicious.ui.networking.meetings

import android.content.Context
import android.view.View
import com.allenex.eventicious.app
import com.allenex.eventicious.ui.meetings.list.MeetingsLayout
import com.allenex.eventicious.ui.meetings.list.MeetingsModel
import com.allenex.eventicious.ui.meetings.list.MeetingsPresenter
import com.allenex.eventicious.ui.meetings.list.MeetingsRouter
import com.allenex.eventicious.ui.networking.NetworkingTab
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.SourceAuthRouter
import com.allenex.eventicious.ui.tabs.TabComponent

class MeetingsTab(eventId: Long) : NetworkingTab(eventId, NetworkingTab.Type.MEETINGS) {

    override fun createView(context: Context): View {
        val appComponent = context.app
        val controller = appComponent.eventsComponent.manager

        val profiles = appComponent.database.profiles
        val notificationsDao = appComponent.database.notificationDao

        // The router passed in carries AuthSource.MEETINGS as its source.
        val interactor = AuthInteractor(controller,
                profiles,
                notificationsDao,
                SourceAuthRouter(context, AuthSource.MEETINGS))

        // The model is keyed by this tab's eventId and receives the profile, attendee, meeting and
        // preference stores, along with auth tokens and analytics.
        val model = MeetingsModel(eventId,
                appComponent.database.profiles,
                appComponent.database.attendeeDao,
                appComponent.database.meetingRepository,
                appComponent.database.preferenceDao,
                appComponent.authServices.authTokens,
                appComponent.analytics)

        // The presenter gets eventId directly as well, alongside the model that already holds it.
        val presenter = MeetingsPresenter(eventId,
                model,
                MeetingsRouter(context),
                interactor)

        return MeetingsLayout(context).apply { setPresenter(presenter) }
    }

    override fun createTitleProvider(context: Context): TabComponent.TitleProvider =
            MeetingsTitleProvider(context, context.app.eventsComponent.manager)
}
