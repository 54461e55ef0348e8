/*
 * Identifies one chat screen by chat id and timestamp, and builds its view. createView takes the
 * app component from the context, creates a ChatView and gives it three presenters, each wired
 * from that component's database, session and chat services. The same chatId and timestamp pair
 * goes to the room provider, the messages interactor, the room subscription and the chat model, so
 * all three presenters address one room. The key also parcels itself and compares only by chatId
 * and timestamp, while attendeeName is carried along for the chat model.
 */
package com.allenex.eventicious.ui.chat.independent

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.App
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.chats.RoomProviderImpl
import com.allenex.eventicious.services.chats.RoomSubscriptionImpl
import com.allenex.eventicious.ui.chat.messages.ChatMessagesContract
import com.allenex.eventicious.ui.chat.messages.ChatMessagesInteractor
import com.allenex.eventicious.ui.chat.messages.ChatMessagesPresenterImpl
import com.allenex.eventicious.ui.chat.messages.invitation.ChatInvitationPresenter
import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.Timestamped
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.SourceAuthRouter

internal class IndependentChatKey(
    private val chatId: Long,
    override val timestamp: Long,
    private val attendeeName: String
) : Parcelable, Timestamped, Screen {

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()
        val view = ChatView(context)

        view.setChatMessagesPresenter(createMessagesPresenter(appComponent, context))
        view.setChatInvitationPresenter(createInvitationPresenter(appComponent))
        view.setPresenter(createChatPresenter(appComponent))

        return view
    }

    private fun createMessagesPresenter(appComponent: App.AppComponent, context: Context): ChatMessagesContract.Presenter {
        // The auth interactor is built with a router for AuthSource.CHAT and is handed to the
        // messages presenter together with the chat interactor.
        val auth = AuthInteractor(
                appComponent.eventsComponent.sessionService,
                appComponent.database.profiles,
                appComponent.database.notificationDao,
                SourceAuthRouter(context, AuthSource.CHAT)
        )

        // The room provider is created here and passed into the interactor below, so it must exist
        // before ChatMessagesInteractor is constructed.
        val chatRoomProvider = RoomProviderImpl(
                chatId,
                timestamp,
                appComponent.database.profiles,
                appComponent.database.messageDao
        )

        val chatInteractor = ChatMessagesInteractor(
                appComponent.chatServices.sessionManager,
                appComponent.database.messageDao,
                appComponent.database.profiles,
                appComponent.database.eventInfoDao,
                appComponent.eventsComponent.sessionService,
                appComponent.auth.session,
                chatRoomProvider,
                chatId,
                timestamp
        )

        return ChatMessagesPresenterImpl(chatInteractor, auth)
    }

    private fun createInvitationPresenter(appComponent: App.AppComponent): InvitationContract.InvitationPresenter {
        // Unlike the messages path, this one is built from the chat session manager rather than
        // the database, keyed by the same chatId and timestamp.
        val chatRoomSubscription = RoomSubscriptionImpl(
                appComponent.chatServices.sessionManager,
                chatId,
                timestamp
        )

        return ChatInvitationPresenter(chatRoomSubscription)
    }

    private fun createChatPresenter(appComponent: App.AppComponent): ChatContract.Presenter {
        // attendeeName is used only here, inside ChatInfo, together with the event info DAO and
        // analytics.
        val model = ChatModel(
                ChatInfo(chatId, timestamp, attendeeName),
                appComponent.database.eventInfoDao,
                appComponent.analytics
        )

        return ChatPresenter(model)
    }

    /**
     * attendeeName is ignored, so keys with the same chatId and timestamp but different names are
     * equal; for example, (5, 100, "A") equals (5, 100, "B").
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IndependentChatKey

        if (chatId != other.chatId) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Combines the same two fields that equals checks, so equal keys get equal hashes; multiplying
     * by 31 mixes the chatId hash before the timestamp hash is added.
     */
    override fun hashCode(): Int {
        var result = chatId.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun isTransparent(): Boolean = true

    /**
     * Fields are written in the order chatId, timestamp, attendeeName, and createFromParcel reads
     * them back in that order; changing one side without the other misreads the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(chatId)
        parcel.writeLong(timestamp)
        parcel.writeString(attendeeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IndependentChatKey> {
        override fun createFromParcel(parcel: Parcel): IndependentChatKey {
            // Kotlin evaluates the arguments left to right, which matches the write order; the !!
            // throws if the string read back is null.
            return IndependentChatKey(parcel.readLong(), parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<IndependentChatKey?> {
            return arrayOfNulls(size)
        }
    }
}
