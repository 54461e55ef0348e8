/*
 * Defines the parcelable Flow key for the search screen and wires up its parts. From the source
 * and type it derives the role and the details tab to open. createView then builds the model,
 * router and presenter from the app component and attaches the presenter to a new search view.
 * Only source and type are parceled; role and tab are recomputed on restore.
 */
package com.allenex.eventicious.ui.attendees.list.search

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.utils.DeviceUtils
import ru.ptfrussia.R

@TypeMarker
class SearchScreen(
        private val source: AttendeeKey.Source,
        private val type: AttendeesSearch.Type
) : flow.ClassKey(), Parcelable, Screen {
    /**
     * Each source maps to exactly one role; a new Source value breaks this exhaustive when at
     * compile time.
     */
    private val role = when (source) {
        AttendeeKey.Source.ATTENDEE -> Attendee.Role.ATTENDEE
        AttendeeKey.Source.SPEAKER -> Attendee.Role.SPEAKER
    }

    /**
     * Chat and meeting searches open the matching tab; plain speaker and attendee searches open
     * the info tab.
     */
    private val tab = when (type) {
        AttendeesSearch.Type.SPEAKER -> AttendeeDetailsTab.Type.INFO
        AttendeesSearch.Type.ATTENDEE -> AttendeeDetailsTab.Type.INFO
        AttendeesSearch.Type.CHAT_ATTENDEE -> AttendeeDetailsTab.Type.CHAT
        AttendeesSearch.Type.MEETING_ATTENDEE -> AttendeeDetailsTab.Type.MEETING
    }

    override fun createView(context: Context): View {
        val app = context.getAppComponent()
        val role = role
        val type = type

        val model = SearchModel(
                role,
                type,
                app.eventsComponent.manager,
                app.favorites.favoritesInteractor,
                app.database.attendees,
                app.database.profiles,
                app.analytics,
                DeviceUtils.getDeviceId(app.context)
        )
        val router: AttendeesSearch.Router = SearchRouter(context, source, tab)
        val presenter = SearchPresenter(model, router, R.string.attendees_search_placeholder)
        val view = AttendeesSearchView(context).apply {
            id = R.id.search

            setPresenter(presenter)
        }
        return view
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as enum names in this order; ParcelCreator must read them back in the same
        // order.
        parcel.writeString(source.name)
        parcel.writeString(type.name)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SearchScreen> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SearchScreen> {
        override fun createFromParcel(parcel: Parcel) =
                SearchScreen(AttendeeKey.Source.valueOf(parcel.readString()), AttendeesSearch.Type.valueOf(parcel.readString()))

        override fun newArray(size: Int) = arrayOfNulls<SearchScreen>(size)
    }
}
