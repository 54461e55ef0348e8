/*
 * Parcelable navigation key for a locations-selection screen, carrying an event id and an attendee
 * id. createView builds the screen's objects from the app component. It fetches the parent model
 * through FlowModels and casts it to MeetingEditModel, then creates the model, router and
 * presenter and returns a MeetingLocationsView bound to that presenter. getScope points to the
 * meeting edit screen class, and the companion CREATOR rebuilds a key from a parcel.
 */
package com.allenex.eventicious.ui.meetings.locations.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen as MeetingDetailsScope
import com.allenex.eventicious.ui.common.navigation.FlowModels

@TypeMarker
class LocationsScope(
    private val eventId: Long,
    private val attendeeId: Long
) : flow.ClassKey(), Parcelable, Screen, flow.FlowModelUser {

    /**
     * Names the meeting edit screen class as this key's scope, and that screen's MeetingEditModel
     * is what createView expects to receive.
     */
    override fun getScope(): Class<MeetingDetailsScope> = MeetingDetailsScope::class.java

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()

        val profiles = appComponent.database.profiles
        val locationDao = appComponent.database.locationLocalRepository
        val meetingApi = appComponent.apiClient.meetingApi()

        // The cast throws ClassCastException if the model returned for this key is of another
        // type.
        val parentModel = FlowModels.getModel(this, context) as MeetingDetailsScope.MeetingEditModel
        val model = LocationsSelectionModel(
                eventId,
                parentModel,
                profiles,
                locationDao,
                meetingApi
        )

        val listener = LocationsSelectionRouter(context)
        val presenter = LocationsSelectionPresenter(eventId, model, listener)

        // Each call builds a new presenter and view, so nothing is shared between views made from
        // the same key.
        return MeetingLocationsView(context).apply { setPresenter(presenter) }
    }

    /**
     * The name is built from attendeeId, so two keys with the same attendeeId give the same name.
     */
    override fun getTag(): String = "MeetingDetailsScope$attendeeId"

    /**
     * The parcel holds only two longs and no file descriptors, so 0 is returned.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: eventId first, then
     * attendeeId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeLong(attendeeId)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR = ScopeCreator()
    }

    class ScopeCreator : Parcelable.Creator<LocationsScope> {

        /**
         * Kotlin evaluates arguments left to right, so the first long read becomes eventId and the
         * second becomes attendeeId.
         */
        override fun createFromParcel(source: Parcel) =
            LocationsScope(source.readLong(), source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<LocationsScope?>(size)
    }
}
