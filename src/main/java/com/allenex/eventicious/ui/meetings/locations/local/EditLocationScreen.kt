/*
 * Defines the navigation key for the edit-location screen, carrying only the profile id. As a
 * Parcelable it writes that id as a single long, and CREATOR reads it back in the same order.
 * createView builds the screen's parts by hand: a model over the database's profiles and location
 * repository, a router, a presenter, and the view. The view receives the presenter but attaches to
 * it only when it appears.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen

class EditLocationScreen(private val profileId: Long) : flow.ClassKey(), Parcelable, Screen {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditLocationScreen> {
            override fun createFromParcel(parcel: Parcel): EditLocationScreen {
                // Must read exactly what writeToParcel writes, one long, or restored keys would
                // carry the wrong profile id.
                return EditLocationScreen(parcel.readLong())
            }

            override fun newArray(size: Int): Array<EditLocationScreen?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()
        val profiles = appComponent.database.profiles
        val locations = appComponent.database.locationLocalRepository
        val model = EditLocationModel(profileId, profiles, locations)
        val router = EditLocationRouter(context)
        val presenter = EditLocationPresenter(model, router)
        val view = EditLocationView(context)
        // The presenter is only stored here; loading starts later, in the view's onViewAppeared.
        view.setPresenter(presenter)
        return view
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(profileId)
    }
}
