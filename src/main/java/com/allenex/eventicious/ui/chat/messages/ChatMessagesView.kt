/*
 * Renders the chat message screen as a SwipeRefreshLayout that holds a reversed message list, an
 * input bar with a send button, and an invitation panel. It implements ChatMessagesContract.View
 * so that a presenter can drive it. User events are forwarded to the presenter given to
 * setPresenter: typing, sending, scrolling, retrying or deleting a message, and confirming the
 * authorization dialog. Attaching to and detaching from the window bracket the presenter's view
 * binding and a subscription to the system 12/24-hour setting. When the app bar reports its state,
 * the view collapses and locks it, then tells the presenter once it is fully collapsed.
 */
package com.allenex.eventicious.ui.chat.messages

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.allenex.eventicious.util.NoOpListeners
import com.allenex.eventicious.text.TextWatcherAdapter
import com.allenex.eventicious.ui.chat.messages.unread.UnreadMarkers
import com.allenex.eventicious.ui.chat.messages.dates.DateHeaders
import com.allenex.eventicious.ui.chat.messages.invitation.ChatInvitationView
import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract
import com.allenex.eventicious.ui.chat.messages.invitations.InvitationDelegates
import com.allenex.eventicious.ui.chat.messages.messageitems.MessageItems
import com.allenex.eventicious.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.eventicious.ui.common.behaviour.AppBarStateListener
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.utils.KeyboardUtils
import com.allenex.rxutil.ContentObservable
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import io.reactivex.disposables.CompositeDisposable
import ru.ptfrussia.R

/**
 * The parent receives a ContextThemeWrapper, so this.context carries the chat theme rather than
 * the caller's context. That themed context is the one used below for inflation, dialogs and
 * colours.
 */
