/*
 * A data-class key whose only state is the event id, so equal ids give equal keys and the key
 * parcels as that one long. Its view is built anew on each createView from the app component. A
 * data source and an auth interactor, given the id and database daos, feed a presenter that also
 * takes the router, and the layout receives that presenter.
 */
package com.allenex.eventicious.ui.events.details

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.common.AuthInteractor

/**
 * The details of one event of the list, by its id: join it, register for it or subscribe to it.
 */
data class EventKey(val id: Long) : Parcelable, Screen, CurrentEventApi.EventExitScreen {

    override fun createView(context: Context): View {
        val component = getAppComponent(context)
        val database = component.database

        val model = EventDataSource(component, component.auth.registration, database.notificationDao,
                component.auth.session, id)
        val authUi = AuthInteractor(component.eventsComponent.currentEvent(), database.profiles,
                database.notificationDao, EventRegistrationFlow(context, database.eventInfoDao, id))
        val presenter = EventDetailsPresenter(model, EventDetailsRouter(context), authUi)

        return EventDetailsLayout(context).apply { setPresenter(presenter) }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<EventKey> {
            // Reads back the single long that writeToParcel wrote.
            override fun createFromParcel(source: Parcel) = EventKey(source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<EventKey>(size)
        }
    }
}
