/*
 * Shows the attendees list with a fast scroller and an empty-state placeholder, and leaves data
 * loading and adapter binding to a presenter. The host calls setContentView first, then
 * setPresenter and setAnimator. Attaching and detaching connect the presenter and the scroll
 * listener. Transition callbacks bind the adapter when the view appears and clear it when it
 * detaches, and the presenter calls back into setAdapter, showEmptyState and showList.
 * contentShown survives state saving through SavedState, and viewAppeared decides whether the fast
 * scroller may be shown.
 */
package com.allenex.eventicious.ui.attendees.list.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.attendees.list.common.Attendees.AttendeesPresenter
import com.allenex.eventicious.ui.attendees.list.common.Attendees.AttendeesView
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.view.PlaceholderView
import com.allenex.eventicious.ui.common.widget.FastScrollerIndicator
import com.allenex.eventicious.ui.common.widget.RecyclerView
import com.allenex.eventicious.util.NoOpListeners
import ru.ptfrussia.R

/**
 * The layout is built in a context wrapped with the theme resolved from contentTheme, so inflated
 * children pick up that theme.
 */
class AttendeesListView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.contentTheme)), attrs, defStyle), ScreenNamed, AttendeesView, Transition.AppearanceListener {

    /**
     * Looked up by a tag string from resources rather than by id in setContentView.
     */
    private lateinit var contactsView: RecyclerView
    private lateinit var placeholderView: PlaceholderView
    private lateinit var fastScroller: xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller
    private lateinit var fastScrollerIndicator: FastScrollerIndicator
    private lateinit var fastScrollerLayout: ViewGroup
    /**
     * Every use is null-safe, so presenter calls made before setPresenter are skipped.
     */
    private var presenter: AttendeesPresenter? = null
    /**
     * Becomes true after the first appearance has run the animator and bound the adapter, or when
     * restored as true from saved state.
     */
    private var contentShown = false
    private var animator: ((View) -> Unit)? = null
    /**
     * True between onViewAppeared and onViewDisappeared, and checked by updateFastScroller.
     */
    private var viewAppeared = false

    /**
     * Falls back to an empty string when no presenter is set.
     */
    override val screenName: String
        get() = presenter?.title ?: ""

    init {
        fitsSystemWindows = true
    }

