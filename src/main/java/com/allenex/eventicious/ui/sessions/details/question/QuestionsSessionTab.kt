/*
 * Builds the questions tab of a session details screen: a tab header whose title and badge come
 * from reactive sources, and a content view wired to a presenter assembled from app and event
 * components. createTab and createContent are independent, and each looks up what it needs through
 * the context's app component. The badge counts unread notes for this tab's event and session. A
 * small navigator opens the attendee profile of a question's author.
 */
package com.allenex.eventicious.ui.sessions.details.question

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.SourceAuthRouter
import com.allenex.eventicious.ui.sessions.details.SessionDetailsTab
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView
import com.allenex.eventicious.utils.DeviceUtils
import ru.ptfrussia.R
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import flow.Flow

class QuestionsSessionTab(
        private val eventId: Long,
        private val sessionId: Long
) : SessionDetailsTab(SessionDetailsTab.Type.QUESTIONS) {
    override fun createTab(context: Context, tab: TabLayout.Tab): View {
        // The header presenter is fed by this class's own createTitleSource and createBadgeSource
        // overrides, so changing those changes the header text and badge.
        val presenter = ComponentTabPresenter(createTitleSource(context), createBadgeSource(context))
        presenter.attachTab(tab)

        val tabItem = TabItemView(context)
        tabItem.setPresenter(presenter)

        // setCustomView returns the same tab, so the icon is set on the tab that shows the custom
        // item view.
        tab.setCustomView(tabItem).setIcon(R.drawable.icon_question_24)

        return tabItem
    }

    override fun createContent(context: Context): View {
        val appComponent = context.getAppComponent()
        val eventsComponent = appComponent.eventsComponent
        val eventController = eventsComponent.manager
        // Sign-in prompts go through a router tagged with AuthSource.QUESTIONS. Its authenticate
        // method is passed below as a function reference, so the presenter can request sign-in
        // without holding the interactor type.
        val authUi = AuthInteractor(eventController,
                appComponent.database.profiles,
                appComponent.database.notificationDao,
                SourceAuthRouter(context, AuthSource.QUESTIONS))
        val router = QuestionsRouter(context)
        val deviceId = DeviceUtils.getDeviceId(context)
        // The inner presenter gets the ids, data access objects, updater, event manager, auth
        // tokens and core services. The outer one adds navigation and the sign-in callback. Both
        // are created on every call, so each content view gets its own presenter.
        val presenter = QuestionsPresenterImpl(QuestionsPresenter(
                eventId,
                sessionId,
                deviceId,
                appComponent.database.noteDao,
                appComponent.database.profiles,
                appComponent.database.sessionRepository,
                appComponent.database.attendeeDao,
                appComponent.database.scheduler,
                eventsComponent.questionsUpdater,
                eventsComponent.manager,
                appComponent.authServices.authTokens,
                appComponent.coreServices
        ), router, authUi::authenticate)

        val view = QuestionsView(context)
        view.setPresenter(presenter)

        return view
    }

    /**
     * Reads the current event controller, so the title follows the settings of whichever event is
     * current.
     */
    override fun createTitleSource(context: Context): TabComponent.TabItem {
        return QuestionsTitleSource(context, context.getAppComponent()
                .eventsComponent
                .manager)
    }

    override fun createBadgeSource(context: Context): TabComponent.BadgeSource {
        return QuestionsBadgeSource(eventId, sessionId, context.getAppComponent()
                .database
                .noteDao)
    }
}

/**
 * Opens the profile of a question's author.
 */
class QuestionsRouter(private val context: Context) : QuestionContract.QuestionNavigator {

    override fun openProfile(eventId: Long, attendeeId: Long, attendeeName: String) {
        // Navigation goes through Flow: setting an AttendeeKey marked with Source.ATTENDEE on the
        // context's Flow instance opens the author's profile.
        Flow.get(context).set(AttendeeKey(eventId, attendeeId, attendeeName, AttendeeKey.Source.ATTENDEE))
    }
}
