/*
 * A parcelable screen key for an attendee's details. createView builds a new interactor, favorites
 * session, presenter, chat room provider and options presenter on every call, then wires them into
 * the AttendeeDetailsView it returns. Equality depends only on primaryId and attendeeId, so keys
 * that differ only in name, source or tab are equal. writeToParcel and ParcelCreator must keep the
 * same order of the five fields.
 */
package com.allenex.eventicious.ui.attendees.details

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.chats.RoomProviderImpl
import com.allenex.eventicious.services.chats.RoomSubscriptionImpl
import com.allenex.eventicious.services.favorites.FavoriteAttendeeInteractorSession
import com.allenex.eventicious.ui.attendees.details.options.AttendeeOptionsModel
import com.allenex.eventicious.ui.attendees.details.options.AttendeeOptionsPresenter
import com.allenex.eventicious.ui.common.AttendeeAware
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.Timestamped
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.utils.DeviceUtils

@TypeMarker
class AttendeeKey(
        private val primaryId: Long,
        override val attendeeId: Long,
        private val name: String?,
        private val source: Source,
        private val openTab: AttendeeDetailsTab.Type = AttendeeDetailsTab.Type.INFO) : Parcelable, Timestamped, Screen, AttendeeAware {

    companion object {
        @JvmField val CREATOR = ParcelCreator()
    }

    /**
     * The timestamp is the attendeeId itself, not a time value.
     */
    override val timestamp
        get() = attendeeId

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()

        val interactor = AttendeeDetailsInteractor(
                primaryId, attendeeId,
                appComponent.eventsComponent.manager,
                appComponent.database.attendeeDao,
                appComponent.database.profiles,
                appComponent.analytics)

        val interactorSession = FavoriteAttendeeInteractorSession(
                appComponent.eventsComponent.manager,
                appComponent.database.favoriteDao,
                appComponent.database.attendeeDao,
                appComponent.analytics,
                source,
                DeviceUtils.getAndroidId(appComponent.context),
                attendeeId)

        // This layout goes to the presenter, while the separate AttendeeDetailsView below is what
        // the screen returns.
        val view = AttendeeDetailsLayout(context)
        val presenter = AttendeeDetailsPresenter(interactor, view, interactorSession, openTab, name, source)

        val chatRoomProvider = RoomProviderImpl(
                primaryId,
                attendeeId,
                appComponent.database.profiles,
                appComponent.database.chatDao)

        val addContactAction = AddContactAction(
                context,
                appComponent.database.attendeeDao,
                primaryId, attendeeId, name)

        val optionsSessionManager = AttendeeOptionsModel(chatRoomProvider)
        val optionsPresenter = AttendeeOptionsPresenter(optionsSessionManager, addContactAction,
                RoomSubscriptionImpl(appComponent.chatServices.sessionManager, primaryId, attendeeId))

        val itemView = AttendeeDetailsView(context)
        itemView.setName(name)
        // The chat and meeting tabs start with the view collapsed; INFO keeps its default state.
        if (openTab == AttendeeDetailsTab.Type.CHAT || openTab == AttendeeDetailsTab.Type.MEETING) {
            itemView.collapse()
        }
        itemView.setPresenter(presenter)
        itemView.setOptionsMenuPresenter(optionsPresenter)

        return itemView
    }

    /**
     * Two keys for the same attendee that open on different tabs or carry different names compare
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AttendeeKey
        if (primaryId != other.primaryId) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = primaryId.hashCode()
        // Combines the same two fields that equals compares, so equal keys always get equal
        // hashes.
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    /**
     * Enums are written by name and read back with enumValueOf, which throws for a name that no
     * longer exists.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(primaryId)
        dest.writeLong(attendeeId)
        dest.writeString(name)
        dest.writeString(source.name)
        dest.writeString(openTab.name)
    }

    class ParcelCreator internal constructor() : Parcelable.Creator<AttendeeKey> {

        /**
         * Here source is the Parcel, not the field. The non-null assertions hold because
         * writeToParcel always writes both enum names.
         */
        override fun createFromParcel(source: Parcel): AttendeeKey {
            return AttendeeKey(
                    primaryId = source.readLong(),
                    attendeeId = source.readLong(),
                    name = source.readString(),
                    source = enumValueOf(source.readString()!!),
                    openTab = enumValueOf(source.readString()!!))
        }

        override fun newArray(size: Int): Array<AttendeeKey?> = kotlin.arrayOfNulls(size)
    }

    enum class Source { ATTENDEE, SPEAKER }
}
