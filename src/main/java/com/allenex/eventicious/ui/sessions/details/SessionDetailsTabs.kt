/*
 * Supplies two concrete session tabs, each with a fixed localized header. The info tab builds its
 * page from a model over the stored session, routers for topics, attachments and places, and an
 * attendee adapter for speaker rows. The surveys tab lists the session's surveys and opens a
 * chosen one in the web screen.
 */
package com.allenex.eventicious.ui.sessions.details

import android.content.Context
import android.view.View
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.sessions.details.info.SessionInfoModel
import com.allenex.eventicious.ui.sessions.details.info.SessionInfoView
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentModel
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentPresenterImpl
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentRouterImpl
import com.allenex.eventicious.ui.sessions.details.info.attendee.AttendeeItems
import com.allenex.eventicious.ui.sessions.details.info.attendee.AttendeeNavigator
import com.allenex.eventicious.ui.sessions.details.info.location.LocationNavigator
import com.allenex.eventicious.ui.sessions.details.info.tags.SessionTagRouterImpl
import com.allenex.eventicious.ui.sessions.details.surveys.SurveysView
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabTitle
import com.allenex.eventicious.ui.web.WebEnvironment
import com.allenex.eventicious.ui.web.WebKey
import com.allenex.eventicious.ui.web.componentmap.WebResource
import flow.Flow
import ru.ptfrussia.R

/**
 * The info tab of a session: times, topics, attachments, places and speakers.
 */
class SessionInfoTab(private val eventId: Long, private val sessionId: Long) : SessionDetailsTab(Type.INFO) {

    override fun createContent(context: Context): View {
        val component = context.appComponent
        // The mapping turns each linked speaker into an attendee row keyed by this event id; the
        // model appends these rows after the places.
        val model = SessionInfoModel(eventId, sessionId, component.database.sessionRepository) { session ->
            session.speakers.map { it.speaker }.map {
                AttendeeItems.Item(eventId, it.attendeeId, it.firstName, it.lastName, it.company, it.position, it.image, it.isAuthorized)
            }
        }
        // The attendee adapter goes in as the extra module, which the list needs to draw the
        // speaker rows that the mapping adds. The attachment presenter keeps files under the app's
        // private files dir.
        return SessionInfoView(context, model, SessionTagRouterImpl(context),
                AttachmentPresenterImpl(AttachmentModel(context.filesDir, component.apiClient.mediaApi, component.appState), AttachmentRouterImpl(context)),
                LocationNavigator(context), AttendeeItems.AttendeeAdapter(AttendeeNavigator(context)))
    }

    override fun createTitleSource(context: Context): TabComponent.TabItem = TabTitle(context.getString(R.string.session_tab_info))
}

/**
 * The surveys tab of a session; a running survey opens in the web screen.
 */
class SurveysTab(private val eventId: Long, private val sessionId: Long) : SessionDetailsTab(Type.SURVEYS) {

    /**
     * Picking a survey goes, through the Flow of this view's context, to a web screen for the
     * survey's link and name in the content environment.
     */
    override fun createContent(context: Context): View =
            SurveysView(context, eventId, sessionId, context.appComponent.database.surveyDataSource) { survey ->
                Flow.get(context).set(WebKey(resource = WebResource.Link(survey.url, survey.name), environment = WebEnvironment.CONTENT))
            }

    override fun createTitleSource(context: Context): TabComponent.TabItem = TabTitle(context.getString(R.string.session_tab_surveys))
}
