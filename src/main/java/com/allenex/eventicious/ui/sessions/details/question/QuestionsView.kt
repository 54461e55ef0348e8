/*
 * Renders a session's question feed with an input bar, acting as the view side of a presenter
 * contract. The presenter is set after construction and is attached and detached with the window.
 * It pushes lists, dialogs, tooltips and button states back through the overrides. User actions
 * such as send, like, delete, author tap and the anonymous toggle are forwarded to the presenter,
 * and are dropped while none is set. Anonymous-mode tooltips are dismissed by a timer, by typing,
 * by layout shifts of the input bar or by validation, and a finished app bar collapse is reported
 * back.
 */
package com.allenex.eventicious.ui.sessions.details.question

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager
import com.google.android.material.appbar.AppBarLayout
import com.allenex.eventicious.text.TextWatcherAdapter
import com.allenex.eventicious.ui.common.adapter.items.Marker
import com.allenex.eventicious.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.eventicious.ui.common.behaviour.AppBarStateListener
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener
import com.allenex.eventicious.ui.common.validation.Validator
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.ui.sessions.details.question.QuestionsContract.Presenter
import com.allenex.eventicious.util.NoOpListeners
import com.allenex.eventicious.utils.KeyboardUtils
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R
import java.util.concurrent.TimeUnit

