/*
 * Builds the chat tab of the attendee details. Its tab header shows the chat title with the Empty
 * badge source. Its content is a ChatMessagesView wired to a chat interactor and an invitation
 * presenter, for the room of this event and attendee. All collaborators come from the app
 * component reached through the context.
 */
package com.allenex.eventicious.ui.attendees.details.chat

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.chats.RoomProviderImpl
import com.allenex.eventicious.services.chats.RoomSubscriptionImpl
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.chat.messages.ChatMessagesInteractor
import com.allenex.eventicious.ui.chat.messages.ChatMessagesPresenterImpl
import com.allenex.eventicious.ui.chat.messages.ChatMessagesView
import com.allenex.eventicious.ui.chat.messages.invitation.ChatInvitationPresenter
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.SourceAuthRouter
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView
import com.allenex.eventicious.ui.tabs.TabTitle
import ru.ptfrussia.R

/**
 * The chat with the attendee, inside the attendee details: the same messages and invitation panel
 * as the standalone chat screen.
 */
class AttendeeChatTab(private val eventId: Long, private val attendeeId: Long, private val name: String) :
        AttendeeDetailsTab(AttendeeDetailsTab.Type.CHAT) {

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        // The header takes its text from createTitle, so it matches the tab's title.
        val presenter = ComponentTabPresenter(createTitle(context), TabComponent.BadgeSource.Empty)
        presenter.attachTab(tab)

        val view = TabItemView(context)
        view.setPresenter(presenter)
        // The TabLayout tab shows this view in place of its default layout.
        tab.setCustomView(view)
        return view
    }

    /**
     * Each call builds a new interactor, presenters and room objects, so two views of this tab
     * share none of them.
     */
    override fun createView(context: Context): View {
        val appComponent = getAppComponent(context)
        val database = appComponent.database
        val sessionManager = appComponent.chatServices.sessionManager

        // Sign-in prompts raised from the chat go through a SourceAuthRouter marked
        // AuthSource.CHAT.
        val auth = AuthInteractor(appComponent.eventsComponent.currentEvent(), database.profiles,
                database.notificationDao, SourceAuthRouter(context, AuthSource.CHAT))
        val interactor = ChatMessagesInteractor(sessionManager, database.chatDao, database.profiles,
                database.eventInfoDao, appComponent.eventsComponent.currentEvent(), appComponent.auth.session,
                RoomProviderImpl(eventId, attendeeId, database.profiles, database.chatDao), eventId, attendeeId)

        return ChatMessagesView(context).apply {
            setPresenter(ChatMessagesPresenterImpl(interactor, auth))
            // RoomSubscriptionImpl gets the same session manager and room ids as the interactor.
            setInvitationPresenter(ChatInvitationPresenter(RoomSubscriptionImpl(sessionManager, eventId, attendeeId)))
        }
    }

    override fun createTitle(context: Context): TabComponent.TabItem = TabTitle(context.getString(R.string.chat_title))
}
