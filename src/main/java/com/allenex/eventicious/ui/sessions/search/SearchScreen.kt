/*
 * Serves as the navigation key for one event's session search and builds its screen. createView
 * takes repositories, favorites and analytics from the app component and builds a
 * ScheduleSearchModel from them. It then wraps that model with a router in a SearchPresenter and
 * gives the presenter to a new SessionSearchView. The key is parcelled as its event id alone.
 */
package com.allenex.eventicious.ui.sessions.search

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.utils.DeviceUtils

import flow.ClassKey

import ru.ptfrussia.R

@TypeMarker
class SearchScreen(private val eventId: Long) : ClassKey(), Parcelable, Screen {

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()

        val deviceId = DeviceUtils.getDeviceId(context)
        val db = appComponent.database()
        val favoritesInteractor = appComponent.favorites.favoritesInteractor
        val analytics = appComponent.analytics

        // The same profiles source fills both the tags and the profiles parameters.
        val model = ScheduleSearchModel(
            eventId,
            deviceId,
            db.sessionRepository,
            db.advertisementSource,
            db.attendeeDao,
            db.locationRepository,
            db.profiles,
            db.profiles,
            favoritesInteractor,
            analytics
        )

        val router = SessionSearchRouter(context)
        val presenter = SearchPresenter(model, router)

        val view = SessionSearchView(context)
        // Giving the view an id lets Android save and restore its view state.
        view.id = R.id.search
        view.setPresenter(presenter)

        return view
    }

    override fun describeContents(): Int {
        // Zero, since the parcel holds only a long and no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchScreen> = object : Parcelable.Creator<SearchScreen> {
            // Reads back the single long written by writeToParcel, so both must keep the same
            // order and type.
            override fun createFromParcel(source: Parcel) = SearchScreen(source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<SearchScreen>(size)
        }
    }
}
