/*
 * Builds the sign-up form screen and parcels the two values it needs. DefaultArgs bundles the
 * current event, the registration service, analytics and the contact string. NameRouter gets the
 * AuthInfo for the step after the form. writeToParcel puts the AuthInfo before the contact, and
 * CREATOR reads them in that order.
 */
package com.allenex.eventicious.ui.registration.name2

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.ToolbarPresenter
import com.allenex.eventicious.ui.registration.common.ToolbarStateProvider

/**
 * The sign-up form: the first and last name of a new attendee, the last name filled in with the
 * one searched for.
 */
class NameKey(private val info: AuthInfo, private val contact: String) : Parcelable, Screen {

    override fun createView(context: Context): View {
        val component = getAppComponent(context)
        val events = component.eventsComponent.currentEvent()

        val args = DefaultArgs(events, component.auth.registration, component.analytics, contact)
        val presenter = NamePresenter(args, NameRouter(context, info))

        val view = NameView(context)
        view.setPresenter(presenter)
        view.toolbar.setPresenter(ToolbarPresenter(ToolbarStateProvider(events, ThemeColors(context), info)))
        return view
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        info.writeToParcel(dest, 0)
        // Written after the AuthInfo because createFromParcel reads it second; contact is a
        // non-null String, so the !! there never meets a null written here.
        dest.writeString(contact)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<NameKey> {
            override fun createFromParcel(source: Parcel) =
                    NameKey(AuthInfo.CREATOR.createFromParcel(source), source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<NameKey>(size)
        }
    }
}
