/*
 * Describes the attendee lists screen by component id, event id and attendee source, builds its
 * pager view, and survives process death through Parcelable. createView wires a pager model and
 * tab router into the list presenter and a search router into the toolbar menu presenter, then
 * hands both to a new PagerView.
 */
package com.allenex.eventicious.ui.attendees.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.source.SearchMenuPresenter
import com.allenex.eventicious.ui.attendees.list.source.SearchRouter
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.Titled
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.tabs.PagerView
import com.allenex.eventicious.ui.tabs.ComponentPagerModel
import com.allenex.eventicious.ui.tabs.TabRouter

/**
 * The key of the attendee lists screen.
 *
 * @property componentId The identifier of the component.
 * @property eventId The event identifier.
 * @property source The source of attendees.
 */
@TypeMarker
data class AttendeesKey(private val componentId: String,
                        private val eventId: Long,
                        private val source: AttendeeKey.Source): Parcelable, Titled, Screen {

    /**
     * The component id doubles as the screen title, and that title is also what the pager model
     * receives.
     */
    override val title: String get() = componentId

    override fun createView(context: Context): View {
        // Retrieving the injected objects.
        val component = context.appComponent
        val controller = component.eventsComponent
                .manager

        val model = ComponentPagerModel(eventId, title, controller)

        val router = TabRouter(context)
        val presenter = AttendeesListPresenter(context, model, router, source)

        val searchRouter = SearchRouter(context, source)
        val searchMenuPresenter = SearchMenuPresenter(searchRouter)

        return PagerView(context).apply {
            setPresenter(presenter)
            setToolbarMenuPresenter(searchMenuPresenter)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(componentId)
            writeLong(eventId)
            // Fields are written in this exact order, with the source enum stored by name;
            // createFromParcel must read them back in the same order.
            writeString(source.name)
        }
    }

    companion object {

        @JvmField
        val CREATOR = AttendeesKeyCreator()
    }

    /**
     * Defines a CREATOR member.
     */
    class AttendeesKeyCreator: Parcelable.Creator<AttendeesKey> {
        override fun createFromParcel(source: Parcel): AttendeesKey {
            return with(source) {
                // valueOf throws IllegalArgumentException if the stored name is no longer an enum
                // constant.
                AttendeesKey(readString(), readLong(), AttendeeKey.Source.valueOf(readString()))
            }
        }

        override fun newArray(size: Int): Array<AttendeesKey?> = arrayOfNulls(size)
    }
}
