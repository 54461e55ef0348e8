package com.allenex.eventicious.ui.meetings.date

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the meeting date screen: it forwards view events to the model and turns model
 * streams into view calls, all delivered on the Android main thread.
 */
class MeetingDateSelectionPresenter(
    private val model: MeetingDateSelection.DateSelectionModel,
    private val router: MeetingDateSelection.DateSelectionScreen
): MeetingDateSelection.DateSelectionPresenter {
    /**
     * Null while no view is attached, so every view call is null-safe and updates that arrive
     * after detaching are dropped.
     */
    private var view: MeetingDateSelection.DateSelectionView? = null
    /**
     * Holds both the attachView subscriptions and the save subscription from onResume, so clearing
     * it in onStart cancels all of them together.
     */
    private val disposables = CompositeDisposable()

    override fun attachView(view: MeetingDateSelection.DateSelectionView) {
        this.view = view

        // distinctUntilChanged keeps a repeated value from redrawing the view; work is subscribed
        // on io and delivered on the main thread, because view calls must run there.
        disposables.add(model.state()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStateUpdated))
        disposables.add(model.status()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStatusUpdated))
        disposables.add(model.attendee()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onAttendeeUpdated))
        disposables.add(model.days()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onDaysUpdated))
        disposables.add(model.time()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTimeUpdated))
        disposables.add(model.unavailableDates()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onUnavailableDatesUpdated))
        disposables.add(model.meetingAttendeeAvatar()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onMeetingAttendeeAvatarUpdated))

        // Loading starts only after every stream is subscribed, so the first emissions have a
        // subscriber to reach.
        model.load()
    }

    override fun onStart() {
        // The selection is cleared before the subscriptions are cancelled and the view is
        // released.
        model.clearSelection()

        disposables.clear()
        view = null
    }

    override fun onDaySelected(day: MeetingDateSelection.SelectableDay) {
        model.selectDay(day)
    }

    override fun onTimeSelected(time: MeetingDateSelection.TimeSlot) {
        model.selectTime(time)
    }

    override fun onSaveClicked() {
        model.requestSave()
    }

    override fun onResume() {
        disposables.add(
            model.save()
                .doOnSubscribe { model.trackMeetingTimeSave() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(router::close)
        )
    }

    override fun onStop() {
        model.load()
    }

    private fun onStateUpdated(state: MeetingDateSelection.State) {
        when (state) {
            MeetingDateSelection.State.LOADING -> {
                view?.hideEmpty()
                view?.hideSelection()
            }
            MeetingDateSelection.State.SUCCESS -> {
                view?.hideError()
                view?.hideEmpty()
                view?.hideTimeSlots()

                // The time slot section is hidden and then shown again, so SUCCESS always ends
                // with it visible.
                view?.showTimeSlots()
            }
            MeetingDateSelection.State.ERROR -> {
                view?.hideError()
                view?.hideTimeSlots()

                view?.showError()
            }
            MeetingDateSelection.State.EMPTY -> {
                view?.hideError()
                view?.hideEmpty()
                view?.hideDays()
                view?.hideTimeSlots()

                view?.showEmpty()
            }
        }
    }

    private fun onAttendeeUpdated(attendee: MeetingDateSelection.Attendee) {
        view?.setName(attendee.name)
    }

    private fun onDaysUpdated(days: List<MeetingDateSelection.SelectableDay>) {
        view?.setDays(days)
    }

    private fun onTimeUpdated(times: List<MeetingDateSelection.TimeSlot>) {
        view?.setTime(times)
    }

    private fun onStatusUpdated(status: MeetingDateSelection.Status) {
        when (status) {
            MeetingDateSelection.Status.AVAILABLE,
            MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING -> {
                view?.showContent()
                view?.enableSave()
            }
            MeetingDateSelection.Status.UNAVAILABLE_BY_USER,
            MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE -> {
                view?.showStatus(status)
                view?.enableSave()
            }
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER,
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE -> {
                view?.showStatus(status)
                view?.disableSave()
            }
        }
    }

    private fun onMeetingAttendeeAvatarUpdated(state: MeetingDateSelection.AttendeeAvatar) {
        // Hidden is compared by equality and Visible is matched by type, since only Visible
        // carries an avatar.
        if (state == MeetingDateSelection.AttendeeAvatar.Hidden) {
            view?.showLoading()
        } else if (state is MeetingDateSelection.AttendeeAvatar.Visible) {
            view?.showAvatar(state.avatar)
        }
    }

    private fun onUnavailableDatesUpdated(dates: MeetingDateSelection.UnavailableDates) {
        when (dates) {
            MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE -> {
                view?.hideLoading()
            }
            MeetingDateSelection.UnavailableDates.VISIBLE,
            MeetingDateSelection.UnavailableDates.HIDDEN -> {
                view?.showUnavailableDates(dates)
            }
        }
    }
}
