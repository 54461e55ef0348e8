/*
 * A Parcelable screen key that builds the tag filter selection screen for one event. createView
 * wires a TagFiltersModel, a FiltersRouterImpl and a ScheduleSelectionStore into a
 * FiltersPresenterImpl and hands it to a new TagsSelectionView. The key travels through a Parcel
 * as a long, a string and an int, in that fixed order.
 */
package com.allenex.eventicious.ui.sessions.filters

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.sessions.schedule.ScheduleSelectionStore

data class SelectionKey(private val eventId: Long, private val componentId: String, private val canSkip: Boolean) : Parcelable, Screen {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectionKey> = object : Parcelable.Creator<SelectionKey> {
            // Fields must be read in the order writeToParcel writes them. canSkip is stored as an
            // int, so 1 reads back as true and 0 as false.
            override fun createFromParcel(parcel: Parcel) = SelectionKey(parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<SelectionKey>(size)
        }
    }

    override fun createView(context: Context): View {
        val component = context.getAppComponent()

        // canSkip is used only by the model and componentId only by the router, while eventId goes
        // to the model, the router and the selection store.
        val model = TagFiltersModel(eventId, canSkip, component.database.profileDao, component.database.sessionRepository, context.resources)
        val router = FiltersRouterImpl(eventId, componentId, context)
        val presenter = FiltersPresenterImpl(model, router, ScheduleSelectionStore(eventId, component.coreServices))

        return TagsSelectionView(context).apply { setPresenter(presenter) }
    }

    override fun describeContents() = 0

    /**
     * The write order here (eventId, componentId, canSkip) must stay in step with CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeString(componentId)
        parcel.writeInt(if (canSkip) 1 else 0)
    }

    override fun toString(): String =
        "TagsSelectionKey(eventId=$eventId, componentId=$componentId, canSkip=$canSkip)"

}
