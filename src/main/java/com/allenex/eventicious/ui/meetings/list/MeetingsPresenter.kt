/*
 * Drives the meetings list screen. On attach it subscribes to the model's meeting stream and to
 * the time-alert check, running the work on the io scheduler and delivering results on the main
 * thread. Every subscription goes into one CompositeDisposable. load() clears it together with the
 * view reference, so any callback that still arrives sees a null view and changes nothing.
 * Navigation is handed to the router and sign-in to the auth flow.
 */
package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.registration.common.AuthUi.AuthFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MeetingsPresenter(private val eventId: Long,
                        private val model: MeetingsContract.Model,
                        private val router: MeetingsContract.Navigator,
                        private val authNavigator: AuthFlow) : MeetingsContract.Presenter {

    /**
     * clear() disposes the held subscriptions but leaves the container usable, so subscriptions
     * made after load() are still tracked and cancelled by the next clear.
     */
    private val disposables = CompositeDisposable()

    private var presenterView: MeetingsContract.View? = null

    override fun attachView(view: MeetingsContract.View) {
        presenterView = view

        // distinctUntilChanged drops an emission equal to the one before it, so an unchanged list
        // is not rendered again.
        model.meetings()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(::onMeetingsUpdated))
                .also { disposables.add(it) }

        model.shouldShowAlert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(this::onShouldShowTimeAlert))
                .also { disposables.add(it) }
    }

    override fun load() {
        disposables.clear()

        presenterView = null
    }

    override fun detachView() = router.navigateBack()

    override fun refresh() {
        model.onResume()

        // When the user is signed in, this opens the intervals screen for the event. Otherwise the
        // view, if one is attached, shows retry.
        model.authorized()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        router.openMeeting(eventId)
                    } else {
                        presenterView?.showRetry()
                    }
                }
                .also { disposables.add(it) }
    }

    override fun onStart() {
        // The authorization result is not used; the subscription is kept only so load() can cancel
        // it.
        authNavigator.authorize().subscribe().also { disposables.add(it) }
    }

    override fun onStop() = router.openMeeting(eventId)

    override fun applyFilter(meeting: MapNavigator.ListItem.MeetingItem) {
        model.onPause()

        // A meeting without attendee info opens nothing, though the model has already been
        // notified.
        meeting.attendee?.let {
            router.openAttendeeCalendar(eventId, it.id, joinNames(it.firstName, it.lastName))
        }
    }

    /**
     * The items are always handed over first, then the states are toggled: one or more items shows
     * the list, zero items shows the empty state.
     */
    private fun onMeetingsUpdated(meetingsData: MapLayout) {
        presenterView?.setMeetings(meetingsData)

        if (meetingsData.items.isNotEmpty()) {
            presenterView?.showList()
            presenterView?.hideEmpty()
        } else {
            presenterView?.showEmpty()
            presenterView?.hideList()
        }
    }

    /**
     * On true, the screen's content is hidden and the alert is stored as shown, so the next check
     * made from attachView returns false.
     */
    private fun onShouldShowTimeAlert(shouldShow: Boolean) {
        if (!shouldShow) {
            return
        }

        presenterView?.hideAll()

        model.setTimeAlertShown()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
                .also { disposables.add(it) }
    }
}
