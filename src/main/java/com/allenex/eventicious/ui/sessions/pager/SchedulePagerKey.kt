/*
 * Screen key for the schedule pager of one event component, carrying an event id and a component
 * id and able to pass through a Parcel. When shown, createView wires a model backed by the app's
 * events manager, a tab router and a search toolbar menu into a PagerView. Equality and hashing
 * cover both ids, so keys with the same pair count as the same screen.
 */
package com.allenex.eventicious.ui.sessions.pager

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.app
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.Titled
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.tabs.ComponentPagerModel
import com.allenex.eventicious.ui.tabs.PagerView
import com.allenex.eventicious.ui.tabs.TabRouter

@TypeMarker
class SchedulePagerKey(private val eventId: Long,
                       private val componentId: String) : Screen, Titled, Parcelable {

    /**
     * The title shown for this screen is the component id itself.
     */
    override val title: String
        get() = componentId


    public override fun createView(context: Context): View {
        val componentProvider = context.app
        val model = ComponentPagerModel(eventId, componentId, componentProvider.eventsComponent.manager)
        val router = TabRouter(context)
        val presenter = SchedulePagerPresenter(context, model, router)

        val searchRouter = SearchRouter(context, eventId)
        val tracker = context.app.analytics
        val toolbarPresenter = SearchMenuPresenter(searchRouter, tracker)

        val view = PagerView(context)
        // Swiping between pages is switched off on this pager.
        view.setSwipeEnabled(false)
        view.setPresenter(presenter)
        view.setToolbarMenuPresenter(toolbarPresenter)
        return view
    }


    /**
     * The same reference is equal at once. Otherwise the other object must be a SchedulePagerKey
     * with the same eventId and the same componentId.
     */
    override fun equals(other: Any?): Boolean = if (this !== other) other is SchedulePagerKey
            && eventId == other.eventId && componentId == other.componentId else true

    /**
     * Uses the usual 31-multiplier scheme: with an eventId hash h and a componentId hash c, the
     * result is 31*h + c.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + componentId.hashCode()
        return result
    }

    public override fun describeContents(): Int = 0

    override fun toString(): String = "SchedulePagerKey(eventId=$eventId, componentId=$componentId)"

    /**
     * Fields are written as eventId, then componentId. createFromParcel reads them back in that
     * same order, so the two methods must change together.
     */
    public override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(eventId)
        writeString(componentId)
    }

    class SchedulePagerKeyCreator : Parcelable.Creator<SchedulePagerKey> {

        override fun createFromParcel(parcel: Parcel) = SchedulePagerKey(parcel.readLong(),
                parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<SchedulePagerKey>(size)
    }

    companion object {

        /**
         * Parcelable looks up this static CREATOR field by name when it recreates keys from a
         * Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SchedulePagerKey> = SchedulePagerKeyCreator()
    }
}
