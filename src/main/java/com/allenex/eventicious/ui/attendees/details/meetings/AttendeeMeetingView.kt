/*
 * A scrolling screen section that inflates the attendee meeting layout and lets a presenter of
 * type AttendeeMeetings.MeetingsNavigator drive it through the AttendeeMeetings.MeetingsView
 * calls. Most of those calls flip one group or button between VISIBLE and GONE, some also fill a
 * text or image first, and four build and show an AlertDialog. Button clicks and dialog answers go
 * back to the presenter, which stays null until setPresenter is called. Because every presenter
 * call uses a safe call, anything before that is silently dropped. onStateChanged installs a
 * one-shot handler that calls openEventList once the app bar has scrolled fully shut.
 */
package com.allenex.eventicious.ui.attendees.details.meetings

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView

import com.google.android.material.appbar.AppBarLayout
import com.allenex.eventicious.text.TimeFormat
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.text.createTimeFormat
import com.allenex.eventicious.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.eventicious.ui.common.behaviour.AppBarStateListener
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.utils.KeyboardUtils
import com.allenex.eventicious.util.NoOpListeners

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import ru.ptfrussia.R

class AttendeeMeetingView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        NestedScrollView(context, attrs, defStyle), AttendeeMeetings.MeetingsView, Transition.AppearanceListener, AppBarStateListener {

    /**
     * Both formatters are built with the GMT zone, so shown dates and times do not follow the
     * device's time zone.
     */
    private val dateFormat: SimpleDateFormat
    private val timeFormat: TimeFormat

    private val statusCircle: View
    private val statusIcon: ImageView
    private val statusTitle: TextView

    private val themeName: TextView
    private val timeName: TextView
    private val placeName: TextView

    private val inviteButton: View
    private val changeButton: View
    private val replyButton: View
    private val cancelButton: View
    private val reinviteButton: View

    private val inviteGroup: Group
    private val statusGroup: Group
    private val subjectGroup: Group
    private val timeGroup: Group
    private val placeGroup: Group

    /**
     * Stays false until the first onStateChanged call installs a scroll handler, and never goes
     * back to false.
     */
    private var appBarBound: Boolean = false
    /**
     * Read at the moment each click or dialog answer happens, so a presenter set later still
     * receives clicks on listeners added in init.
     */
    private var presenter: AttendeeMeetings.MeetingsNavigator? = null

    init {
        dateFormat = context.createDateFormat(R.string.dateformat_day_month, TimeZone.getTimeZone("GMT"))
        timeFormat = context.createTimeFormat(R.string.dateformat_time_12h_am, R.string.dateformat_time_24h, TimeZone.getTimeZone("GMT"))

        // The findViewById lookups below need the layout inflated into this view first.
        inflate(getContext(), R.layout.v_attendee_meeting, this)

        statusCircle = findViewById(R.id.attendee_meeting_status_circle)
        statusIcon = findViewById(R.id.attendee_meeting_status_icon)
        statusTitle = findViewById(R.id.attendee_meeting_status_title)

        themeName = findViewById(R.id.attendee_meeting_theme_name)
        timeName = findViewById(R.id.attendee_meeting_time_name)
        placeName = findViewById(R.id.attendee_meeting_place_name)

        inviteButton = findViewById(R.id.attendee_meeting_invite_button)
        changeButton = findViewById(R.id.attendee_meeting_button_change)
        replyButton = findViewById(R.id.attendee_meeting_button_reply)
        cancelButton = findViewById(R.id.attendee_meeting_button_cancel)
        reinviteButton = findViewById(R.id.attendee_meeting_button_reinvite)

        inviteGroup = findViewById(R.id.attendee_meeting_invite_group)
        statusGroup = findViewById(R.id.attendee_meeting_status_group)
        subjectGroup = findViewById(R.id.attendee_meeting_subject_group)
        timeGroup = findViewById(R.id.attendee_meeting_time_group)
        placeGroup = findViewById(R.id.attendee_meeting_place_group)

        // inviteButton and reinviteButton both lead to openMeetingScreen.
        inviteButton.setOnClickListener { v -> presenter?.openMeetingScreen() }
        changeButton.setOnClickListener { v -> presenter?.openAddMeeting() }
        replyButton.setOnClickListener { v -> presenter?.openLocation() }
        cancelButton.setOnClickListener { v -> presenter?.openEditMeeting() }
        reinviteButton.setOnClickListener { v -> presenter?.openMeetingScreen() }
    }

    fun setPresenter(presenter: AttendeeMeetings.MeetingsNavigator) {
        this.presenter = presenter
    }

