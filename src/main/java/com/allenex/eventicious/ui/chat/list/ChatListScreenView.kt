/*
 * Android view for the chat list: a themed swipe-refresh layout that inflates the list and the
 * empty-state layout into itself and shows what the presenter pushes. The presenter is attached
 * when the screen appears and detached when it disappears, so setPresenter must be called before
 * that or nothing loads. Items go through a diff data source into a modular adapter whose single
 * module turns clicks into presenter calls. The list and the empty state are swapped by fading one
 * in and hiding the other at once.
 */
package com.allenex.eventicious.ui.chat.list

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.transition.Transition
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import io.reactivex.functions.Consumer
import ru.ptfrussia.R

/**
 * UI component for Chat List screen.
 *
 */
internal class ChatListScreenView(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(
    ContextThemeWrapper(context, R.style.Eventicious_Theme_Content),
    attrs
), ScreenNamed, ChatListContract.ChatListView, Transition.AppearanceListener {
    private val addButton: View
    private val chatsList: RecyclerView
    private val emptyContainer: ConstraintLayout
    /**
     * This is the data source for the RecyclerView adapter below, not the adapter itself; setChats
     * hands items to it.
     */
    private val adapter = DiffDataSource<ModularItem>()

    private var presenter: ChatListContract.ChatListPresenter? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        fitsSystemWindows = true
        id = R.id.chats_view

        // Refreshing is driven by the presenter, not by the swipe gesture
        isEnabled = false
        setColorSchemeResources(R.color.lightish_blue)

        // Inflating with this view as root adds the layout's children to it, so the findViewById
        // calls below must come after.
        View.inflate(this.context, R.layout.v_chats, this)

        chatsList = findViewById(R.id.chats_list_view)
        emptyContainer = findViewById(R.id.chats_empty_container)
        addButton = findViewById(R.id.button_add_chat)

        addButton.setOnClickListener { presenter?.onAddChatClicked() }

        chatsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        chatsList.adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {
            // presenter is read at click time, so clicks before setPresenter are ignored.
            registerModule(ChatItemAdapter(Consumer { presenter?.onChatClicked(it) }))
            setDataSource(adapter)
        }
    }

    override val screenName = "Chat: Contact list"

    /**
     * Set the presenter, that Chat List display depends upon.
     *
     * @param presenter  The presenter.
     */
    fun setPresenter(presenter: ChatListContract.ChatListPresenter) {
        this.presenter = presenter
    }


    override fun onViewAppeared() {
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter?.detachView()
    }

    override fun setChats(items: List<ModularItem>) {
        adapter.setItems(items)
    }

    override fun showChatsList() {
        chatsList.run {
            // Cancelling first stops a running fade, and visibility is switched on only when the
            // new fade starts.
            animate().cancel()
            animate()
                .withStartAction { visibility = View.VISIBLE }
                .alpha(1f)
        }
    }

    /**
     * Alpha is set to 0 at once so that the next show fades in from fully transparent;
     * hideEmptyState works the same way.
     */
    override fun hideChatsList() {
        chatsList.run {
            alpha = 0f
            visibility = View.INVISIBLE
        }
    }

    override fun showEmptyState() {
        emptyContainer.run {
            animate().cancel()
            animate()
                .withStartAction { visibility = View.VISIBLE }
                .alpha(1f)
        }
    }

    override fun hideEmptyState() {
        emptyContainer.run {
            alpha = 0f
            visibility = View.INVISIBLE
        }
    }

    override fun showRefreshing() {
        isRefreshing = false

        // Restart the refresh animation
        isRefreshing = true
    }

    override fun hideRefreshing() {
        isRefreshing = false
    }
}
