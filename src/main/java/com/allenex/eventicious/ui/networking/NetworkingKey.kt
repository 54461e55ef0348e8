/*
 * A parcelable screen key for one networking component of an event. createView builds a tab pager:
 * NetworkingPresenter supplies its tabs, and an attendee-search menu presenter serves as both
 * toolbar menu presenter and tab listener. The key goes into a Parcel as the long event id, then
 * the string component id, and CREATOR reads them back in the same order. Equality and hashing use
 * both ids, so two keys for the same component compare equal.
 */
package com.allenex.eventicious.ui.networking

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.networking.attendees.AttendeesSearchRouter
import com.allenex.eventicious.ui.networking.attendees.NetworkingMenuPresenter
import com.allenex.eventicious.ui.tabs.ComponentPagerModel
import com.allenex.eventicious.ui.tabs.TabRouter
import com.allenex.eventicious.ui.tabs.PagerView

@TypeMarker
class NetworkingKey(private val eventId: Long, private val componentId: String) :
        Parcelable,
        Screen {
    /**
     * Each call builds a new model, routers and presenters over the event manager from the app
     * component.
     */
    override fun createView(context: Context): View {
        val component = getAppComponent(context)
        val currentEventController = component.eventsComponent.manager

        val model = ComponentPagerModel(eventId,
                componentId,
                currentEventController)
        val router = TabRouter(context)
        val presenter = NetworkingPresenter(context, model, router)
        val router2 = AttendeesSearchRouter(context)
        val menuPresenter = NetworkingMenuPresenter(router2)

        return PagerView(context).also {
            it.setPresenter(presenter)
            it.setToolbarMenuPresenter(menuPresenter)
            it.setTabListener(menuPresenter)
        }
    }

    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel: long first, then string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeString(componentId)
    }

    override fun equals(other: Any?) =
            this === other ||
                    other is NetworkingKey &&
                        eventId == other.eventId &&
                        componentId == other.componentId

    override fun hashCode() = 31 * eventId.hashCode() + componentId.hashCode()

    override fun toString() =
            "NetworkingKey(eventId=$eventId, componentId=$componentId)"

    companion object {
        @JvmField
        val CREATOR = NetworkingKeyCreator()
    }

    class NetworkingKeyCreator : Parcelable.Creator<NetworkingKey> {
        override fun createFromParcel(parcel: Parcel) =
                NetworkingKey(parcel.readLong(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<NetworkingKey>(size)
    }
}
