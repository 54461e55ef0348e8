/*
 * Navigation key for the events list screen. As a Parcelable it writes only a marker integer, and
 * its creator turns that marker back into a new instance. createView takes shared services from
 * the app component and builds two models over them: a list model and a search model. It creates
 * one router, gives it to both presenters, and attaches the presenters to a new EventsListView.
 * Each call builds a fresh graph of these objects.
 */
package com.allenex.eventicious.ui.events.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import ru.ptfrussia.R

@TypeMarker
class EventsScreen : flow.ClassKey(), Parcelable, Screen, CurrentEventApi.EventExitScreen {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EventsScreen> = EventsCreator()
    }

    class EventsCreator : Parcelable.Creator<EventsScreen> {

        override fun createFromParcel(source: Parcel): EventsScreen? {
            // writeToParcel always writes 1, so a new screen is returned for that marker; only a 0
            // read at this position gives null.
            return when (source.readInt()) {
                0 -> null
                else -> EventsScreen()
            }
        }

        override fun newArray(size: Int): Array<EventsScreen?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The list model and the search model share the same settings storage, events API and event
     * DAO.
     */
    override fun createView(context: Context): View {
        val storage = context.getAppComponent()
        val model = EventsListModel(
                context,
                storage.settingsStorage,
                storage.apiClient.eventsApi(),
                storage.database.eventInfoDao,
                storage.appState
        )
        val searchModel = SearchModel(
                storage.settingsStorage,
                storage.apiClient.eventsApi(),
                storage.database.eventInfoDao,
                storage.auth.service,
                storage.auth.session,
                storage.analytics
        )
        val router = EventsListRouter(context)
        val presenter = EventsListPresenter(model, router)
        val searchPresenter = SearchPresenter(searchModel, router)
        val view = EventsListView(context)
        view.id = R.id.events
        view.attachPresenter(presenter, searchPresenter)
        return view
    }

    override fun isTransparent(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
