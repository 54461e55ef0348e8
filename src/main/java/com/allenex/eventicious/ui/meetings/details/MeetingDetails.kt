/*
 * Declares the contract of the meeting details screen as nested types. The Interactor exposes
 * screen state as Rx streams of the sealed state types below and takes user intents as plain
 * calls, with invite, reply and change returning Completables. Most state types pair a hidden or
 * empty case with a visible or filled one, mirrored by show and hide pairs on View2. The Presenter
 * receives view events, and the Navigator opens the date and location pickers with event and
 * attendee ids or goes back.
 */
package com.allenex.eventicious.ui.meetings.details

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import ru.ptfrussia.R

interface MeetingDetails {

    /**
     * Which operation the screen performs, matched by the interactor's invite, reply and change
     * methods.
     */
    enum class Action {
        INVITE,
        REPLY,
        CHANGE
    }

    sealed class Outcome {

        object Done : Outcome()

        object Cancelled : Outcome()

        object Failed : Outcome()

        /**
         * Groups the two in-progress states, so one is-check on Pending covers both Loading and
         * Retrying.
         */
        sealed class Pending : Outcome() {

            object Loading : Pending()

            object Retrying : Pending()
        }
    }

    /**
     * Each case carries the string resource id of its alert text, and View2.showError takes the
     * case itself.
     */
    sealed class AlertMessage(val messageRes: Int) {

        object ApiError : AlertMessage(R.string.error_api)

        object ScheduledTime : AlertMessage(R.string.meetings_alert_time_scheduled)

        object PlaceUnavailable : AlertMessage(R.string.meetings_alert_place_unavailable)

        object MeetingsTimeFinished : AlertMessage(R.string.meetings_alert_meetings_time_finished)

        object AllTimeScheduled : AlertMessage(R.string.meetings_alert_all_time_scheduled)
    }

    data class Attendee(
        val image: String?,
        val name: String
    )

    sealed class ThemeState {

        object Hidden : ThemeState()
        data class Visible(
            val theme: String,
            val isEditable: Boolean
        ) : ThemeState()
    }

    sealed class HintState {

        object Hidden : HintState()
        data class Visible(val hints: List<String>) : HintState()
    }

    sealed class DateState {

        /**
         * Hidden and the DateValue cases are siblings, so a hidden date state carries no value;
         * isHintVisible exists only on NonEmpty, once a date is set.
         */
        object Hidden : DateState()

        sealed class DateValue : DateState() {

            object Empty : DateValue()
            data class NonEmpty(
                val date: Date,
                val isHintVisible: Boolean
            ) : DateValue()
        }
    }

    sealed class LocationState {

        object Empty : LocationState()
        data class NonEmpty(val location: String) : LocationState()
    }

    /**
     * isPositiveEnabled is overridden in each data class so it sits in their constructors and
     * takes part in equals and copy; Invite(true) and Apply(true) still differ because they are
     * different classes.
     */
    sealed class ButtonState(open val isPositiveEnabled: Boolean) {

        data class Invite(override val isPositiveEnabled: Boolean) : ButtonState(isPositiveEnabled)

        data class Apply(override val isPositiveEnabled: Boolean) : ButtonState(isPositiveEnabled)

        data class Offer(override val isPositiveEnabled: Boolean) : ButtonState(isPositiveEnabled)
    }

    interface Navigator {

        fun openDatePicker(eventId: Long, attendeeId: Long)

        fun openLocationPicker(eventId: Long, attendeeId: Long)

        fun goBack()
    }

    interface Interactor {

        fun observeAttendees(): Observable<Attendee>

        /**
         * A Single, so the theme state is delivered once, unlike the other streams.
         */
        fun observeTheme(): Single<ThemeState>

        fun observeHints(): Observable<HintState>

        fun observeDates(): Observable<DateState>

        fun observeLocations(): Observable<LocationState>

        fun observeButtonState(): Observable<ButtonState>

        fun observeOutcomes(): Observable<Outcome>

        fun observeErrors(): Observable<AlertMessage>

        fun load()

        fun save()

        /**
         * Each returns a Completable that reports only completion or an error, with no result
         * value.
         */
        fun invite(): Completable

        fun reply(): Completable

        fun change(): Completable

        fun pickTheme()

        fun pickHints()

        fun pickDate()

        fun pickLocation()

        fun setThemeFocused(focused: Boolean)

        fun setThemeInput(input: String)

        fun cancel()

        fun dismiss()

        fun close()
    }

    interface View2 {

        fun showContent()

        fun hideContent()

        fun showPlaceholder()

        fun hidePlaceholder()

        fun showLoading()

        fun hideLoading()

        fun showLoadingError()

        fun hideLoadingError()

        fun showCancelDialog()

        fun setAttendee(image: String?, name: String)

        fun showTheme()

        fun hideTheme()

        fun showThemeHints(hints: List<String>)

        fun hideThemeHints()

        fun showDate()

        fun hideDate()

        fun showDateSection()

        fun hideDateSection()

        fun showDateTitle()

        fun hideDateTitle()

        fun setDate(date: Date)

        fun showDateEmpty()

        fun hideDateEmpty()

        fun hideDateEmptyHint()

        fun showDateEmptyHint()

        fun showLocation()

        fun hideLocation()

        fun setLocation(
            text: String
        )

        fun showLocationEmpty()

        fun hideLocationEmpty()

        fun setPositiveButtonEnabled(
            enabled: Boolean
        )

        fun setTheme(
            text: String
        )

        fun setThemeEditable(
            isEditable: Boolean
        )

        fun showButtons()

        fun hideButtons()

        fun showInviteButton()

        fun showApplyButton()

        fun showOfferButton()

        fun showError(message: AlertMessage)
    }

    interface Presenter {

        fun attachView(view: View2)

        fun detachView()

        fun updateThemeInput(input: String)

        fun onThemeFocusChanged(hasFocus: Boolean)

        fun onPrimaryAction()

        fun onSecondaryAction()

        fun onTertiaryAction()

        fun onInviteClicked()

        fun onApplyClicked()

        fun onConfirmClicked()

        fun onCancelClicked()

        fun onRetryClicked()

        fun refresh()

        fun onThemeHint(hint: String)
    }
}
