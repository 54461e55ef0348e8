/*
 * Builds the screen of attendees found by a last name and carries everything it needs through the
 * parcel. createView looks up the attendee model, uses a SearchPresenter for the routes and passes
 * the found profiles to a SearchResultPresenter, then adds a toolbar presenter. The key writes its
 * AuthInfo, the last name and the profiles in that order, and CREATOR reads them back in the same
 * order.
 */
package com.allenex.eventicious.ui.registration.enummap

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.AttendeeModel
import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.ToolbarPresenter
import com.allenex.eventicious.ui.registration.common.ToolbarStateProvider
import flow.Flow

/**
 * The attendees found by a last name. The attendee the user picks is kept in the registration's
 * attendee model (the "registration-service:attendee" Flow service) for the screens that follow.
 */
class EnumMapKey(private val info: AuthInfo,
                 private val lastName: String,
                 private val profiles: List<ProfileSearchItem>) : Parcelable, Screen {

    override fun createView(context: Context): View {
        val component = getAppComponent(context)
        val events = component.eventsComponent.currentEvent()
        // SearchResultPresenter takes the model as nullable and records nothing when it is absent.
        val attendee = Flow.getService<AttendeeModel>("registration-service:attendee", context)

        // The SearchPresenter built from the context, info and last name serves as the presenter's
        // router, so it supplies the sign-up, confirmation and sign-in routes.
        val router = SearchPresenter(context, info, lastName)
        val presenter = SearchResultPresenter(profiles, attendee, router, events, component.apiClient.accountApi)

        val view = SearchView(context)
        view.setPresenter(presenter)
        view.setToolbarPresenter(ToolbarPresenter(ToolbarStateProvider(events, ThemeColors(context), info)))
        return view
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        info.writeToParcel(dest, 0)
        dest.writeString(lastName)
        // Copied into an ArrayList because writeSerializable needs a Serializable object; writing
        // fails unless the items can be serialized too.
        dest.writeSerializable(ArrayList(profiles))
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<EnumMapKey> {

            // The read list's element type is not checked, hence the suppressed warning.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel) = EnumMapKey(
                    AuthInfo.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readSerializable() as List<ProfileSearchItem>)

            override fun newArray(size: Int) = arrayOfNulls<EnumMapKey>(size)
        }
    }
}
