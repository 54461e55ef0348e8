/*
 * Builds a themed screen with an event list under sticky section headers, a search panel, a
 * loading and error overlay, and an app bar. User taps go to a presenter that attachPresenter
 * supplies later. The presenter drives the screen through the contract methods, which fade, slide
 * or show the list, the empty view and the overlay. The two Completable methods swap the content
 * and search panels and set isTransitioning while the swap runs, so event clicks are dropped
 * during it. Search and content visibility survive state saving through SavedState.
 */
package com.allenex.eventicious.ui.events.list

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.FADE_DURATION
import com.allenex.eventicious.ui.common.util.LongTapTouchListener
import com.allenex.eventicious.ui.common.util.animateIn
import com.allenex.eventicious.ui.common.util.fadeIn
import com.allenex.eventicious.ui.common.util.fadeOut
import com.allenex.eventicious.ui.common.util.slideIn
import com.allenex.eventicious.ui.common.util.slideOut
import com.allenex.eventicious.ui.common.validation.Validator
import com.allenex.eventicious.ui.common.view.LoadingView
import com.allenex.eventicious.utils.KeyboardUtils
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.functions.Action
import ru.ptfrussia.R

internal class EventsListView(context: Context, attrs: AttributeSet? = null,
                              defStyle: Int = R.attr.eventsViewStyle)
    : ConstraintLayout(ContextThemeWrapper(context, R.style.Eventicious_Theme_Events),
        attrs, defStyle), Transition.AppearanceListener, Validator,
        EventsListContract.EventsView {

    /**
     * Holds the list items that the ModularAdapter built in init reads from, so showEvents changes
     * the list by setting items here.
     */
    private val adapter = DiffDataSource<ModularItem>()
    private val emptyView: TextView
    private val eventsList: RecyclerView
    private val searchView: EventsSearchView
    private val contentView: View
    private val appBarLayout: AppBarLayout
    private val loadingView: LoadingView

    /**
     * Shared by the sticky header decoration and SpacingDecoration, so updating its headers in
     * showEvents affects both.
     */
    private val stickyHeaders: SectionHeaderAdapter

    /**
     * Null until attachPresenter runs; every callback uses a safe call, so taps before then do
     * nothing.
     */
    private var presenter: EventsListContract.EventsPresenter? = null

    /**
     * True from subscription to completion of a panel swap Completable; while set, event clicks
     * are not forwarded.
     */
    private var isTransitioning = false

    init {
        // Applies styling from the attributes before the layout is inflated into this view.
        context.appComponent.styleApplier().applyStyle(this, attrs, defStyle, 0)

        inflate(getContext(), R.layout.v_events, this)
        emptyView = findViewById(R.id.events_empty_view)
        contentView = findViewById(R.id.content_view)

        eventsList = findViewById(R.id.events_view)
        searchView = findViewById(R.id.events_search)
        appBarLayout = findViewById(R.id.events_appbar_layout)
        val shadowView = findViewById<View>(R.id.events_shadow)

        val ctx = getContext()
        // Looks up an optional drawable by name at runtime. getIdentifier returns 0 when the
        // package has none, and the header image then keeps its layout default.
        val logoResId = ctx.resources.getIdentifier(
                "events_logo",
                "drawable",
                ctx.packageName
        )

        if (logoResId != 0) {
            val logoView: ImageView = findViewById(R.id.events_header_image)
            logoView.setImageResource(logoResId)
        }

        loadingView = findViewById(R.id.events_loading_view)
        // Tapping the loading overlay calls the presenter's onStop.
        loadingView.setOnClickListener {
            presenter?.onStop()
        }

        val refreshButton = findViewById<View>(R.id.events_search_button)
        refreshButton.setOnClickListener {
            presenter?.onRefresh()
        }
        // A long tap on the refresh button opens a popup whose item click sends logs, next to the
        // plain click that refreshes.
        refreshButton.setOnTouchListener(object : LongTapTouchListener() {
            override fun onLongTap(view: View) {
                val popup = PopupMenu(context, view)
                popup.inflate(R.menu.m_send_logs)
                popup.setOnMenuItemClickListener(SendLogsMenuListener(context))
                popup.show()
            }
        })

        val messagesBackView = findViewById<View>(R.id.events_search_back)
        messagesBackView.setOnClickListener {
            presenter?.onDestroy()
        }

        // Add to RecyclerView
        val adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>()
        adapter.registerModule(object : EventItems.EventItemAdapter() {
            override fun onItemClick(item: EventItems.EventItem, position: Int) {
                // Clicks that arrive during a panel swap are dropped, not forwarded.
                if (isTransitioning) {
                    return
                }

                presenter?.onEventClick(item)
            }
        })

        // this.adapter is the DiffDataSource field, not the local ModularAdapter of the same name.
        adapter.setDataSource(this.adapter)

        stickyHeaders = SectionHeaderAdapter()
        val headerDecoration = StickyHeaderDecoration(stickyHeaders)

        // When the shadow view's CoordinatorLayout behavior implements the position listener, it
        // receives sticky header positions from the decoration.
        val lp = shadowView.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior
        if (behavior is StickyHeaderAdapter.StickyHeaderPositionListener) {
            headerDecoration.setPositionListener(behavior)
        }

        // Both decorations read stickyHeaders and are added before the adapter is set.
        eventsList.addItemDecoration(headerDecoration)
        eventsList.addItemDecoration(SpacingDecoration(stickyHeaders))
        eventsList.adapter = adapter

        // Add initial state
        showProgress()
    }

    override fun onViewAppeared() {
        // Attaches this view to the presenter once the appearance callback fires.
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        // The disappearance callback forwards to the presenter's onStart.
        presenter?.onStart()
    }

    fun attachPresenter(presenter: EventsListContract.EventsPresenter, searchPresenter: EventsSearchContract.SearchPresenter) {
        this.presenter = presenter
        searchView.setPresenter(searchPresenter)
    }

    override fun showEvents(items: EventListSections) {
        // Headers are updated before the items so the decorations see the new sections. Once the
        // items are applied, the decorations are invalidated to recompute their offsets. The list
        // is animated in after its next layout only if it is not already visible.
        stickyHeaders.updateHeaders(items.headers)

        adapter.setItems(items.items) {
            eventsList.invalidateItemDecorations()
            eventsList.doOnLayout {
                if (eventsList.visibility != VISIBLE) {
                    it.animateIn(200L)
                }
            }
        }
    }

    override fun showEmptyState() {
        // Fades the list out. The empty view is faded in by hideEmptyState and faded out by
        // showRetry.
        eventsList.fadeOut(FADE_DURATION)
    }

    override fun hideEmptyState() {
        emptyView.fadeIn(FADE_DURATION)
    }

    override fun showRetry() {
        emptyView.fadeOut(FADE_DURATION)
    }

    override fun hideRetry() {
        // Hides the overlay and clears its error state.
        loadingView.visibility = INVISIBLE
        loadingView.hideError()
    }

    override fun showProgress() {
        loadingView.visibility = VISIBLE
        loadingView.showLoading()
    }

    override fun hideProgress() {
        loadingView.visibility = INVISIBLE
        loadingView.hideLoading()
    }

    override fun setScrollOffset(offset: Int) {
        // offset goes to TextView.setText(Int), so it is used as a string resource id for the
        // overlay description. The overlay then shows its error state.
        loadingView.findViewById<TextView>(R.id.loading_description).setText(offset)
        loadingView.visibility = VISIBLE
        loadingView.showError()
    }

    override fun isValid(): Boolean {
        // Returns false while the search panel is not visible. When it is visible, it calls the
        // presenter's onDestroy and returns true.
        val isSearchVisible = searchView.visibility == VISIBLE
        if (!isSearchVisible) {
            return false
        }

        presenter?.onDestroy()
        return true
    }

    override fun onSaveInstanceState(): Parcelable {
        // Saves only the two panel visibilities; list items are not stored here.
        val saveState = SavedState(super.onSaveInstanceState())
        saveState.searchVisibility = searchView.visibility
        saveState.contentVisibility = contentView.visibility
        return saveState
    }

    override fun onRestoreInstanceState(savedState: Parcelable) {
        // The cast expects the SavedState produced by onSaveInstanceState above.
        val state = savedState as SavedState
        super.onRestoreInstanceState(state.superState)
        searchView.visibility = state.searchVisibility
        contentView.visibility = state.contentVisibility
        eventsList.visibility = VISIBLE // always visible

        // Reopen the keyboard for the restored search after the next layout
        if (state.searchVisibility == VISIBLE) {
            // Focus and keyboard wait for the next layout because the restored search panel may
            // not be laid out yet.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int,
                                            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first so focus and keyboard are requested once, not on every later
                    // layout.
                    view.removeOnLayoutChangeListener(this)

                    searchView.requestFocus()
                    val focusedView = searchView.findFocus()
                    KeyboardUtils.showKeyboard(focusedView)
                }
            })
        }
    }

    override fun getRefreshEvents(): Completable {
        // Runs the content slide-out and the search slide-in together. Focus and the keyboard go
        // to the search view when its slide-in completes. isTransitioning is set on subscribe and
        // cleared on completion.
        return Completable
                .mergeArray(contentView.slideOut(),
                        searchView.slideIn().doOnComplete(Action {
                            searchView.requestFocus()
                            val focusedView = searchView.findFocus()
                            KeyboardUtils.showKeyboard(focusedView)
                        }))
                .doOnSubscribe {
                    isTransitioning = true
                }
                .doOnComplete(Action {
                    isTransitioning = false
                })
    }

    override fun getLoadMore(): Completable {
        // The keyboard hide is the first merged source, so it runs at subscription before the
        // slides start. The search panel then slides out while the content slides in.
        return Completable
                .mergeArray(
                        Completable.fromAction {
                            // Hide keyboard
                            val focusedView = searchView.findFocus()
                            KeyboardUtils.hideKeyboard(focusedView)
                        },
                        searchView.slideOut(),
                        contentView.slideIn()
                )
                .doOnSubscribe {
                    isTransitioning = true
                }
                .doOnComplete(Action {
                    isTransitioning = false
                })
    }

    override fun showLoadError() {
        // Only expands the app bar; no other view changes.
        appBarLayout.setExpanded(true)
    }

    /**
     * Writes the two visibility ints after the superclass state. The Parcel constructor must read
     * them in the same order writeToParcel writes them.
     */
    private class SavedState : BaseSavedState {
        internal var searchVisibility: Int = 0
        internal var contentVisibility: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            searchVisibility = source.readInt()
            contentVisibility = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(searchVisibility)
            dest.writeInt(contentVisibility)
        }

        /**
         * Named CREATOR so Android can find it when unparcelling this state.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {

            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
