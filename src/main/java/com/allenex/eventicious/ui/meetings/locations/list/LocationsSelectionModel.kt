/*
 * Backs the location picker of the meeting edit screen by merging the current selection, the
 * locations fetched from the meeting API and the profile's local location into one list of adapter
 * items, with loading, success or error states. Everything turns on selectedLocationRelay: load
 * seeds it, toggleLocation replaces it, and both the combine step and the local-location stream
 * rewrite it, which makes combineLatest emit again. applySelection writes the relay's latest value
 * back to the edit scope model, and dispose clears the subscription load starts.
 */
package com.allenex.eventicious.ui.meetings.locations.list

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.eventicious.api.MeetingApi
import com.allenex.eventicious.api.mobile.entities.MeetingLocation
import com.allenex.eventicious.db.EventDatabase2.LocationLocalRepository
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.db.room.MeetingsLocationLocal
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen as DefaultSlot
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen.MeetingEditModel as EditMeetingScopeModel
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen.MeetingLocation2 as SelectedLocation
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationItem.EmptyItem
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationItem.ErrorItem
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationItem.LoadingItem
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationItem.LocalHeaderItem
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationItem.LocationEntry
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationsModel
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.State
import com.minyushov.adapter.ModularItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3

// Location ids: -5 is the user's local location, -6 the meeting's own custom location.
class LocationsSelectionModel(private val id: Long,
                              private val scopeModel: EditMeetingScopeModel,

                              private val profiles: Profiles,
                              private val locationsLocal: LocationLocalRepository,

                              private val meetingsApi: MeetingApi) : LocationsModel {
    /**
     * Set after the first restoreSelection so later load calls, such as a retry, keep the user's
     * selection instead of reseeding it.
     */
    private var loaded = false

    private val stateRelay = BehaviorRelay.create<State>()
    private val itemsRelay = BehaviorRelay.create<List<ModularItem>>()
    /**
     * Placeholder for nothing chosen, compared by value; applySelection turns it into
     * EMPTY_LOCATION and the combine step replaces it when a real location exists.
     */
    private val defaultLocation = LocationEntry(-1, "", true)
    /**
     * Previous local location, kept so observeLocalLocation can compare each new emission with it;
     * the combine step uses its own parameter of the same name.
     */
    private var localLocation: MeetingsLocationLocal? = null
    /**
     * Single current selection; each new distinct value reruns the combine step and rebuilds the
     * list.
     */
    private val selectedLocationRelay = BehaviorRelay.create<LocationEntry>()
    private val disposables = CompositeDisposable()

    override fun getItems(): Observable<List<ModularItem>> = itemsRelay
    override fun getState(): Observable<State> = stateRelay

    override fun applySelection() {
        val selected = selectedLocationRelay.value
        // An empty relay or the placeholder clears the location. Example: (42, "Hall A") becomes
        // SelectedLocation(42, "Hall A"), while (-5, "Office") becomes SelectedLocation(null,
        // "Office").
        if (selected != null && selected != defaultLocation) {
            val selectedId = selected.id
            // local and custom locations are stored without an id
            val locationId = if (selectedId == -5L || selectedId == -6L) null else selectedId
            scopeModel.updateLocation(SelectedLocation(locationId, selected.name))
            return
        }
        scopeModel.updateLocation(DefaultSlot.EMPTY_LOCATION)
    }

    override fun load() {
        // Seeding the selection first gives combineLatest a relay value; without it nothing is
        // emitted until the user toggles an entry.
        restoreSelection()
        loadLocations()
    }

    override fun toggleLocation(item: LocationEntry) {
        selectedLocationRelay.accept(item)
    }

    override fun dispose() = disposables.clear()

    private fun restoreSelection() {
        if (!loaded) {
            val model = scopeModel.location
            if (model != null) {
                // The stored id may be null because applySelection drops -5 and -6; the combine
                // step resolves it again.
                selectedLocationRelay.accept(LocationEntry(model.id, model.name, true))
            } else {
                selectedLocationRelay.accept(defaultLocation)
            }
        }
        loaded = true
    }

    private fun loadLocations() {
        stateRelay.accept(State.LOADING)

        // combineLatest emits once all three sources have emitted, then again whenever any of them
        // does.
        disposables.add(
                Observable.combineLatest(
                        selectedLocationRelay.distinctUntilChanged(),
                        fetchAvailableLocations(),
                        observeLocalLocation(),
                        Function3 { selected: LocationEntry,
                              locationsData: List<Pair<Long, String>>,
                              localLocation: MeetingsLocationLocal ->

                            val locations = mutableListOf<ModularItem>()

                            val model = scopeModel.initialLocation
                            // A null id becomes -6 when the name matches the initial location and
                            // differs from the local name, otherwise -5; e.g. initial (null, "Room
                            // 7") with local "Office" gives -6. This pass builds its list without
                            // a selected entry, and the rerun fixes that.
                            if (selected.id == null) {
                                if (selected.name == model?.name && model?.name != localLocation.name) {
                                    selectedLocationRelay.accept(selected.copy(id = -6))
                                } else {
                                    selectedLocationRelay.accept(selected.copy(id = -5))
                                }
                            }

                            if (locationsData.isNotEmpty()) {
                                locations.add(ErrorItem)
                            }
                            for ((id, name) in locationsData) {
                                locations.add(LocationEntry(id, name, id == selected.id))
                            }

                            // Same test as the -6 choice above, so the custom entry is listed
                            // exactly when it can be selected.
                            if (model != null && model.id == null && model.name != localLocation.name) {
                                locations.add(EmptyItem)
                                locations.add(LocationEntry(-6, model.name, selected.id == -6L))
                            }

                            // An empty local name means it is not known yet, so the header is
                            // flagged and a loading row replaces the entry.
                            locations.add(LocalHeaderItem(localLocation.name.isEmpty()))
                            if (localLocation.name.isEmpty()) {
                                locations.add(LoadingItem)
                            } else {
                                locations.add(createLocation(localLocation, -5, selected.id == -5L))
                            }

                            // Reads the relay, not selected, so a value accepted above is seen.
                            // The placeholder falls back to the first fetched location, then to a
                            // named local location, else stays; each accept triggers another pass.
                            if (selectedLocationRelay.value == defaultLocation) {
                                val firstLocation = locationsData.firstOrNull()
                                if (firstLocation != null) {
                                    selectedLocationRelay.accept(LocationEntry(firstLocation.first, firstLocation.second, true))
                                } else {
                                    val localLocationName = localLocation.name
                                    if (!localLocationName.isNullOrEmpty()) {
                                        selectedLocationRelay.accept(LocationEntry(-5, localLocationName, true))
                                    }
                                }
                            }

                            locations
                        }
                ).subscribe(
                        Consumer { items ->
                            itemsRelay.accept(items)
                            // Every rebuilt list reports SUCCESS; an error from any source ends
                            // the combined stream with ERROR, and only a new load resumes it.
                            stateRelay.accept(State.SUCCESS)
                        },
                        Consumer { stateRelay.accept(State.ERROR) }
                )
        )
    }

    private fun fetchAvailableLocations(): Observable<List<Pair<Long, String>>> {
        // Locations for a date are requested only when a date is set, is not EMPTY_DATE and holds
        // an inner date; otherwise all locations are.
        val meetingDate = scopeModel.date
        return when {
            meetingDate != null && meetingDate != DefaultSlot.EMPTY_DATE -> {
                val date = meetingDate.date
                if (date != null) {
                    meetingsApi.getMeetingLocationsOn(date).map(AvailableLocationsMapper()).toObservable()
                } else {
                    meetingsApi.getAllMeetingLocations().map(AllLocationsMapper()).toObservable()
                }
            }
            else -> {
                meetingsApi.getAllMeetingLocations().map(AllLocationsMapper()).toObservable()
            }
        }
    }

    private fun observeLocalLocation(): Observable<MeetingsLocationLocal> {
        return profiles.currentProfileId(id)
                .switchMap(Function { profileId: Long -> locationsLocal.observeLocation(profileId) })
                .doOnNext(Consumer { location: MeetingsLocationLocal ->
                    val current = localLocation
                    // Both checks read localLocation before the second doOnNext overwrites it, so
                    // the two doOnNext calls must stay in this order.
                    val savedSelection = selectedLocationRelay.value

                    // becameAvailable needs a previous value, so never fires first; nameChanged
                    // keeps a local selection's name current, e.g. (-5, "Office") becomes (-5,
                    // "HQ"). On the first emission current is null, so a local selection is
                    // rewritten with the stored name.
                    val becameAvailable = current != null && current.name.isEmpty() && location.name.isNotEmpty()
                    val nameChanged = savedSelection?.id == -5L && current?.name != location.name
                    if (becameAvailable || nameChanged) {
                        selectedLocationRelay.accept(LocationEntry(-5, location.name, true))
                    }
                })
                .doOnNext(Consumer { location: MeetingsLocationLocal ->
                    if (location.name.isEmpty()) {
                        // A local location whose name is empty cannot stay selected, so the
                        // selection falls back to the placeholder.
                        val currentSelection = selectedLocationRelay.value
                        if (currentSelection?.id == -5L) {
                            selectedLocationRelay.accept(defaultLocation)
                        }
                    }
                    localLocation = location
                })
    }

    private fun createLocation(item: MeetingsLocationLocal, index: Long, isSelected: Boolean) = LocationEntry(index, item.name, isSelected)

    companion object {
        // Drops locations without an id and maps a missing name to an empty string, e.g. id 3 with
        // null name becomes 3 to "".
        class AllLocationsMapper : Function<List<MeetingLocation>, List<Pair<Long, String>>> {
            override fun apply(allLocations: List<MeetingLocation>): List<Pair<Long, String>> =
                    allLocations.mapNotNull { location -> location.id?.let { it to (location.name ?: "") } }
        }

        class AvailableLocationsMapper : Function<List<MeetingLocation>, List<Pair<Long, String>>> {
            override fun apply(availableLocations: List<MeetingLocation>): List<Pair<Long, String>> =
                    availableLocations.mapNotNull { location -> location.id?.let { it to (location.name ?: "") } }
        }
    }
}