class ChatMessagesView constructor(
    context: Context,
    attributeSet: AttributeSet? = null) : SwipeRefreshLayout(ContextThemeWrapper(context, R.style.Eventicious_Theme_Chat), attributeSet),
    ChatMessagesContract.View, Transition.AppearanceListener, AppBarStateListener {

    companion object {

        /**
         * State lists are matched in order. The first entry applies when the button is enabled,
         * and the empty second entry matches every other state, which means disabled.
         */
        private val colorStates = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
    }

    /**
     * Nullable because events can arrive before setPresenter is called. Each forward uses ?., so
     * such events are dropped until then.
     */
    private var presenter: ChatMessagesContract.Presenter? = null

    private val disposables = CompositeDisposable()

    private val adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>()
    private val headerAdapter: ModularAdapter.DataSource<ModularItem> = DiffDataSource()

    private val recycler: RecyclerView

    private val inputGroup: View
    private val input: EditText
    private val sendButton: ImageView

    private val invitationView: ChatInvitationView

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Turns off the pull gesture, so the refresh indicator appears only through restartRefresh
        // and hideRefresh.
        isEnabled = false
        setColorSchemeResources(R.color.lightish_blue)

        View.inflate(this.context, R.layout.v_chat_messages, this)

        recycler = findViewById(R.id.chat_messages_recycler)

        // reverseLayout is true, so position 0 sits at the bottom edge and the list grows upward.
        val layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, true)
        recycler.layoutManager = layoutManager

        // RecyclerView also calls onScrolled with zero deltas after a layout pass. The presenter
        // therefore hears of range changes caused by data updates, not only by user scrolls.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                presenter?.onVisibleRangeChanged(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition())
            }
        })

        inputGroup = findViewById(R.id.chat_messages_input_group)
        input = findViewById(R.id.chat_messages_input)

        // Returning true consumes only the IME send action, and other actions fall through to
        // default handling. The text is not cleared here; that waits for clearInput.
        input.setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                presenter?.sendMessage(input.text.toString())

                true
            } else false
        }

        input.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                presenter?.onInputChanged(text.toString())
            }
        })

        sendButton = findViewById(R.id.chat_messages_send)
        // Starts disabled, and only setSendButtonEnabled turns it on.
        sendButton.isEnabled = false

        sendButton.setOnClickListener {
            presenter?.sendMessage(input.text.toString())
        }

        invitationView = findViewById(R.id.chat_invitation_view)

        val listener = object : MessageItems.Listener {
            override fun onRetry(messageId: String) {
                presenter?.onMessageRetried(messageId)
            }

            override fun onDelete(messageId: String) {
                presenter?.onMessageDeleted(messageId)
            }
        }

        adapter.registerModule(MessageItems.Delegates.DeclinedDelegate(listener))
        adapter.registerModule(MessageItems.Delegates.WaitingDelegate(listener))
        adapter.registerModule(UnreadMarkers.Delegate())
        adapter.registerModule(DateHeaders.Delegate())
        adapter.registerModule(InvitationDelegates.InvitationDelegate.WaitingDelegate())
        adapter.registerModule(InvitationDelegates.InvitationDelegate.DeclinedDelegate())
        // headerAdapter is the adapter's data source, so setItems feeds rows through it rather
        // than touching the adapter directly.
        adapter.setDataSource(headerAdapter)

        recycler.adapter = adapter
    }

    fun setPresenter(presenter: ChatMessagesContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * When the invitation flow finishes, the input bar is shown with the keyboard raised.
     */
    fun setInvitationPresenter(presenter: InvitationContract.InvitationPresenter) {
        presenter.setFinishListener(object : InvitationContract.FinishListener {
            override fun onFinished() {
                showInput(true)
            }
        })

        invitationView.setPresenter(presenter)
    }

    fun onAppBarCollapsed() {
        presenter?.onAppBarCollapsed()
    }

    /**
     * presenter is read at this point. setPresenter must therefore run before the view is
     * attached, or attachView is skipped until the next attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        presenter?.attachView(this)

        // Redraw items when the system 12/24-hour time format changes
        disposables.add(ContentObservable
            .observeUri(context.contentResolver, Settings.System.getUriFor("time_12_24"), false)
            .subscribe { adapter.notifyDataSetChanged() })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter?.detachView()
        // clear() disposes the settings subscription but keeps the container reusable, so the next
        // attach can add a new subscription.
        disposables.clear()
    }

    override fun onViewAppeared() {
        presenter?.onViewAppeared()
    }

    /**
     * Disappearance maps to the presenter's onViewDestroyed and also dismisses the keyboard.
     */
    override fun onViewDisappeared() {
        presenter?.onViewDestroyed()

        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * setRefreshing(true) does nothing when the indicator is already refreshing, so switching it
     * off first forces the indicator to restart.
     */
    override fun restartRefresh() {
        setRefreshing(false)
        setRefreshing(true)
    }

    override fun hideRefresh() {
        setRefreshing(false)
    }

    override fun setItems(items: List<ModularItem>) {
        headerAdapter.setItems(items)
    }

    override fun showError(messageRes: Int) {
        AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
            .show()
    }

    /**
     * For example, setTint(c) paints the send icon c while it is enabled and blue_grey while it is
     * disabled. It also fills the invitation panel with c.
     */
    override fun setTint(color: Int) {
        val colors = intArrayOf(color, ContextCompat.getColor(context, R.color.blue_grey))
        ImageViewCompat.setImageTintList(sendButton, ColorStateList(colorStates, colors))

        invitationView.setBackgroundColor(color)
    }

    override fun showInput(ime: Boolean) {
        inputGroup.visibility = View.VISIBLE

        if (ime) {
            KeyboardUtils.showKeyboard(input)
        }
    }

    override fun hideInput() {
        input.clearFocus()
        inputGroup.visibility = View.GONE

        KeyboardUtils.hideKeyboard(input)
    }

    override fun clearInput() {
        input.setText("")
    }

    override fun showInvitation() {
        invitationView.visibility = View.VISIBLE
    }

    override fun hideInvitation() {
        invitationView.visibility = View.GONE
    }

    override fun setSendButtonEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
    }

    override fun scrollToPosition(position: Int) {
        recycler.scrollToPosition(position)
    }

    override fun smoothScrollToPosition(position: Int) {
        recycler.smoothScrollToPosition(position)
    }

    override fun showAuthorizationAlert() {
        AlertDialog.Builder(context)
            .setMessage(R.string.chat_alert_authorize)
            .setPositiveButton(R.string.auth_enter, DialogInterface.OnClickListener { _, _ ->
                presenter?.onAuthorizeClicked()
            })
            .setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
            .show()
    }

    /**
     * Each call adds a fresh AppBarScrollHandler holding the presenter as it is at this moment. It
     * then collapses the bar, animated when idle is true, and disables dragging it.
     */
    override fun onStateChanged(appBar: AppBarLayout, idle: Boolean) {
        appBar.addOnOffsetChangedListener(AppBarScrollHandler(appBar, presenter))
        appBar.setExpanded(false, idle)
        AppBarLayoutBehavior.setEnabled(appBar, false)
    }

    /**
     * A Handler on the constructing thread's looper that reports full collapse once. It
     * unregisters itself when the message is handled, which happens outside the offset callback.
     */
    private class AppBarScrollHandler(private val appBar: AppBarLayout,
                                      private val presenter: ChatMessagesContract.Presenter?)
        : Handler(Looper.myLooper()), AppBarLayout.OnOffsetChangedListener {

        /**
         * Message 1 is the only one sent, and onOffsetChanged sends it.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                appBar.removeOnOffsetChangedListener(this)
                presenter?.onAppBarCollapsed()
            }
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
            // offset is 0 only when fully collapsed. For example, a range of 200 and an offset of
            // -200 give 0.
            val offset = appBarLayout.totalScrollRange + verticalOffset

            // hasMessages(1) keeps at most one message pending. Repeated callbacks at offset 0
            // before it is handled therefore do not notify the presenter twice.
            if (offset == 0 && !hasMessages(1)) {
                sendEmptyMessage(1)
            }
        }
    }
}
