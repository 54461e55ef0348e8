/*
 * A navigation screen for choosing a meeting date for one attendee of an event. Through getTag and
 * getScope, it attaches itself to the model of the MeetingDetailsScope screen. createView takes
 * that shared model and app-wide services, builds MeetingDateSelectionPresenter, wraps it with a
 * UiRouter in DateSelectionPresenterImpl, and hands the wrapper to a new MeetingDateSelectionView.
 * Only eventId and attendeeId are parcelled, so a restored screen rebuilds everything else when
 * its view is created.
 */
package com.allenex.eventicious.ui.meetings.date

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen as MeetingDetailsScope

import com.allenex.eventicious.ui.common.navigation.FlowModels
import flow.FlowModelUser

class DateSelectionScope(
    private val eventId: Long,
    private val attendeeId: Long
) : Screen, FlowModelUser {

    /**
     * The scope name is built from attendeeId alone. Screens created with the same attendeeId therefore
     * share one MeetingDetailsScope model, which lets this screen edit the details screen's state.
     */
    override fun getTag(): String = "MeetingDetailsScope$attendeeId"

    /**
     * Flow creates or finds the model through this scope class, so the object returned to
     * createView is a MeetingDetailsScope model rather than one owned by this screen.
     */
    override fun getScope(): Class<MeetingDetailsScope> = MeetingDetailsScope::class.java

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()

        // The lookup uses this screen's tag and scope, so it returns the details model for the
        // same attendeeId. The unchecked cast throws ClassCastException if the scope ever yields
        // another model type.
        val meetingDetailsScope = FlowModels.getModel(this, context) as MeetingDetailsScope.MeetingEditModel

        val attendeeDao = appComponent.database.attendeeDao

        val profiles = appComponent.database.profiles

        val meetingApi = appComponent.apiClient.meetingApi

        val analytics = appComponent.analytics

        // The inner presenter receives the ids, the shared details model, local storage, the
        // meeting API and analytics.
        val presenter = MeetingDateSelectionPresenter(
            eventId, attendeeId, meetingDetailsScope,
            attendeeDao, profiles, meetingApi, analytics
        )

        val uiRouter = UiRouter(context)

        // The view is given this wrapper rather than the inner presenter, so navigation goes
        // through the UiRouter built from the same context.
        val datePresenter = DateSelectionPresenterImpl(presenter, uiRouter)

        val view = MeetingDateSelectionView(context).apply {
            setPresenter(datePresenter)
        }

        return view
    }

    override fun describeContents(): Int = 0

    /**
     * Written as eventId and then attendeeId. The creator reads them back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeLong(attendeeId)
    }

    companion object {
        @JvmField
        val CREATOR = DateSelectionScopeCreator()
    }

    class DateSelectionScopeCreator : Parcelable.Creator<DateSelectionScope> {

        override fun createFromParcel(parcel: Parcel): DateSelectionScope {
            val eventId = parcel.readLong()
            val attendeeId = parcel.readLong()
            return DateSelectionScope(eventId, attendeeId)
        }

        override fun newArray(size: Int): Array<out DateSelectionScope?> {
            return arrayOfNulls(size)
        }
    }
}
