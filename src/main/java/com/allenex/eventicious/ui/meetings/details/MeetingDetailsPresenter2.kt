/*
 * Drives a meeting details screen by turning streams from MeetingDetails.Interactor into calls on
 * MeetingDetails.View2, and user actions into interactor calls and navigator moves. attachView
 * subscribes eight streams, each subscribed on the io scheduler and delivered on the Android main
 * thread, each to one private handler, then starts model.load(). The view and one
 * CompositeDisposable are the shared state. The invite, reply and change requests are added to the
 * same composite, so detachView stops them along with the streams. attachView must come before any
 * action for the handlers to reach a view.
 */
package com.allenex.eventicious.ui.meetings.details

import com.allenex.eventicious.logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MeetingDetailsPresenter2(
    private val eventId: Long,
    private val attendeeId: Long,
    private val model: MeetingDetails.Interactor,
    private val router: MeetingDetails.Navigator
) : MeetingDetails.Presenter {

    /**
     * This is null before attachView and after detachView, and every handler uses safe calls, so
     * an event arriving while detached changes nothing.
     */
    private var view: MeetingDetails.View2? = null
    /**
     * clear() in detachView disposes the held subscriptions but leaves the composite usable. A
     * later attachView can therefore add to it again, which it could not do after dispose().
     */
    private val disposables = CompositeDisposable()

    override fun attachView(view: MeetingDetails.View2) {
        this.view = view

        // Outcomes, attendees, hints and button states pass distinctUntilChanged, so a value equal
        // to the one before it is dropped. Errors, theme, dates and locations have no such filter
        // and re-render every emission.
        disposables.add(model.observeOutcomes()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStateUpdated))

        disposables.add(model.observeErrors()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onError))

        disposables.add(model.observeAttendees()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onAttendeeUpdated))

        disposables.add(model.observeTheme()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onThemeUpdated))

        disposables.add(model.observeHints()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onThemeHintsUpdated))

        disposables.add(model.observeDates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onDateUpdated))

        disposables.add(model.observeLocations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLocationUpdated))

        disposables.add(model.observeButtonState()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onButtonsUpdated))

        // load() runs only after all eight subscriptions exist, so whatever it emits finds a
        // handler already listening.
        model.load()
    }

    override fun detachView() {
        // The model is cancelled before the subscriptions are cleared and the view is dropped.
        model.cancel()
        disposables.clear()
        view = null
    }

    override fun refresh() {
        model.load()
    }

    /**
     * Both of these forward straight to the interactor and return whatever it returns.
     */
    override fun updateThemeInput(input: String) = model.setThemeInput(input)
    override fun onThemeFocusChanged(hasFocus: Boolean) = model.setThemeFocused(hasFocus)

    /**
     * Only the view's theme text changes here. model.setThemeInput is not called by this method.
     */
    override fun onThemeHint(hint: String) {
        view?.setTheme(hint)
    }

    /**
     * The save call and the navigation are both fired at once. Navigation does not wait for any
     * result from save().
     */
    override fun onPrimaryAction() {
        model.save()
        router.openDatePicker(eventId, attendeeId)
    }

    override fun onSecondaryAction() {
        model.dismiss()
        router.openDatePicker(eventId, attendeeId)
    }

    /**
     * Unlike the two actions above, this one closes through the model and goes to the location
     * picker instead of the date picker.
     */
    override fun onTertiaryAction() {
        model.close()
        router.openLocationPicker(eventId, attendeeId)
    }

    /**
     * pickDate() is tracked before invite() is subscribed. On success the screen goes back; on
     * error the throwable is only logged and the screen stays.
     */
    override fun onInviteClicked() {
        model.pickDate()

        disposables.add(model.invite()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Logger2.debug(TAG, it) }))
    }

    override fun onApplyClicked() {
        model.pickLocation()

        // Apply and confirm both finish through model.reply(); they differ only in what is
        // tracked first.
        disposables.add(model.reply()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Logger2.debug(TAG, it) }))
    }

    override fun onConfirmClicked() {
        model.pickTheme()

        disposables.add(model.reply()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Logger2.debug(TAG, it) }))
    }

    /**
     * Retry does not call load(); it tracks the refusal and asks whether to cancel the meeting.
     */
    override fun onRetryClicked() {
        model.pickHints()
        view?.showCancelDialog()
    }

    override fun onCancelClicked() {
        // This is reached after the dialog shown by onRetryClicked. It submits model.change() and,
        // like invite, goes back on success or logs on error.
        disposables.add(model.change()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Logger2.debug(TAG, it) }))
    }

    /**
     * Each outcome sets its own set of widgets. For example, Done shows content and hides both the
     * error and the progress. It never calls showButtons, so buttons that were hidden earlier
     * return only through Loading.
     */
    private fun onStateUpdated(state: MeetingDetails.Outcome) {
        when (state) {
            MeetingDetails.Outcome.Done -> {
                view?.showContent()
                view?.hideLoadingError()
                view?.hideLoading()
            }

            MeetingDetails.Outcome.Cancelled -> {
                view?.hideLoading()
                view?.hideButtons()
                view?.showPlaceholder()
            }

            // The indicator is hidden before the error shows, as hiding it hides their container.
            MeetingDetails.Outcome.Failed -> {
                view?.hideLoading()
                view?.showLoadingError()
                view?.hideButtons()
                view?.hideContent()
            }

            // Loading shows progress and brings the actions back after Failed or Cancelled hid
            // them.
            MeetingDetails.Outcome.Pending.Loading -> {
                view?.showLoading()
                view?.showButtons()
            }

            // Retrying only hides progress and leaves content, error and buttons as the previous
            // outcome set them.
            MeetingDetails.Outcome.Pending.Retrying -> {
                view?.hideLoading()
            }
        }
    }

    private fun onError(alert: MeetingDetails.AlertMessage) {
        view?.showError(alert)
    }

    private fun onAttendeeUpdated(attendee: MeetingDetails.Attendee) {
        view?.setAttendee(attendee.image, attendee.name)
    }

    /**
     * Hidden also hides the hint list, so hints go away with the theme even if the hint stream
     * still holds Visible.
     */
    private fun onThemeUpdated(state: MeetingDetails.ThemeState) {
        when (state) {
            MeetingDetails.ThemeState.Hidden -> {
                view?.hideTheme()
                view?.hideThemeHints()
            }

            is MeetingDetails.ThemeState.Visible -> {
                view?.setTheme(state.theme)
                view?.setThemeEditable(state.isEditable)
                view?.showTheme()
            }
        }
    }

    private fun onThemeHintsUpdated(state: MeetingDetails.HintState) {
        when (state) {
            MeetingDetails.HintState.Hidden -> {
                view?.hideThemeHints()
            }

            is MeetingDetails.HintState.Visible -> {
                view?.showThemeHints(state.hints)
            }
        }
    }

    /**
     * Hidden hides all five date widgets, including the section. Empty shows the title and section
     * with the empty marker.
     */
    private fun onDateUpdated(state: MeetingDetails.DateState) {
        when (state) {

            MeetingDetails.DateState.Hidden -> {
                view?.hideDateTitle()
                view?.hideDate()
                view?.hideDateEmpty()
                view?.hideDateEmptyHint()
                view?.hideDateSection()
            }

            MeetingDetails.DateState.DateValue.Empty -> {
                view?.hideDate()
                view?.hideDateEmptyHint()
                view?.showDateEmpty()
                view?.showDateTitle()
                view?.showDateSection()
            }

            is MeetingDetails.DateState.DateValue.NonEmpty -> {
                view?.hideDateEmpty()
                view?.setDate(state.date)
                view?.showDate()

                if (state.isHintVisible) {
                    view?.showDateEmptyHint()
                } else {
                    view?.hideDateEmptyHint()
                }

                view?.showDateTitle()
                view?.showDateSection()
            }
        }
    }

    private fun onLocationUpdated(state: MeetingDetails.LocationState) {
        when (state) {
            MeetingDetails.LocationState.Empty -> {
                view?.hideLocation()
                view?.showLocationEmpty()
            }

            is MeetingDetails.LocationState.NonEmpty -> {
                view?.setLocation(state.location)
                view?.hideLocationEmpty()
                view?.showLocation()
            }
        }
    }

    /**
     * Each variant chooses which button to show. The positive button's enabled flag is applied
     * after the when block for every variant.
     */
    private fun onButtonsUpdated(state: MeetingDetails.ButtonState) {
        when (state) {
            is MeetingDetails.ButtonState.Invite -> view?.showInviteButton()
            is MeetingDetails.ButtonState.Apply -> view?.showApplyButton()
            is MeetingDetails.ButtonState.Offer -> view?.showOfferButton()
        }

        view?.setPositiveButtonEnabled(state.isPositiveEnabled)
    }

    companion object {
        /**
         * This tag labels the debug logs from failed invite, reply and change requests.
         */
        private const val TAG = "MeetingsDetailsPresenter"
    }
}
