/*
 * Screen view for choosing a meeting day and time slot. It inflates its layout, finds its child
 * views, and turns user input into presenter calls, while the presenter drives what is shown
 * through the DateSelectionView methods. Clicks on the loading view, hide button and save button,
 * and day or time picks on the picker, reach the presenter only after one has been set. Most show
 * and hide calls fade a child in or out through fadeIn and fadeOut, which first cancel any running
 * animation on that view. Loading and error states switch the loading container between VISIBLE
 * and GONE instead of fading it.
 */
package com.allenex.eventicious.ui.meetings.date

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.view.LoadingView
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.ui.common.widget.TextView
import com.allenex.eventicious.ui.common.widget.Toolbar
import com.allenex.eventicious.ui.meetings.date.MeetingDateSelection.Status
import com.allenex.eventicious.ui.meetings.date.picker.MeetingDatePicker
import ru.ptfrussia.R

class MeetingDateSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    ScreenNamed,
    Transition.AppearanceListener,
    MeetingDateSelection.DateSelectionView {

    /**
     * Null until setPresenter is called. Every listener and lifecycle call uses a safe call, so
     * events that arrive before then are dropped.
     */
    private var presenter: MeetingDateSelection.DateSelectionPresenter? = null

    override val screenName = "Meetings: Select meeting time"

    private val datePicker: MeetingDatePicker
    private val loadingView: LoadingView
    private val hintText: TextView
    private val hintIcon: ImageView
    private val hintBackground: View
    private val saveButton: View
    private val hideButton: TextView
    private val loadingContainer: View
    private val toolbar: Toolbar
    private val content: View
    private val placeholder: View

    init {
        // Makes the layout take system window insets into account.
        fitsSystemWindows = true
        orientation = VERTICAL

        // Inflates into this LinearLayout, so every findViewById below searches the inflated
        // children; the lookups must come after this call.
        inflate(context, R.layout.v_meeting_date_selection, this)

        toolbar = findViewById(R.id.meeting_date_selection_toolbar)
        content = findViewById(R.id.meeting_date_selection_content)
        loadingView = findViewById<LoadingView>(R.id.meeting_date_selection_loading)
        loadingContainer = findViewById(R.id.meeting_date_selection_loading_container)
        placeholder = findViewById(R.id.meeting_date_selection_placeholder)
        hintText = findViewById(R.id.meeting_date_selection_hint_text)
        hintIcon = findViewById(R.id.meeting_date_selection_hint_icon)
        hintBackground = findViewById(R.id.meeting_date_selection_hint_background)
        datePicker = findViewById(R.id.meeting_date_picker)
        hideButton = findViewById(R.id.meeting_date_selection_hide_button)
        saveButton = findViewById(R.id.meeting_date_selection_save_button)

        // events
        loadingView.setOnClickListener { presenter?.onRetry() }
        // The hide button toggles between showing and hiding unavailable dates. Its label is set
        // in showUnavailableDates.
        hideButton.setOnClickListener { presenter?.onUnavailableToggleClicked() }
        saveButton.setOnClickListener { presenter?.onSaveClicked() }
        // Picker selections carry the chosen SelectableDay or TimeSlot straight to the presenter.
        datePicker.setOnDaySelectedListener { presenter?.onDaySelected(it) }
        datePicker.setOnTimeSelectedListener { presenter?.onTimeSelected(it) }
    }

    /**
     * Must be called before the view appears; otherwise onViewAppeared and onViewDisappeared do
     * nothing and the presenter never gets this view.
     */
    fun setPresenter(presenter: MeetingDateSelection.DateSelectionPresenter) {
        this.presenter = presenter
    }

    /**
     * The presenter is attached when the view appears and detached from onViewDisappeared.
     */
    override fun onViewAppeared() {
        presenter?.attachView(this)
    }

    /**
     * Pairs with onViewAppeared, so the presenter is attached again on each appearance.
     */
    override fun onViewDisappeared() {
        presenter?.detachView()
    }

    override fun setName(name: String) {
        toolbar.title = name
    }

    override fun showStatus(status: Status) {
        // Each handled status sets its own hint string and shows the icon. The icon is disabled
        // for the two unavailable statuses and enabled for the two scheduled ones. Any other
        // status, such as AVAILABLE, leaves the text and icon as they were, yet the text and
        // background below still fade in.
        when (status) {
            Status.UNAVAILABLE_BY_USER -> {
                hintText.text = resources.getString(R.string.meetings_status_unavailable_by_user)
                fadeIn(hintIcon)
                hintIcon.isEnabled = false
            }
            Status.UNAVAILABLE_BY_ATTENDEE -> {
                hintText.text = resources.getString(R.string.meetings_status_unavailable_by_attendee)
                fadeIn(hintIcon)
                hintIcon.isEnabled = false
            }
            Status.MEETING_SCHEDULED_BY_USER -> {
                hintText.text = resources.getString(R.string.meetings_status_scheduled_by_user)
                fadeIn(hintIcon)
                hintIcon.isEnabled = true
            }
            Status.MEETING_SCHEDULED_BY_ATTENDEE -> {
                hintText.text = resources.getString(R.string.meetings_status_scheduled_by_attendee)
                fadeIn(hintIcon)
                hintIcon.isEnabled = true
            }
            else -> {
            }
        }
        fadeIn(hintText)
        fadeIn(hintBackground)
    }

    /**
     * Fades all three hint parts to alpha 0. They end INVISIBLE, so they keep their layout space.
     */
    override fun hideStatus() {
        fadeOut(hintText)
        fadeOut(hintIcon)
        fadeOut(hintBackground)
    }

    override fun setDays(days: List<MeetingDateSelection.SelectableDay>) {
        datePicker.setDays(days)
    }

    override fun setTime(time: List<MeetingDateSelection.TimeSlot>) {
        datePicker.setTime(time)
    }

    /**
     * The string is passed on to the picker's avatar loader as its image source; null loads the
     * default avatar drawable.
     */
    override fun showName(name: String?) {
        datePicker.loadAvatar(name)
    }

    override fun clearAvatar() {
        datePicker.clearAvatar()
    }

    override fun showUnavailableDates(unavailableDates: MeetingDateSelection.UnavailableDates) {
        // The label names what the toggle will do: while dates are VISIBLE it offers to hide them,
        // and while they are HIDDEN it offers to show them. The button is made visible in every
        // case.
        when (unavailableDates) {
            MeetingDateSelection.UnavailableDates.VISIBLE -> hideButton.text =
                    resources.getString(R.string.meetings_date_selection_hide_unavailable)
            MeetingDateSelection.UnavailableDates.HIDDEN -> hideButton.text =
                    resources.getString(R.string.meetings_date_selection_show_unavailable)
            else -> hideButton.text = ""
        }
        hideButton.visibility = View.VISIBLE
    }

    override fun hideUnavailableDates() {
        // INVISIBLE rather than GONE keeps the button's space, so neighbouring views do not move.
        hideButton.visibility = View.INVISIBLE
    }

    override fun enableSaveButton() {
        // Clickable state and background change together, so the blue drawable marks a button that
        // accepts taps.
        saveButton.isClickable = true
        saveButton.background = ContextCompat.getDrawable(context, R.drawable.button_blue_rounded_2_selectable)
    }

    override fun disableSaveButton() {
        // With isClickable false the button stops handling taps, so onSaveClicked is not reached;
        // the gray drawable shows that state.
        saveButton.isClickable = false
        saveButton.background = ContextCompat.getDrawable(context, R.drawable.button_gray_rounded_2_selectable)
    }

    override fun showToolbar() {
        fadeIn(toolbar)
    }

    override fun showContent() {
        fadeIn(content)
    }

    override fun hideContent() {
        fadeOut(content)
    }

    override fun showLoading() {
        // Loading and error share one container. It uses GONE when hidden, so it takes no space.
        loadingView.showLoading()
        loadingContainer.visibility = VISIBLE
    }

    override fun hideLoading() {
        loadingView.hideLoading()
        loadingContainer.visibility = View.GONE
    }

    /**
     * The error shows in the same container as loading, and a tap on loadingView then calls
     * onRetry.
     */
    override fun showLoadingError() {
        loadingView.showError()
        loadingContainer.visibility = VISIBLE
    }

    override fun hideLoadingError() {
        loadingView.hideError()
        loadingContainer.visibility = View.GONE
    }

    override fun showPlaceholder() {
        fadeIn(placeholder)
    }

    private fun fadeIn(view: View) {
        // Cancelling drops the end action of a pending fadeOut, which would otherwise set the view
        // INVISIBLE after this fade-in. The start action makes the view visible before alpha
        // rises, for example from 0 back to 1.
        view.animate().cancel()
        view.animate().alpha(1f).withStartAction { view.visibility = VISIBLE }
    }

    private fun fadeOut(view: View) {
        view.animate().cancel()
        // The view becomes INVISIBLE only when the fade reaches alpha 0. If a later fadeIn cancels
        // the fade, this end action is skipped.
        view.animate().alpha(0f).withEndAction { view.visibility = View.INVISIBLE }
    }
}
