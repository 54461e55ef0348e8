/*
 * Identifies the map screen for one event component and, when shown, builds its view: a pager
 * without swiping, driven by TabsPresenter, whose tabs come from the component's map settings. The
 * key is Parcelable, writing eventId then componentId, and CREATOR reads them back in that same
 * order; equality and hashing use the same two values.
 */
package com.allenex.eventicious.ui.map

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import com.allenex.eventicious.app
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.Titled
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.tabs.ComponentPagerModel
import com.allenex.eventicious.ui.tabs.PagerView
import com.allenex.eventicious.ui.tabs.TabRouter
import ru.ptfrussia.R

@TypeMarker
class MapKey(
    private val eventId: Long,
    private val componentId: String
) : Parcelable, Titled, Screen {

    /**
     * The component id doubles as the title, so equals, hashCode and toString below read
     * componentId through this property.
     */
    override val title: String
        get() = componentId

    override fun createView(context: Context): View {

        val eventComponent = context.app.eventsComponent
        val currentEventApi = eventComponent.manager
        val data = ComponentPagerModel(eventId, title, currentEventApi)
        val router = TabRouter(context)
        // TabsPresenter fills the pager with global and indoor map tabs from the map settings
        // events the model emits.
        val presenter = TabsPresenter(context, data, router)

        val wrapper = ContextThemeWrapper(context, R.style.Eventicious_Theme_Map)
        val pagerView = PagerView(wrapper)

        // Swiping is turned off, so a horizontal drag does not change the page.
        pagerView.setSwipeEnabled(false)
        pagerView.setPresenter(presenter)

        return pagerView
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeString(componentId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapKey) return false

        if (eventId != other.eventId) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapKey(eventId=$eventId, componentId=$title)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MapKey> = object : Parcelable.Creator<MapKey> {

            // Reads the long before the string, matching the write order in writeToParcel; reading
            // in another order would restore wrong values.
            override fun createFromParcel(parcel: Parcel): MapKey
                    = MapKey(parcel.readLong(), parcel.readString())

            override fun newArray(unwrap: Int): Array<MapKey?>
                    = arrayOfNulls(unwrap)
        }

    }

}
