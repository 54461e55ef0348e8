package com.allenex.eventicious.ui.meetings.locations.list

import com.minyushov.adapter.ModularItem
import io.reactivex.Observable

/**
 * Contract between the location selection view, its presenter and its model.
 */
interface LocationsSelection {

    interface LocationsPresenter {

        fun detachView(view: LocationsView)

        fun attachView()

        fun onStart()

        fun onResume()

        fun onPause()

        fun onStop()

        fun toggleLocation(item: LocationItem.LocationEntry)
    }

    interface LocationsModel {

        /**
         * Loading state of the list, exposed as a stream the presenter can subscribe to.
         */
        fun getState(): Observable<State>

        fun getItems(): Observable<List<ModularItem>>

        fun loadLocations()

        fun toggleLocation(item: LocationItem.LocationEntry)

        fun clearSelection()

        fun saveSelection()

    }

    interface LocationsView {

        fun showLoading()

        fun showEmpty()

        fun showError()

        fun showContent()

        fun showHeader()

        fun setItems(items: List<ModularItem>)
    }

    interface LocationSelectionListener {

        fun onLocationSelected(updatedLocationId: Long)
    }

    enum class State {

        SUCCESS,
        LOADING,
        ERROR,

    }

    sealed class LocationItem : ModularItem {

        /**
         * The id is nullable, so a location row may have no id.
         */
        data class LocationEntry(val id: Long?, val name: String, val isSelected: Boolean) : LocationItem()

        /**
         * Header row; isEmpty lets it change its look when there are no locations.
         */
        data class LocalHeaderItem(val isEmpty: Boolean) : LocationItem()

        object EmptyItem : LocationItem()

        object LoadingItem : LocationItem()

        object ErrorItem : LocationItem()
    }
}
