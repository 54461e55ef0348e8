/*
 * Contract for the location-selection screen, declaring presenter, model, view and listener
 * interfaces together with the state and list-item types they pass between them. The model
 * publishes its State and its list of rows as Observable streams, and the view is given finished
 * row lists through setItems. Both the presenter and the model take a LocationEntry in
 * toggleLocation.
 */
package com.allenex.eventicious.ui.meetings.locations.list

import com.minyushov.adapter.ModularItem
import io.reactivex.Observable

interface LocationsSelection {

    interface LocationsPresenter {

        fun attachView(view: LocationsView)

        fun detachView()

        fun onEditLocation()

        fun onBack()

        fun onRetry()

        fun onAddLocation()

        fun toggleLocation(item: LocationItem.LocationEntry)
    }

    interface LocationsModel {

        /**
         * The model publishes state as a stream, so a subscriber receives every change over time
         * and not just a single value.
         */
        fun getState(): Observable<State>

        fun getItems(): Observable<List<ModularItem>>

        fun applySelection()

        fun toggleLocation(item: LocationItem.LocationEntry)

        fun load()

        fun dispose()

    }

    interface LocationsView {

        fun showList()

        fun showLoading()

        fun hideLoading()

        fun showError()

        fun hideError()

        fun setItems(items: List<ModularItem>)
    }

    interface LocationSelectionListener {

        fun openLocationEditor(updatedLocationId: Long)
    }

    /**
     * Exactly three states: loaded, in progress or failed.
     */
    enum class State {

        SUCCESS,
        LOADING,
        ERROR,

    }

    sealed class LocationItem : ModularItem {

        /**
         * id is nullable, so an entry can exist without one, and data-class equality compares id,
         * name and isSelected together.
         */
        data class LocationEntry(val id: Long?, val name: String, val isSelected: Boolean) : LocationItem()

        data class LocalHeaderItem(val isEmpty: Boolean) : LocationItem()

        /**
         * These objects are singletons, so each of them has only one instance and is always equal
         * to itself.
         */
        object EmptyItem : LocationItem()

        object LoadingItem : LocationItem()

        object ErrorItem : LocationItem()
    }
}