    /**
     * Must run before the view is attached or gets any callback, because those read the lateinit
     * fields assigned here and would throw UninitializedPropertyAccessException otherwise.
     */
    fun setContentView(resId: Int) {
        inflate(context, resId, this)

        contactsView = findViewWithTag(resources.getString(R.string.content_list_tag))
        placeholderView = findViewById(R.id.contacts_placeholder)

        fastScroller = findViewById(R.id.contacts_fast_scroller)
        fastScrollerIndicator = findViewById(R.id.contacts_fast_scroller_indicator)
        fastScrollerLayout = findViewById(R.id.contacts_fast_scroller_layout)

        // Makes scrollToPosition put the item at the top edge instead of just scrolling it into
        // view.
        contactsView.layoutManager = TopAlignedLayoutManager(context)

        fastScroller.apply {
            setRecyclerView(contactsView)
            setSectionIndicator(fastScrollerIndicator)
        }

        // Every relayout of the list, such as a change in item count, re-checks whether the
        // scroller is needed.
        contactsView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                updateFastScroller()
            }
        })
    }

    fun setAnimator(animator: (View) -> Unit) {
        this.animator = animator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Added here and removed in onDetachedFromWindow, so each attach adds the listener exactly
        // once.
        contactsView.addOnScrollListener(fastScroller.onScrollListener)
        presenter?.attachView(this)

        // The view stays hidden until content has been shown; a restored state with contentShown
        // true makes it visible again.
        if (!contentShown) {
            visibility = View.INVISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        contactsView.removeOnScrollListener(fastScroller.onScrollListener)
        presenter?.detachView()
    }

    override fun onViewAppeared() {
        presenter?.observeAlerts()

        viewAppeared = true

        // On the first appearance, the animator, the binding and the flag are posted to run after
        // the current message finishes.
        if (!contentShown) {
            post {
                animator?.invoke(this)
                presenter?.bindAdapter()
                contentShown = true
            }
        } else if (contactsView.adapter == null) {
            presenter?.bindAdapter()
        }

        updateFastScroller()
    }

    /**
     * The adapter is dropped here and bound again on the next onViewAppeared.
     */
    override fun onViewDetached() {
        contactsView.adapter = null
    }

    override fun onViewDisappeared() {
        viewAppeared = false
        hideFastScroller()
    }

    fun setPresenter(presenter: AttendeesPresenter) {
        this.presenter = presenter
    }

    override fun setPlaceholder(placeholder: PlaceholderView.Builder) {
        placeholderView.setTitle(placeholder.titleRes)
        placeholderView.setDescription(placeholder.descriptionRes)
        placeholderView.setIcon(placeholder.iconRes)
    }

    /**
     * An adapter is set only when none is bound yet, or when clearing. For example, passing
     * adapter B while A is bound is ignored, while passing null clears A.
     */
    override fun setAdapter(adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>?) {
        if (contactsView.adapter == null || adapter == null) {
            contactsView.adapter = adapter
        }
    }

    /**
     * The scroller is hidden in the empty state. Cancelling first stops a running fade-out from
     * showList, whose end action would otherwise set the placeholder to GONE after this.
     */
    override fun showEmptyState() {
        fastScroller.visibility = View.INVISIBLE
        fastScrollerIndicator.visibility = View.INVISIBLE

        placeholderView.animate().cancel()
        placeholderView.animate()
                .withStartAction { placeholderView.visibility = View.VISIBLE }
                .alpha(1f)
    }

    override fun showList() {
        // Cancelling stops a pending fade-in, and the placeholder is set to GONE only once its
        // fade to alpha 0 finishes.
        placeholderView.animate().cancel()
        placeholderView.animate()
                .withEndAction { placeholderView.visibility = View.GONE }
                .alpha(0f)

        // The animator runs on the list only when the list is fully transparent.
        if (contactsView.alpha == 0f) {
            animator?.invoke(contactsView)
        }

        fastScroller.visibility = View.VISIBLE
        fastScrollerIndicator.visibility = View.VISIBLE
    }

    override fun hidePlaceholder() {
        contactsView.restoreLayoutState()
    }

    /**
     * The positive button forwards to the presenter, and the negative button only closes the
     * dialog.
     */
    override fun showAlert() {
        val builder = AlertDialog.Builder(context)
        builder.apply {
            setTitle(R.string.meetings_intervals_settings)
            setMessage(R.string.meetings_alert_configure_intervals)
            setPositiveButton(R.string.meetings_date_select) { _, _ -> presenter?.onIntervalsClicked() }
            setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
            show()
        }
    }

    /**
     * Only contentShown is stored on top of the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val savedState = SavedState(super.onSaveInstanceState())
        savedState.contentShown = contentShown

        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)

            contentShown = state.contentShown

            // When the restored state says content was shown, the view becomes visible and binds
            // at once without running the animator.
            if (contentShown) {
                visibility = View.VISIBLE
                presenter?.bindAdapter()
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    // Hides the fast scroller when the whole list fits on screen.
    private fun updateFastScroller() {
        // Layout changes fire before the view appears, and onViewDisappeared hides the scroller, so
        // nothing is shown until onViewAppeared has run.
        if (!viewAppeared) return

        // The cast holds because setContentView installs a TopAlignedLayoutManager.
        val layoutManager = contactsView.layoutManager as LinearLayoutManager
        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()

        // NO_POSITION means no item is laid out, so the scroller is left as it is.
        if (firstItemPosition == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
            return
        }

        val adapter = contactsView.adapter
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // With 20 items, a first visible position of 0 and a last of 19 means everything fits, so
        // the scroller is hidden. A last visible position of 12 shows it.
        if (firstItemPosition == 0 && adapter != null && lastVisibleItemPosition == adapter.itemCount - 1) {
            hideFastScroller()
        } else {
            showFastScroller()
        }
    }

    private fun hideFastScroller() {
        // Fades the whole scroller layout over 100 ms.
        ViewAnimations.fadeOut(fastScrollerLayout, 100, null)
    }

    private fun showFastScroller() {
        ViewAnimations.fadeIn(fastScrollerLayout, 100, null)
    }

    /**
     * Writes contentShown as 1 or 0 after the superclass state, and the Parcel constructor reads
     * it back in the same order.
     */
    private class SavedState : View.BaseSavedState {
        var contentShown: Boolean = false

        constructor(superState: Parcelable?) : super(superState)

        constructor(parcelIn: Parcel) : super(parcelIn) {
            contentShown = parcelIn.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (contentShown) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Scrolls so that the requested item is placed at the top edge.
    private class TopAlignedLayoutManager(context: Context) : LinearLayoutManager(context) {

        /**
         * An offset of 0 aligns the item's start with the list's top.
         */
        override fun scrollToPosition(position: Int) {
            scrollToPositionWithOffset(position, 0)
        }
    }
}
