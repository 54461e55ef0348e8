/*
 * While attached, subscribes to the attendee, the favourite state and the tab types, each read on
 * the io scheduler and shown on the main thread. The layout turns tab lists into tab objects. The
 * selection survives new lists because the last selected type is remembered, starting from
 * openTab. Favourite changes are written through the favourites controller, with an error message
 * shown on failure.
 */
package com.allenex.eventicious.ui.attendees.details

import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.services.favorites.FavoritesController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * Shows the attendee, their favourite mark and the event's tabs for them, opening the tab the
 * screen was asked for first.
 */
class AttendeeDetailsPresenter(
        private val interactor: AttendeeDetailsInteractor,
        private val layout: AttendeeDetailsLayout,
        private val favorite: FavoritesController.AlarmSettings,
        private val openTab: AttendeeDetailsTab.Type,
        private val name: String? = null,
        private val source: AttendeeKey.Source = AttendeeKey.Source.ATTENDEE
) : AttendeeDetailsContract.Presenter {

    private val disposables = CompositeDisposable()

    /**
     * Null between detach and attach; every callback goes through view?., so a result arriving
     * after detach is dropped.
     */
    private var view: AttendeeDetailsContract.View? = null

    private var selectedTab: AttendeeDetailsTab.Type = openTab

    override fun attach(view: AttendeeDetailsContract.View) {
        this.view = view

        // An error on any of these three streams ends it quietly, leaving the last shown value on
        // screen.
        disposables.add(interactor.observeAttendee()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showAttendee(it) }, Functions.emptyConsumer()))

        disposables.add(favorite.observeEnabled()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.setFavorite(it) }, Functions.emptyConsumer()))

        disposables.add(interactor.observeTabs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showTabs(it) }, Functions.emptyConsumer()))
    }

    private fun showAttendee(attendee: Attendee) {
        // image goes to photoUrl and originalImage goes to photoKey.
        view?.showHeader(AttendeeDetailsContract.Header(attendee.firstName, attendee.lastName,
                attendee.image, attendee.isAuthorized, attendee.originalImage))
    }

    private fun showTabs(types: List<AttendeeDetailsTab.Type>) {
        val tabs = layout.createTabs(interactor.eventId, interactor.attendeeId, name, source, types)
        // For example, types [INFO, CHAT] with MEETING selected give index -1, so the first tab,
        // INFO, is selected.
        val index = tabs.indexOfFirst { it.type == selectedTab }
        view?.showTabs(tabs, if (index >= 0) index else 0)
    }

    override fun detach() {
        // clear rather than dispose, so the same presenter can be attached again.
        disposables.clear()
        view = null
    }

    override fun onTabSelected(type: AttendeeDetailsTab.Type) {
        // Only remembered here; the next tab list uses it to keep this tab selected.
        selectedTab = type
    }

    override fun onFavoriteChanged(favorite: Boolean) {
        // Held in disposables, so a detach cancels a write that is still in flight.
        disposables.add(this.favorite.setEnabled(favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, { view?.showMessage(R.string.error_api) }))
    }

    override fun onPhotoClick(title: String, photo: String) {
        layout.openPhoto(title, photo)
    }
}
