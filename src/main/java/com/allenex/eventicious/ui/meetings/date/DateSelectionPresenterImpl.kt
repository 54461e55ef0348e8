/*
 * attachView subscribes seven model streams, each feeding one private handler that drives the
 * view, and then starts the load; detachView reverses this. Taps on days, times, the unavailable
 * toggle and retry go to the model unchanged. Save subscribes to the model's save stream and hands
 * its result to the router. The view field and the disposable container are the only state, and
 * every handler shares them.
 */
package com.allenex.eventicious.ui.meetings.date

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the meeting date screen: it forwards view events to the model and turns model
 * streams into view calls, all delivered on the Android main thread.
 */
class DateSelectionPresenterImpl(
    private val model: MeetingDateSelection.DateSelectionModel,
    private val router: MeetingDateSelection.DateSelectionScreen
): MeetingDateSelection.DateSelectionPresenter {
    /**
     * Null while no view is attached, so every view call is null-safe and updates that arrive
     * after detaching are dropped.
     */
    private var view: MeetingDateSelection.DateSelectionView? = null
    /**
     * Holds both the attachView subscriptions and the save subscription from onSaveClicked, so clearing
     * it in detachView cancels all of them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Replaces any earlier view reference; the new view receives the streams' values from here on.
     */
    override fun attachView(view: MeetingDateSelection.DateSelectionView) {
        this.view = view

        // distinctUntilChanged keeps a repeated value from redrawing the view; work is subscribed
        // on io and delivered on the main thread, because view calls must run there.
        disposables.add(model.observeState()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStateUpdated))
        // Status, attendee, days, times, unavailable dates and avatar follow the same pattern,
        // each into its own handler.
        disposables.add(model.observeStatus()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStatusUpdated))
        disposables.add(model.observeAttendees()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onAttendeeUpdated))
        disposables.add(model.observeDays()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onDaysUpdated))
        disposables.add(model.observeTimes()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTimeUpdated))
        disposables.add(model.observeUnavailableDates()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onUnavailableDatesUpdated))
        disposables.add(model.observeAvatar()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onMeetingAttendeeAvatarUpdated))

        // Loading starts only after every stream is subscribed, so the first emissions have a
        // subscriber to reach.
        model.load()
    }

    override fun detachView() {
        // The model drops its load before the subscriptions are cancelled and the view is
        // released.
        model.dispose()

        // This also cancels a save still in progress, so router.close is not called after
        // detaching.
        disposables.clear()
        view = null
    }

    override fun onDaySelected(day: MeetingDateSelection.SelectableDay) {
        model.selectDay(day)
    }

    override fun onTimeSelected(time: MeetingDateSelection.TimeSlot) {
        model.selectTime(time)
    }

    override fun onUnavailableToggleClicked() {
        model.toggleUnavailableDates()
    }

    /**
     * model.close() runs when the save stream is subscribed; because it sits above subscribeOn, it
     * runs on the io thread. Every emission is passed to router.close, and each tap adds one more
     * subscription.
     */
    override fun onSaveClicked() {
        disposables.add(
            model.observeSave()
                .doOnSubscribe { model.close() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(router::close)
        )
    }

    override fun onRetry() {
        // The streams stay subscribed, so a reload's states reach the view through the same
        // handlers.
        model.load()
    }

    private fun onStateUpdated(state: MeetingDateSelection.State) {
        when (state) {
            // LOADING neither shows nor hides content or the toolbar; they keep whatever the
            // previous state set.
            MeetingDateSelection.State.LOADING -> {
                view?.hideLoadingError()
                view?.showLoading()
            }
            MeetingDateSelection.State.SUCCESS -> {
                view?.hideLoading()
                view?.hideLoadingError()
                view?.showToolbar()

                // The toolbar comes first, so SUCCESS always ends with the content visible under
                // it.
                view?.showContent()
            }
            // ERROR leaves content as the previous state left it and shows the error after the
            // toolbar.
            MeetingDateSelection.State.ERROR -> {
                view?.hideLoading()
                view?.showToolbar()

                view?.showLoadingError()
            }
            // EMPTY is the only state that hides content, and SUCCESS is the only one that shows
            // it.
            MeetingDateSelection.State.EMPTY -> {
                view?.hideLoading()
                view?.hideLoadingError()
                view?.hideContent()
                view?.showToolbar()

                view?.showPlaceholder()
            }
        }
    }

    private fun onAttendeeUpdated(attendee: MeetingDateSelection.Attendee) {
        // Only the attendee's name is used here; the avatar comes through its own stream.
        view?.setName(attendee.name)
    }

    private fun onDaysUpdated(days: List<MeetingDateSelection.SelectableDay>) {
        view?.setDays(days)
    }

    private fun onTimeUpdated(times: List<MeetingDateSelection.TimeSlot>) {
        view?.setTime(times)
    }

    private fun onStatusUpdated(status: MeetingDateSelection.Status) {
        // Example: UNAVAILABLE_BY_ATTENDEE shows its status yet keeps save enabled, while either
        // MEETING_SCHEDULED value shows the status and disables save.
        when (status) {
            // Both AVAILABLE values clear the status line and enable save alike.
            MeetingDateSelection.Status.AVAILABLE,
            MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING -> {
                view?.hideStatus()
                view?.enableSaveButton()
            }
            MeetingDateSelection.Status.UNAVAILABLE_BY_USER,
            MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE -> {
                view?.showStatus(status)
                view?.enableSaveButton()
            }
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER,
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE -> {
                view?.showStatus(status)
                view?.disableSaveButton()
            }
        }
    }

    /**
     * Any AvatarState other than Hidden or Visible leaves the view untouched.
     */
    private fun onMeetingAttendeeAvatarUpdated(state: MeetingDateSelection.AvatarState) {
        // Hidden is compared by equality and Visible is matched by type, since only Visible
        // carries an avatar.
        if (state == MeetingDateSelection.AvatarState.Hidden) {
            view?.clearAvatar()
        } else if (state is MeetingDateSelection.AvatarState.Visible) {
            view?.showName(state.avatar)
        }
    }

    private fun onUnavailableDatesUpdated(dates: MeetingDateSelection.UnavailableDates) {
        // ALWAYS_VISIBLE calls hideUnavailableDates; VISIBLE and HIDDEN both go to
        // showUnavailableDates, which receives the value to tell them apart.
        when (dates) {
            MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE -> {
                view?.hideUnavailableDates()
            }
            MeetingDateSelection.UnavailableDates.VISIBLE,
            MeetingDateSelection.UnavailableDates.HIDDEN -> {
                view?.showUnavailableDates(dates)
            }
        }
    }
}
