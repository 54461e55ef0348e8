/*
 * Drives the attendee meeting panel: openEventList subscribes to the model's state on the io
 * scheduler, maps each distinct state by meeting status (or to an empty state), and renders it on
 * the main thread through onMeetingUpdated. Non-empty states are also cached in the relay, so
 * later actions can take the current meeting's id from it before routing. Every subscription goes
 * into one CompositeDisposable that goBack clears while dropping the view, so attachView must come
 * first for updates to render.
 */
package com.allenex.eventicious.ui.attendees.details.meetings

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.ui.meetings.details.MeetingDetails
import com.allenex.eventicious.ui.registration.common.AuthUi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * eventId and attendeeId are passed unchanged into every router call the presenter makes.
 */
class AttendeeMeetingPresenter(private val eventId: Long,
                               private val attendeeId: Long,
                               private val model: AttendeeMeetings.MeetingsInputs,
                               private val router: AttendeeMeetings.MeetingActions,
                               private val authNavigator: AuthUi.AuthFlow) : AttendeeMeetings.MeetingsNavigator {

    /**
     * clear, unlike dispose, leaves the container usable, so actions started after goBack are
     * still tracked.
     */
    private val disposables = CompositeDisposable()
    // Existing meetings, used by the change and reply actions
    private val meetingRelay = BehaviorRelay.create<AttendeeMeetings.MeetingsState.NonEmptyState>()
    /**
     * Null before attachView and after goBack; callbacks use safe calls or return early, so
     * results arriving then are dropped.
     */
    private var view: AttendeeMeetings.MeetingsView? = null

    override fun attachView(view: AttendeeMeetings.MeetingsView) {
        this.view = view
    }

    override fun goBack() {
        // Clearing also ends any pending take(1) waits on the relay; the view shown again
        // subscribes anew.
        disposables.clear()
        view = null
    }

    override fun openEventList() {
        // distinctUntilChanged skips a state equal to the previous one; doOnNext runs before map
        // so the relay keeps the full state with its id, and empty states never replace it,
        // leaving the last loaded meeting there.
        disposables.add(model
                .observeState()
                .distinctUntilChanged()
                .doOnNext { state -> if (state is AttendeeMeetings.MeetingsState.NonEmptyState) meetingRelay.accept(state) }
                .map { state ->
                    when (state) {
                        is AttendeeMeetings.MeetingsState.NonEmptyState -> {
                            // Each status maps to the display state of the same name, carrying
                            // time, subject and the location's display name, which is null when no
                            // location is set.
                            when (state.status) {
                                Meeting.Status.NEED_CONFIRMATION -> MeetingState.Pending(state.time, state.subject, state.location?.displayName)
                                Meeting.Status.WAIT_CONFIRMATION -> MeetingState.Waiting(state.time, state.subject, state.location?.displayName)
                                Meeting.Status.CONFIRMED -> MeetingState.Confirmed(state.time, state.subject, state.location?.displayName)
                                Meeting.Status.CANCELED -> MeetingState.Canceled(state.time, state.subject, state.location?.displayName)
                            }
                        }
                        else -> MeetingState.Empty()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMeetingUpdated))
    }

    /**
     * Every field and flag leads to exactly one view call either way, so each update sets every
     * element and nothing carries over from an earlier state.
     */
    private fun onMeetingUpdated(state: AttendeeMeetingViewModel) {
        val view = view ?: return
        state.status
                ?.let { status -> view.showMeetingDetails(status) }
                ?: view.hideLoading()

        state.date
                ?.let { date -> view.showDate(date) }
                ?: view.hideError()

        // An empty theme counts as missing: "" becomes null through takeUnless and falls through
        // to showError.
        state.theme
                ?.takeUnless { it.isEmpty() }
                ?.let { theme -> view.showTitle(theme) }
                ?: view.showError()

        state.place
                ?.let { place -> view.showSubject(place) }
                ?: view.hidePlace()

        if (state.showInvite) view.showEmptyState() else view.showLoading()
        if (state.isPending) view.hideEditButton() else view.openLocationMap()
        if (state.isWaiting) view.showNoLocation() else view.openMeetingDetailsScreen()
        if (state.isConfirmed) view.showAddButton() else view.hideAddButton()
        if (state.isCanceled) view.closeScreen() else view.showConfirmation()
    }

    override fun openMeetingScreen() {
        // Both checks are Singles run on io and delivered on the main thread; zip waits for both
        // before deciding.
        val authorized = model.observeEmpty()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val timeConfigured = model.observeLoading()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Inviting needs both an authorized user and configured meeting time
        disposables.add(Single
                .zip(authorized, timeConfigured, BiFunction<Boolean, Boolean, Boolean> { authorized, timeConfigured ->
                    if (!authorized) view?.showRemoveDialog() else if (!timeConfigured) view?.hideTimeSuggested()
                    // Only the first failing check is reported: with both false only
                    // showRemoveDialog runs, with true and false hideTimeSuggested runs, and
                    // either way false is returned so nothing is routed.
                    return@BiFunction authorized && timeConfigured
                })
                .subscribe { canInvite ->
                    if (canInvite) {
                        // The model is notified before navigation; the invite route carries no
                        // meeting id.
                        model.onAttach()
                        router.openMeeting(eventId, attendeeId)
                    }
                })
    }

    override fun openAddMeeting() {
        // take(1) acts on the meeting shown (the relay keeps the latest state), then completes; if
        // none has loaded before goBack, nothing happens.
        disposables.add(meetingRelay
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { meeting ->
                    model.onRetry()
                    // The id comes from the last non-empty state that openEventList passed to the
                    // relay.
                    router.changeMeetingStatus(eventId, attendeeId, meeting.id, MeetingDetails.Action.CHANGE)
                })
    }

    override fun openEditMeeting() {
        view?.showTimeSuggested()
    }

    override fun openLocationPicker() {
        val observable = model.reload()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(observable
                .doOnError { view?.hideConfirmation() }
                .subscribe())
    }

    override fun openLocation() {
        disposables.add(meetingRelay
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { meeting ->
                    model.onDetach()
                    // Same as openAddMeeting, but notifies the model with onDetach and routes with
                    // REPLY instead of CHANGE.
                    router.changeMeetingStatus(eventId, attendeeId, meeting.id, MeetingDetails.Action.REPLY)
                })
    }

    override fun openConfirmation() {
        // The result is ignored; the subscription is held so that goBack can cancel it.
        disposables.add(authNavigator.authenticate().subscribe())
    }

    /**
     * Opens the interval picker.
     */
    override fun openTimeSelection() = router.openIntervals(eventId, attendeeId)
}