    /**
     * Attaching happens on every appearance, and it only happens if setPresenter was already
     * called.
     */
    override fun onViewAppeared() {
        presenter?.attachView(this)
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onViewDisappeared() {
        presenter?.goBack()
    }

    override fun showEmptyState() {
        inviteGroup.visibility = VISIBLE
    }

    override fun showLoading() {
        inviteGroup.visibility = GONE
    }

    /**
     * status.icon is a drawable resource id and status.title a string resource id, as MeetingState
     * builds them.
     */
    override fun showMeetingDetails(status: MeetingState.Status) {
        statusIcon.setImageResource(status.icon)
        statusTitle.setText(status.title)
        statusGroup.visibility = VISIBLE
    }

    override fun hideLoading() {
        statusGroup.visibility = GONE
    }

    override fun showTitle(theme: String) {
        themeName.text = theme
        subjectGroup.visibility = VISIBLE
    }

    override fun showError() {
        subjectGroup.visibility = GONE
    }

    override fun showDate(date: Date) {
        // Date and time are formatted separately and then inserted into the dateformat_day_time
        // template.
        val text = context.getString(R.string.dateformat_day_time, dateFormat.format(date), timeFormat.format(date))
        timeName.text = String.format(text)
        timeGroup.visibility = VISIBLE
    }

    override fun hideError() {
        timeGroup.visibility = GONE
    }

    override fun showSubject(place: String) {
        placeName.text = place
        placeGroup.visibility = VISIBLE
    }

    override fun hidePlace() {
        placeGroup.visibility = GONE
    }

    override fun showAddButton() {
        changeButton.visibility = VISIBLE
    }

    override fun hideAddButton() {
        changeButton.visibility = GONE
    }

    /**
     * By what the code does, hideEditButton makes replyButton visible and openLocationMap hides
     * it.
     */
    override fun hideEditButton() {
        replyButton.visibility = VISIBLE
    }

    override fun openLocationMap() {
        replyButton.visibility = GONE
    }

    override fun showNoLocation() {
        cancelButton.visibility = VISIBLE
    }

    override fun openMeetingDetailsScreen() {
        cancelButton.visibility = GONE
    }

    override fun closeScreen() {
        reinviteButton.visibility = VISIBLE
    }

    override fun showConfirmation() {
        reinviteButton.visibility = GONE
    }

    /**
     * Shows the generic error_api message with a single OK that does nothing. A new dialog is
     * built on every call, so repeated calls stack dialogs.
     */
    override fun hideConfirmation() {
        with(AlertDialog.Builder(getContext())) {
            setMessage(R.string.error_api)
            setPositiveButton(R.string.common_ok, NoOpListeners.noOpClickListener())
            show()
        }
    }

    /**
     * Only the positive button reaches the presenter, through openConfirmation. Cancel just closes
     * the dialog.
     */
    override fun showRemoveDialog() {
        with(AlertDialog.Builder(getContext())) {
            setMessage(R.string.meetings_alert_authorize_invite)
            setPositiveButton(R.string.auth_enter) { _, _ -> presenter?.openConfirmation() }
            setNegativeButton(R.string.common_cancel, NoOpListeners.noOpClickListener())
            show()
        }
    }

    override fun showTimeSuggested() {
        with(AlertDialog.Builder(getContext())) {
            setMessage(R.string.meetings_alert_cancel)
            // Answering yes calls openLocationPicker, and no only dismisses.
            setPositiveButton(R.string.common_yes) { _, _ -> presenter?.openLocationPicker() }
            setNegativeButton(R.string.common_no, NoOpListeners.noOpClickListener())
            show()
        }
    }

    override fun hideTimeSuggested() {
        with(AlertDialog.Builder(getContext())) {
            setTitle(R.string.meetings_intervals_settings)
            setMessage(R.string.meetings_alert_configure_intervals)
            // The positive button calls openTimeSelection, and "not now" only dismisses.
            setPositiveButton(R.string.meetings_date_select) { _, _ -> presenter?.openTimeSelection() }
            setNegativeButton(R.string.common_not_now, NoOpListeners.noOpClickListener())
            show()
        }
    }

    /**
     * Trace: the first call (appBarBound false) installs a handler, collapses the bar and sets
     * appBarBound. A later call with expanded=false calls openEventList at once. A later call with
     * expanded=true installs another handler, so one may be added per call until each fires and
     * removes itself.
     */
    override fun onStateChanged(appBar: AppBarLayout, expanded: Boolean) {
        if (!appBarBound || expanded) {
            appBar.addOnOffsetChangedListener(AppBarScrollHandler(appBar, presenter))
            // The second argument is the animate flag, so the bar animates shut only when it is
            // reported expanded and snaps shut otherwise.
            appBar.setExpanded(false, expanded)
            // AppBarLayoutBehavior.setEnabled is called with true on every install, not only the
            // first.
            AppBarLayoutBehavior.setEnabled(appBar, true)

            appBarBound = true

        } else {
            presenter?.openEventList()
        }
    }

    // Notifies the presenter once the app bar has been fully collapsed.
    private class AppBarScrollHandler(
        private val appBarLayout: AppBarLayout,
        private val presenter: AttendeeMeetings.MeetingsNavigator?
    ) : Handler(Looper.myLooper()), AppBarLayout.OnOffsetChangedListener {

        /**
         * WHAT_SCROLL is the only message code the handler sends or handles. Other codes are
         * ignored.
         */
        companion object {
            private const val WHAT_SCROLL = 1
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // The bar is fully collapsed when the offset equals minus the scroll range, for
            // example range 200 and offset -200. The hasMessages check keeps repeated offset
            // callbacks at that position from queuing more than one message.
            if (appBarLayout.totalScrollRange == -verticalOffset && !hasMessages(WHAT_SCROLL)) {
                sendEmptyMessage(WHAT_SCROLL)
            }
        }

        /**
         * handleMessage runs on the Looper captured at construction, in a later turn of the
         * message loop than the offset callback that queued it.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_SCROLL -> {
                    // The handler removes itself before notifying, so each handler calls
                    // openEventList at most once.
                    appBarLayout.removeOnOffsetChangedListener(this)
                    presenter?.openEventList()
                }
            }
        }
    }
}