class QuestionsView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
        AppearanceListener, AppBarStateListener, QuestionsContract.View, Validator {

    companion object {
        /**
         * Tooltips shown by showTooltip are dismissed after this delay, which is 4000 ms.
         */
        private val TOOLTIP_DELAY_MS = TimeUnit.SECONDS.toMillis(4)
    }

    /**
     * Stays null until setPresenter is called. Every callback uses a safe call, so events that
     * arrive before then do nothing.
     */
    private var presenter: Presenter? = null
    private val toolTipManager: ToolTipsManager
    /**
     * Backs the adapter. updateQuestionsList replaces its items and first reads the old ones to
     * decide whether to scroll.
     */
    private val adapterState: DiffDataSource<ModularItem>
    /**
     * Runs the delayed tooltip dismissals. onViewDetached clears it, so none of them fire after
     * detachment.
     */
    private val handler: Handler

    private val questionsList: RecyclerView
    private val input: EditText
    private val inputContainer: View
    private val sendButton: ImageView
    private val anonymousButton: ImageView

    /**
     * Only a change of the input container's bottom edge dismisses the anonymous-mode tooltip;
     * layout passes that keep the bottom in place leave it shown. The listener is registered only
     * between onViewAppeared and onViewDisappeared.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener {
        _, _, _, _, bottom, _, _, _, oldBottom ->
        if (bottom != oldBottom) {
            toolTipManager.findAndDismiss(anonymousButton)
        }
    }
    private val adapter: ModularAdapter<RecyclerView.ViewHolder, ModularItem>

    // Notifies the presenter once the app bar has been fully collapsed.
    private class ScrollHandler(private val appBar: AppBarLayout,
                                private val presenter: Presenter?) : Handler(android.os.Looper.myLooper()), AppBarLayout.OnOffsetChangedListener {
        // The work is deferred to a message, so the listener removes itself outside the offset
        // callback. After removal, this handler calls onScrollFinished only once.
        override fun handleMessage(msg: android.os.Message) {
            if (msg.what == 1) {
                appBar.removeOnOffsetChangedListener(this)
                presenter?.onScrollFinished()
            }
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // The app bar is fully collapsed when the offset equals minus the total scroll range,
            // for example a range of 200 and an offset of -200. The hasMessages check keeps
            // repeated callbacks at that offset from queuing a second message.
            if (appBarLayout.totalScrollRange == -verticalOffset && !hasMessages(1)) {
                sendEmptyMessage(1)
            }
        }
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ConstraintLayout.inflate(context, R.layout.v_session_questions, this)

        toolTipManager = ToolTipsManager()
        adapterState = DiffDataSource()
        handler = Handler()

        questionsList = findViewById(R.id.session_questions)
        // The reversed layout puts adapter position 0 at the bottom of the list, so the highest
        // visible position is the topmost row on screen.
        questionsList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true))

        input = findViewById(R.id.question_input)
        inputContainer = findViewById(R.id.question_input_container)
        sendButton = findViewById(R.id.question_send)
        anonymousButton = findViewById(R.id.question_anonymous)

        input.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                // The send button's selected state follows whether the trimmed text is non-empty,
                // so spaces alone leave it unselected. Any edit also dismisses the anonymous
                // tooltip.
                val input = editable.toString().trim()
                val enabled = input.isNotEmpty()
                sendButton.isSelected = enabled
                toolTipManager.findAndDismiss(anonymousButton)
            }
        })

        // The raw, untrimmed text goes to the presenter; the trimming above only affects how the
        // button looks.
        sendButton.setOnClickListener { presenter?.sendQuestion(input.text.toString()) }
        anonymousButton.setOnClickListener {
            toolTipManager.findAndDismiss(anonymousButton)
            presenter?.toggleAnonymousEnabled()
        }

        val callbacksListener = object : QuestionView.QuestionListener {
            // The elvis to Unit makes each expression body return Unit even when no presenter is
            // set.
            override fun onLikeClick(question: QuestionItem) = presenter?.likeQuestion(question) ?: Unit
            override fun onDeleteClick(question: QuestionItem) = presenter?.requestDelete(question) ?: Unit
            override fun onAuthorClick(id: Long, userId: Long, attendeeName: String) {
                presenter?.openAttendee(id, userId, attendeeName)
            }

        }
        adapter = ModularAdapter()
        // Both question modules and the marker module share one listener, so every row routes its
        // clicks to the current presenter.
        adapter.registerModule(BaseQuestionAdapter.IncomingQuestionAdapter(callbacksListener))
        adapter.registerModule(BaseQuestionAdapter.OutgoingQuestionAdapter(callbacksListener))
        adapter.registerModule(Marker.Delegate())
        adapter.setDataSource(adapterState)
        questionsList.setAdapter(adapter)
    }

    fun setPresenter(presenter: Presenter) {
        this.presenter = presenter
    }

    /**
     * Replaces the list. When the item count changes while the topmost visible row is a
     * Marker.Item, it jumps to position 0 without animation, inside the lambda given to setItems.
     * Example: with 10 old items, the topmost visible index 9 a marker and 11 new items, the list
     * scrolls. NO_POSITION skips the check before any indexing.
     */
    override fun updateQuestionsList(questions: List<ModularItem>) {
        val oldQuestions = adapterState.items
        val layoutManager = questionsList.layoutManager as LinearLayoutManager
        // findLastVisibleItemPosition gives the topmost on-screen row because the layout is
        // reversed. It is used as an index into the old items, which the adapter still shows at
        // this point.
        val topVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val smartScroll = topVisiblePosition != RecyclerView.NO_POSITION && questions.size != oldQuestions.size &&
                oldQuestions[topVisiblePosition] is Marker.Item

        adapterState.setItems(questions) {
            if (smartScroll) {
                scrollToTop(false)
            }
        }
    }

    /**
     * Presenter attachment follows window attachment, so a presenter set after the view is
     * attached is not attached until the next attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detach()
    }

    /**
     * The layout listener is added only while the view is shown; onViewDisappeared removes it and
     * also hides the keyboard.
     */
    override fun onViewAppeared() {
        presenter?.onViewAppeared()
        inputContainer.addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onViewDisappeared() {
        inputContainer.removeOnLayoutChangeListener(layoutChangeListener)
        presenter?.onViewDisappeared()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onViewDetached() {
        // Drops every pending delayed tooltip dismissal posted on handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun focusInput() {
        KeyboardUtils.showKeyboard(input)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun showToast(@StringRes messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
    }

    /**
     * Deletion happens only on the positive button, which passes the same question to
     * confirmDelete; the cancel button does nothing.
     */
    override fun showDeleteDialog(question: QuestionItem) {
        AlertDialog.Builder(context)
                .setMessage(R.string.question_alert_delete)
                .setPositiveButton(R.string.common_delete) { _, _ -> presenter?.confirmDelete(question) }
                .setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
                .show()
    }

    /**
     * With the reversed layout, position 0 is the bottom row of the list.
     */
    override fun scrollToTop(smooth: Boolean) {
        if (smooth) {
            questionsList.smoothScrollToPosition(0)
        } else {
            questionsList.scrollToPosition(0)
        }
    }

    override fun setSendButtonEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
    }

    /**
     * The presenter is asked to authenticate only if the user chooses to sign in; the other button
     * just closes the dialog.
     */
    override fun showDeleteAuthAlert() {
        AlertDialog.Builder(context)
                .setMessage(R.string.question_alert_auth)
                .setPositiveButton(R.string.auth_enter) { _, _ -> presenter?.authenticate() }
                .setNegativeButton(R.string.common_not_now, NoOpListeners.getNoOpClickListener())
                .show()
    }

    override fun refreshAdapter() {
        questionsList.adapter?.notifyDataSetChanged()
    }

    override fun showAnonymousButton() {
        // Cancelling first stops a running fade-out, whose end action would otherwise set the
        // button to GONE after this show. The show makes the button visible as soon as the fade-in
        // starts.
        anonymousButton.animate().cancel()
        anonymousButton.animate()
                .withStartAction { anonymousButton.visibility = View.VISIBLE }
                .alpha(1f)
    }

    override fun hideAnonymousButton() {
        // The button fades to transparent and becomes GONE only once the fade finishes, so a fade
        // that is cancelled leaves it visible.
        anonymousButton.animate().cancel()
        anonymousButton.animate()
                .withEndAction { anonymousButton.visibility = View.GONE }
                .alpha(0f)
    }

    override fun setAnonymousButtonEnabled(enabled: Boolean) {
        anonymousButton.isSelected = enabled
    }

    override fun setAnonymousHintEnabled(enabled: Boolean) {
        input.setHint(if (enabled) R.string.question_anonymous_hint
        else R.string.chat_new_message_hint)
    }

    override fun showAnonymousEnabledTip(@StringRes messageRes: Int) {
        showTooltip(R.string.question_anonymous_enabled, messageRes)
    }

    override fun showAnonymousDisabledTip(@StringRes messageRes: Int) {
        showTooltip(R.string.question_anonymous_disabled, messageRes)
    }

    /**
     * Builds a right-aligned tooltip above the anonymous button, with the caption text and
     * messageRes as its text appearance, then posts its dismissal TOOLTIP_DELAY_MS later. Each
     * call adds another delayed dismissal on handler.
     */
    private fun showTooltip(@StringRes captionRes: Int, @StringRes messageRes: Int) {
        val caption: CharSequence = context.resources.getString(captionRes)
        val props = ToolTip.Builder(context, anonymousButton, this, caption, ToolTip.POSITION_ABOVE)
                .setElevation(5f)
                .setOffsetX(8)
                .setTextAppearance(messageRes)
                .setAlign(ToolTip.ALIGN_RIGHT)
                .setOffsetY(0)
                .build()

        val tooltipView = toolTipManager.show(props)
        handler.postDelayed({ toolTipManager.dismiss(tooltipView, false) }, TOOLTIP_DELAY_MS)
    }

    override fun clearInput() {
        input.setText(null)
    }

    /**
     * Registers a new ScrollHandler that holds the current presenter, then collapses the app bar,
     * animated only if requested. The handler detects the full collapse and calls
     * onScrollFinished. AppBarLayoutBehavior.setEnabled is then called with false.
     */
    override fun onStateChanged(appBar: AppBarLayout, animateTransition: Boolean) {
        appBar.addOnOffsetChangedListener(ScrollHandler(appBar, presenter))
        appBar.setExpanded(false, animateTransition)
        AppBarLayoutBehavior.setEnabled(appBar, false)
    }

    override fun isValid(): Boolean {
        // Validation dismisses the anonymous tooltip and always reports the view as not valid.
        toolTipManager.findAndDismiss(anonymousButton)
        return false
    }
}
