/*
 * Serves as the Flow key for the meeting details screen, holding the event id, attendee id,
 * optional meeting id and action. createView pulls the database, events, API and analytics
 * dependencies from the app component, builds MeetingDetailsPresenter, wraps it in
 * MeetingDetailsPresenter2 with a FlowNavigator, and hands the wrapper to a new
 * MeetingDetailsView. The key is Parcelable so Flow can save and restore it, with writeToParcel
 * and createFromParcel keeping one field order.
 */
package com.allenex.eventicious.ui.meetings.details

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.common.navigation.FlowModels
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen as MeetingDetailsScope
import flow.FlowModelUser

@TypeMarker
class MeetingDetailsKey(
    private val eventId: Long,
    private val attendeeId: Long,
    private val meetingId: Long?,
    private val action: MeetingDetails.Action
) : Parcelable, Screen, FlowModelUser {

    companion object {

        /**
         * Android finds a Parcelable's creator through a static field named CREATOR, and JvmField
         * exposes it as such instead of behind the Companion object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingDetailsKey> = KeyCreator()
    }

    override fun getScope(): Class<MeetingDetailsScope> {
        return MeetingDetailsScope::class.java
    }

    override fun createView(context: Context): View {
        val component = context.getAppComponent()
        val attendeeDao = component.database.attendeeDao
        val profiles = component.database.profiles
        val meetingDao = component.database.meetingRepository
        val contentDao = component.database.themeRepository
        val eventManager = component.eventsComponent.getManager()
        val meetingApi = component.apiClient.meetingApi()
        val eventApi = component.apiClient.eventApi()
        // The cast throws ClassCastException if the model Flow holds for this key is not a
        // MeetingEditModel.
        val navigationModel = FlowModels.getModel(this, context) as MeetingDetailsScope.MeetingEditModel
        val analytics = component.analytics

        val presenter = MeetingDetailsPresenter(eventId, attendeeId, meetingId, action,
                attendeeDao, profiles, meetingDao, contentDao, eventManager, meetingApi, eventApi,
                navigationModel, analytics)

        val navigator = FlowNavigator(context)
        // The view is given only the wrapping presenter, which receives the inner presenter as a
        // constructor argument.
        val presenter2 = MeetingDetailsPresenter2(eventId, attendeeId, presenter, navigator)

        return MeetingDetailsView(context).apply {
            setPresenter(presenter2)
        }
    }

    /**
     * The scope name holds only the attendee id, so all meetings with one attendee share a scope.
     */
    override fun getTag(): String {
        return "MeetingDetailsScope$attendeeId"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(eventId)
            writeLong(attendeeId)
            // A flag marks whether the optional meeting id follows
            if (meetingId != null) {
                writeInt(1)
                writeLong(meetingId)
            } else {
                writeInt(0)
            }
            // Read back with valueOf, which throws IllegalArgumentException for a name no constant
            // has, so renaming an Action constant breaks restoring saved keys.
            writeString(action.name)
        }
    }

    class KeyCreator : Parcelable.Creator<MeetingDetailsKey> {

        override fun createFromParcel(parcel: Parcel): MeetingDetailsKey {
            return with(parcel) {
                // Arguments are evaluated left to right, matching the write order: event id,
                // attendee id, flag with optional meeting id, then action.
                MeetingDetailsKey(readLong(), readLong(), if (readInt() != 0) readLong() else null,
                    MeetingDetails.Action.valueOf(readString()))
            }
        }

        override fun newArray(size: Int): Array<MeetingDetailsKey?> {
            return arrayOfNulls(size)
        }
    }
}
