/*
 * Renders one meeting for the presenter given by setPresenter: the attendee's avatar and name, an
 * editable theme with tappable hints, the date and place, and a positive button. That button's
 * label and action change with the meeting's state. The presenter is attached when the screen
 * appears and detached when it disappears, and it drives the screen only through the show, hide
 * and set calls. Every user action goes back through the nullable presenter, so taps and edits
 * made before setPresenter are dropped. Loading and error share one container, and the positive
 * button's current action is kept in positiveAction until a show…Button call replaces it.
 */
package com.allenex.eventicious.ui.meetings.details

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.text.createTimeFormat
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.view.LoadingView
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.ui.common.widget.Toolbar
import com.allenex.eventicious.util.NoOpListeners
import com.squareup.picasso.Picasso
import java.util.Date
import java.util.TimeZone
import ru.ptfrussia.R

/**
 * The meeting details screen: the attendee, the meeting's theme with its hints, the date and the
 * place, and the button that invites, confirms or offers changes. It renders what the presenter
 * tells it and hands every tap to the presenter.
 */
class MeetingDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ScreenNamed,
    Transition.AppearanceListener,
    MeetingDetails.View2 {

    override val screenName = "Meetings: Meeting details"

    /**
     * Null until setPresenter is called; every callback uses a safe call on it, so events before
     * then do nothing.
     */
    private var presenter: MeetingDetails.Presenter? = null

    private val toolbar: Toolbar
    private val avatarView: ImageView
    private val nameView: TextView
    private val content: View
    private val themeContainer: View
    private val themeInput: EditText
    private val themeHints: LinearLayout
    private val dateSection: View
    private val dateTitle: View
    private val dateView: TextView
    private val dateEmptyView: View
    private val dateHintView: View
    private val locationView: TextView
    private val locationEmptyView: View
    private val buttons: View
    private val positiveButton: Button
    private val cancelButton: View
    private val loadingView: LoadingView
    private val loadingContainer: View
    private val placeholder: View

    /**
     * The button the positive button currently is; its tap goes to the matching presenter call.
     */
    private var positiveAction: () -> Unit = {}

    /**
     * Dates are shown in GMT, the zone the server's meeting times are given in.
     */
    private val dayFormat = context.createDateFormat(R.string.dateformat_weekday_day_month, TimeZone.getTimeZone("GMT"))
    /**
     * Formats the clock time in the same GMT zone as dayFormat, so the day and the time that
     * setDate joins always describe the same instant; createTimeFormat is given both a 12h and a
     * 24h pattern resource.
     */
    private val timeFormat = context.createTimeFormat(
        R.string.dateformat_time_12h_am,
        R.string.dateformat_time_24h,
        TimeZone.getTimeZone("GMT")
    )

    init {
        orientation = VERTICAL
        fitsSystemWindows = true

        // Inflates the layout into this LinearLayout itself, so every findViewById below has to
        // run after it.
        inflate(context, R.layout.v_meeting_details, this)

        toolbar = findViewById(R.id.meeting_details_toolbar)
        avatarView = findViewById(R.id.meeting_details_avatar)
        nameView = findViewById(R.id.meeting_details_name)
        content = findViewById(R.id.meeting_details_content)
        themeContainer = findViewById(R.id.meeting_details_theme_container)
        themeInput = findViewById(R.id.meeting_details_theme)
        themeHints = findViewById(R.id.meeting_details_theme_hints)
        dateSection = findViewById(R.id.meeting_details_date_section)
        dateTitle = findViewById(R.id.meeting_details_date_title)
        dateView = findViewById(R.id.meeting_details_date)
        dateEmptyView = findViewById(R.id.meeting_details_date_empty)
        dateHintView = findViewById(R.id.meeting_details_date_hint)
        locationView = findViewById(R.id.meeting_details_location)
        locationEmptyView = findViewById(R.id.meeting_details_location_empty)
        buttons = findViewById(R.id.meeting_details_buttons)
        positiveButton = findViewById(R.id.meeting_details_positive)
        cancelButton = findViewById(R.id.meeting_details_cancel)
        loadingView = findViewById(R.id.meeting_details_loading)
        loadingContainer = findViewById(R.id.meeting_details_loading_container)
        placeholder = findViewById(R.id.meeting_details_placeholder)

        // Every edit is reported as the full current text, including edits made by setTheme; a
        // null Editable is sent as an empty string.
        themeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                presenter?.updateThemeInput(s?.toString() ?: "")
            }
        })
        themeInput.setOnFocusChangeListener { _, hasFocus -> presenter?.onThemeFocusChanged(hasFocus) }

        // The filled date and the empty-date placeholder go to different presenter actions, while
        // both location views share one action.
        dateView.setOnClickListener { presenter?.onPrimaryAction() }
        dateEmptyView.setOnClickListener { presenter?.onSecondaryAction() }
        locationView.setOnClickListener { presenter?.onTertiaryAction() }
        locationEmptyView.setOnClickListener { presenter?.onTertiaryAction() }
        // Reads positiveAction at tap time, so the latest showInviteButton, showApplyButton or
        // showOfferButton decides the call; before any of them runs, a tap does nothing.
        positiveButton.setOnClickListener { positiveAction() }
        cancelButton.setOnClickListener { presenter?.onRetryClicked() }
        // Tapping the loading view asks the presenter to refresh, so an error shown there can be
        // retried.
        loadingView.setOnClickListener { presenter?.refresh() }
    }

    fun setPresenter(presenter: MeetingDetails.Presenter) {
        this.presenter = presenter
    }

    override fun onViewAppeared() {
        // Attaching happens on appearance, not in setPresenter, so the presenter has no view until
        // the transition shows this screen.
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter?.detachView()
    }

    override fun showContent() {
        content.visibility = VISIBLE
    }

    override fun hideContent() {
        content.visibility = GONE
    }

    override fun showPlaceholder() {
        placeholder.visibility = VISIBLE
    }

    override fun hidePlaceholder() {
        placeholder.visibility = GONE
    }

    /**
     * Loading and error share loadingContainer, and each hide call makes the container gone:
     * hideLoading after showLoadingError also hides the error.
     */
    override fun showLoading() {
        loadingView.showLoading()
        loadingContainer.visibility = VISIBLE
    }

    override fun hideLoading() {
        loadingView.hideLoading()
        loadingContainer.visibility = GONE
    }

    override fun showLoadingError() {
        loadingView.showError()
        loadingContainer.visibility = VISIBLE
    }

    override fun hideLoadingError() {
        loadingView.hideError()
        loadingContainer.visibility = GONE
    }

    /**
     * Asks before cancelling the meeting; only the positive answer cancels it.
     */
    override fun showCancelDialog() {
        // The negative button's listener does nothing, so Cancel only closes the dialog and keeps
        // the meeting.
        AlertDialog.Builder(context)
            .setMessage(R.string.meetings_details_cancel_message)
            .setPositiveButton(R.string.meetings_details_cancel) { _, _ -> presenter?.onCancelClicked() }
            .setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
            .show()
    }

    override fun setAttendee(image: String?, name: String) {
        toolbar.title = name
        nameView.text = name
        // Cancels any earlier Picasso load into the avatar first, so a slow image for a previous
        // attendee cannot land over this one.
        Picasso.get().cancelRequest(avatarView)
        // A null or empty image skips loading and shows the default avatar, and a failed load
        // falls back to the same drawable.
        if (image.isNullOrEmpty()) {
            avatarView.setImageResource(R.drawable.avatar_default_56)
        } else {
            Picasso.get().load(image)
                .placeholder(R.drawable.avatar_default_56)
                .error(R.drawable.avatar_default_56)
                .fit().centerCrop().into(avatarView)
        }
    }

    override fun showTheme() {
        themeContainer.visibility = VISIBLE
    }

    override fun hideTheme() {
        themeContainer.visibility = GONE
    }

    /**
     * One row per hint; tapping a row puts its text into the theme.
     */
    override fun showThemeHints(hints: List<String>) {
        // Clears earlier rows first, so calling this again with three hints leaves exactly three
        // rows, not six.
        themeHints.removeAllViews()
        hints.forEach { hint ->
            val row = LayoutInflater.from(context).inflate(R.layout.i_meeting_theme_hint, themeHints, false) as TextView
            row.text = hint
            // Each row's listener captures its own hint string, so a tap reports the text of that
            // row.
            row.setOnClickListener { presenter?.onThemeHint(hint) }
            themeHints.addView(row)
        }
        themeHints.visibility = VISIBLE
    }

    override fun hideThemeHints() {
        themeHints.visibility = GONE
        // Rows are removed as well as hidden, so stale hints cannot come back when the container
        // is shown again.
        themeHints.removeAllViews()
    }

    override fun showDate() {
        dateView.visibility = VISIBLE
    }

    override fun hideDate() {
        dateView.visibility = GONE
    }

    override fun showDateSection() {
        dateSection.visibility = VISIBLE
    }

    override fun hideDateSection() {
        dateSection.visibility = GONE
    }

    override fun showDateTitle() {
        dateTitle.visibility = VISIBLE
    }

    override fun hideDateTitle() {
        dateTitle.visibility = GONE
    }

    override fun setDate(date: Date) {
        // Joins the weekday-day-month part and the time part through a two-argument format string;
        // both parts come from the same date.
        dateView.text = resources.getString(R.string.meetings_details_date_format, dayFormat.format(date), timeFormat.format(date))
    }

    override fun showDateEmpty() {
        dateEmptyView.visibility = VISIBLE
    }

    override fun hideDateEmpty() {
        dateEmptyView.visibility = GONE
    }

    override fun hideDateEmptyHint() {
        dateHintView.visibility = GONE
    }

    override fun showDateEmptyHint() {
        dateHintView.visibility = VISIBLE
    }

    override fun showLocation() {
        locationView.visibility = VISIBLE
    }

    override fun hideLocation() {
        locationView.visibility = GONE
    }

    override fun setLocation(text: String) {
        locationView.text = text
    }

    override fun showLocationEmpty() {
        locationEmptyView.visibility = VISIBLE
    }

    override fun hideLocationEmpty() {
        locationEmptyView.visibility = GONE
    }

    override fun setPositiveButtonEnabled(enabled: Boolean) {
        positiveButton.isEnabled = enabled
    }

    /**
     * Sets the theme text, keeping the cursor at its end.
     */
    override fun setTheme(text: String) {
        // Equal text is skipped because setText fires the TextWatcher, which would report the
        // unchanged text to the presenter again and move the cursor while the user types. Example:
        // after the user types abc, setTheme("abc") does nothing, while setTheme("Networking")
        // replaces the text and puts the cursor at 10.
        if (themeInput.text.toString() != text) {
            themeInput.setText(text)
            themeInput.setSelection(text.length)
        }
    }

    override fun setThemeEditable(isEditable: Boolean) {
        // A disabled input takes no typing, so no updateThemeInput calls come from the user while
        // it is off.
        themeInput.isEnabled = isEditable
    }

    override fun showButtons() {
        buttons.visibility = VISIBLE
    }

    override fun hideButtons() {
        buttons.visibility = GONE
    }

    /**
     * An invitation has no meeting yet, so there is nothing to decline.
     */
    override fun showInviteButton() {
        positiveButton.setText(R.string.meetings_details_invite)
        positiveAction = { presenter?.onInviteClicked() }
        cancelButton.visibility = GONE
    }

    /**
     * Apply and offer both leave the cancel button visible; the two differ only in their label and
     * in the presenter call they make.
     */
    override fun showApplyButton() {
        positiveButton.setText(R.string.meetings_details_apply)
        positiveAction = { presenter?.onApplyClicked() }
        cancelButton.visibility = VISIBLE
    }

    override fun showOfferButton() {
        positiveButton.setText(R.string.meetings_details_offer)
        positiveAction = { presenter?.onConfirmClicked() }
        cancelButton.visibility = VISIBLE
    }

    override fun showError(message: MeetingDetails.AlertMessage) {
        // Shows the message resource carried by the AlertMessage with one OK button, whose
        // listener does nothing beyond closing.
        AlertDialog.Builder(context)
            .setMessage(message.messageRes)
            .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
            .show()
    }
}
