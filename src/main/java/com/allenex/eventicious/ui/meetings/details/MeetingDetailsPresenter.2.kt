package com.allenex.eventicious.ui.meetings.details

import com.allenex.eventicious.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MeetingDetailsPresenter(
    private val eventId: Long,
    private val meetingId: Long,
    private val model: MeetingDetails.Interactor,
    private val router: MeetingDetails.Navigator
) : MeetingDetails.Presenter {

    private var view: MeetingDetails.View? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: MeetingDetails.View) {
        this.view = view

        // Each stream is read on the io scheduler and delivered on the main thread, so every view
        // call below runs on the UI thread; the view may be null by then, hence the safe calls.
        disposables.add(model.state()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStateUpdated))

        disposables.add(model.error()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onError))

        disposables.add(model.attendee()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onAttendeeUpdated))

        disposables.add(model.theme()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onThemeUpdated))

        disposables.add(model.themeHints()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onThemeHintsUpdated))

        disposables.add(model.date()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onDateUpdated))

        disposables.add(model.location()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLocationUpdated))

        disposables.add(model.buttons()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onButtonsUpdated))

        // Load starts only after all subscriptions are in place, so the first state, attendee and
        // button emissions reach this presenter.
        model.load()
    }

    /**
     * The model is released before the subscriptions are cleared; clear keeps the container
     * usable, so a later attachView can add to it again.
     */
    override fun detachView() {
        model.release()
        disposables.clear()
        view = null
    }

    override fun refresh() {
        model.load()
    }

    /**
     * Typed input goes straight to the model; the view learns of the change only through the
     * location stream.
     */
    override fun updateInput(input: String) = model.setLocation(input)
    override fun updateToggle(enabled: Boolean) = model.setPositiveButtonEnabled(enabled)

    override fun onThemeHint(hint: String) {
        view?.setTheme(hint)
    }

    override fun onPrimaryAction() {
        model.save()
        router.openDatePicker(eventId, meetingId)
    }

    override fun onSecondaryAction() {
        model.dismiss()
        router.openDatePicker(eventId, meetingId)
    }

    override fun onTertiaryAction() {
        model.close()
        router.openLocationPicker(eventId, meetingId)
    }

    override fun onInviteClicked() {
        model.pickDate()

        // The invite subscription goes into the same container, so detaching before it completes
        // cancels it and goBack never fires; an error is only logged and the screen stays open.
        disposables.add(model.invite()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Log.d(TAG, it) }))
    }

    override fun onApplyClicked() {
        model.pickLocation()

        // Apply and confirm both finish through model.apply(); they differ only in whether a
        // location or a theme is picked first.
        disposables.add(model.apply()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Log.d(TAG, it) }))
    }

    override fun onConfirmClicked() {
        model.pickTheme()

        disposables.add(model.apply()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Log.d(TAG, it) }))
    }

    /**
     * Retry does not call load(); it picks hints and opens the hints view directly.
     */
    override fun onRetryClicked() {
        model.pickHints()
        view?.openThemeHints()
    }

    override fun onCancelClicked() {
        disposables.add(model.cancel()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Log.d(TAG, it) }))
    }

    /**
     * Each state sets only some of the views; anything it leaves alone keeps what the previous
     * state set, so a state's look depends on which state came before.
     */
    private fun onStateUpdated(state: MeetingDetails.State) {
        when (state) {
            MeetingDetails.State.Done -> {
                view?.showContent()
                view?.hideErrorView()
                view?.hideProgress()
            }

            MeetingDetails.State.Cancelled -> {
                view?.hideActions()
                view?.showCancelled()
            }

            MeetingDetails.State.Failed -> {
                view?.showErrorView()
                view?.hideProgress()
                view?.hideActions()
                view?.hideContent()
            }

            // Loading hides progress rather than showing it and brings the actions back after
            // Failed or Cancelled hid them.
            MeetingDetails.State.Pending.Loading -> {
                view?.hideProgress()
                view?.showActions()
            }

            MeetingDetails.State.Pending.Retrying -> {
                view?.hideProgress()
            }
        }
    }

    private fun onError(alert: MeetingDetails.Error) {
        view?.showError(alert)
    }

    private fun onAttendeeUpdated(attendee: MeetingDetails.Attendee) {
        view?.showAttendee(attendee.name, attendee.messageRes)
    }

    /**
     * Theme is not de-duplicated, so an identical Visible value resets the text and editability
     * again, overwriting a hint set through onThemeHint.
     */
    private fun onThemeUpdated(state: MeetingDetails.Theme) {
        when (state) {
            // Hiding the theme hides its hints too, whatever the hints stream last sent.
            MeetingDetails.Theme.Hidden -> {
                view?.hideTheme()
                view?.hideThemeHints()
            }

            is MeetingDetails.Theme.Visible -> {
                view?.setTheme(state.theme)
                view?.setThemeEditable(state.editable)
                view?.showTheme()
            }
        }
    }

    private fun onThemeHintsUpdated(state: MeetingDetails.ThemeHints) {
        when (state) {
            MeetingDetails.ThemeHints.Hidden -> {
                view?.hideThemeHints()
            }

            is MeetingDetails.ThemeHints.Visible -> {
                view?.showThemeHints(state.hints)
            }
        }
    }

    private fun onDateUpdated(state: MeetingDetails.Date) {
        when (state) {

            // Hidden hides every date element, so switching to a value state must show the label
            // and section again, as both value branches do.
            MeetingDetails.Date.Hidden -> {
                view?.hideDateLabel()
                view?.hideDate()
                view?.hideDatePlaceholder()
                view?.hideDateHint()
                view?.hideDateSection()
            }

            MeetingDetails.Date.DateValue.Empty -> {
                view?.hideDate()
                view?.hideDateHint()
                view?.showDatePlaceholder()
                view?.showDateLabel()
                view?.showDateSection()
            }

            is MeetingDetails.Date.DateValue.NonEmpty -> {
                view?.hideDatePlaceholder()
                view?.setDate(state.date)
                view?.showDate()

                // The hint shows only for a non-empty date; Empty always hides it.
                if (state.isHintVisible) {
                    view?.showDateHint()
                } else {
                    view?.hideDateHint()
                }

                view?.showDateLabel()
                view?.showDateSection()
            }
        }
    }

    private fun onLocationUpdated(state: MeetingDetails.Location) {
        when (state) {
            MeetingDetails.Location.Empty -> {
                view?.hideLocation()
                view?.showLocationPlaceholder()
            }

            is MeetingDetails.Location.NonEmpty -> {
                view?.setLocation(state.location)
                view?.hideLocationPlaceholder()
                view?.showLocation()
            }
        }
    }

    /**
     * The enabled flag is applied after the button type, whichever button is showing.
     */
    private fun onButtonsUpdated(state: MeetingDetails.Buttons) {
        when (state) {
            is MeetingDetails.Buttons.Invite -> view?.showInviteButton()
            is MeetingDetails.Buttons.Apply -> view?.showApplyButton()
            is MeetingDetails.Buttons.Offer -> view?.showOfferButton()
        }

        view?.setPositiveButtonEnabled(state.positiveEnabled)
    }

    companion object {
        /**
         * The tag text differs from the class name, so searching logs by class name will not find
         * these entries.
         */
        private const val TAG = "MeetingsDetailsPresenter"
    }
}
