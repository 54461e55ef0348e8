package com.allenex.eventicious.ui.meetings.locations.list

import com.minyushov.adapter.g
import io.reactivex.n

/**
 * Contract between the location selection view, its presenter and its model.
 */
interface LocationsSelection {

    interface LocationsPresenter {

        fun detachView()

        fun attachView(view: LocationsView)

        fun onStart()

        fun onResume()

        fun onPause()

        fun onStop()

        fun onLocationClick(location: LocationItem.Location)
    }

    interface LocationsModel {

        /**
         * Loading state of the list, exposed as a stream the presenter can subscribe to.
         */
        val state: n<State>

        val items: n<List<g>>

        fun loadLocations()

        fun toggleLocation(location: LocationItem.Location)

        fun clearSelection()

        fun saveSelection()

    }

    interface LocationsView {

        fun showLoading()

        fun showEmpty()

        fun showError()

        fun showContent()

        fun showHeader()

        fun setItems(items: List<g>)
    }

    interface LocationSelectionListener {

        fun onLocationSelected(updatedLocationId: Long)
    }

    enum class State {

        SUCCESS,
        LOADING,
        ERROR,

    }

    sealed class LocationItem : g {

        /**
         * The id is nullable, so a location row may have no id.
         */
        data class Location(val id: Long?, val name: String, val isSelected: Boolean) : LocationItem()

        /**
         * Header row; isEmpty lets it change its look when there are no locations.
         */
        data class HeaderLocal(val isEmpty: Boolean) : LocationItem()

        object EmptyItem : LocationItem()

        object LoadingItem : LocationItem()

        object ErrorItem : LocationItem()
    }
}
