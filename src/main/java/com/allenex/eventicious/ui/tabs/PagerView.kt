/*
 * Hosts a toolbar, a TabLayout bound to a ViewPager, and the page views inside that pager. It
 * forwards appearance events, activity results, permission results and toolbar-based top insets to
 * those page views. Pages are looked up by child index, and tab items are looked up by the same
 * position in the TabAdapter. The resumed flag lets page-change events reach pages only while the
 * host itself is shown. The presenter is attached and detached with the window, and setTabs
 * refreshes the adapter, re-selects a tab and re-dispatches appearance when needed.
 */
package com.allenex.eventicious.ui.tabs

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.App
import com.allenex.eventicious.AppAttrs
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.ui.common.LayoutListener
import com.allenex.eventicious.ui.common.menu.CheckableMenuInflater
import com.allenex.eventicious.ui.common.navigation.ActivityHost
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.widget.a.PageChangeListener
import com.allenex.eventicious.ui.common.widget.Toolbar
import com.allenex.eventicious.ui.common.widget.ToolbarBadgePresenter
import com.allenex.eventicious.ui.common.widget.ToolbarView
import com.allenex.eventicious.ui.common.widget.ViewPager
import com.allenex.eventicious.ui.common.widget.getTabOrThrow
import ru.ptfrussia.R

/**
 * The context is wrapped with the theme resolved from the contentTheme attribute, so every view
 * inflated below uses that theme.
 */
class PagerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.pagerViewStyle)
    : ConstraintLayout(
    ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.contentTheme)),
    attrs, defStyleAttr),
    PagerContract.PagerContractView,
    Transition.AppearanceListener,
    ActivityHost.ActivityResultListener,
    ActivityHost.PermissionResultListener {

    private val toolbar: Toolbar
    private val tabLayout: TabLayout
    private val viewPager: ViewPager

    /**
     * Item positions here match tab positions, which the dispatch methods use to pick the item
     * handed to tabListener.
     */
    private val tabAdapter: TabAdapter<TabComponent>
    private val analyticsTracker: Tracker

    private val pageListener = object : PageChangeListener() {

        override fun onPageEntered(position: Int) {
            // Page changes are forwarded only between onViewAppeared and onViewDisappeared.
            if (resumed) dispatchAppeared(position)
        }

        // A page that is left gets the pause dispatch, mirroring onPageEntered.
        override fun onPageLeft(position: Int) {
            if (resumed) dispatchPaused(position)
        }

    }

    /**
     * True between onViewAppeared and onViewDisappeared; it gates pageListener and the re-dispatch
     * at the end of setTabs.
     */
    private var resumed: Boolean = false
    private var presenter: PagerContract.PagerPresenter? = null
    private var tabListener: PagerContract.TabSelectionListener? = null

    init {
        val attributes = AppAttrs.BehaviourStyleables.PagerView

        // Index 0 of the PagerView styleable gives the layout to inflate, falling back to
        // R.layout.v_pager; the TypedArray is recycled once the layout is inflated.
        val a = context.obtainStyledAttributes(attrs, attributes, defStyleAttr, 0)
        val layoutResource = a.getResourceId(0, R.layout.v_pager)
        inflate(getContext(), layoutResource, this)
        a.recycle()

        // The inflated layout must provide the toolbar, tab layout and pager ids looked up below.
        toolbar = findViewById(R.id.pager_view_toolbar)

        // Back navigation goes to the presenter; clicks before setPresenter are ignored.
        this.toolbar.setNavigationOnClickListener { presenter?.onBackClicked() }
        this.toolbar.setNavigationPresenter(ToolbarBadgePresenter(getContext()))
        toolbar.setMenuInflater(CheckableMenuInflater(getContext()))

        tabLayout = findViewById(R.id.pager_view_tab_layout)
        viewPager = findViewById(R.id.pager_view_pager)
        viewPager.addOnPageChangeListener(pageListener)

        viewPager.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {

            // A page added after the toolbar is laid out gets the current toolbar bottom as its
            // top inset at once; while the toolbar bottom is still 0 this is skipped, and the
            // toolbar layout listener covers it later.
            override fun onChildViewAdded(parent: View, child: View) {
                if (toolbar.bottom > 0) {
                    dispatchInsets(0, toolbar.bottom, 0, 0)
                }
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                // Do nothing
            }

        })

        tabAdapter = TabAdapter(viewPager)

        this.tabLayout.setupWithViewPager(this.viewPager)
        // Each toolbar layout pass pushes its new bottom to all pages, e.g. a toolbar ending at
        // 168 px gives every LayoutListener page (0, 168, 0, 0).
        this.toolbar.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    dispatchInsets(0, bottom, 0, 0)
                }
            }
        )

        // The tracker records screen opens for ScreenNamed pages in dispatchAppeared.
        val appComponent = App.fromContext(getContext()).appComponent
        analyticsTracker = appComponent.tracker
    }

    fun setPresenter(presenter: PagerContract.PagerPresenter) {
        this.presenter = presenter
    }

    fun setToolbarMenuPresenter(presenter: ToolbarView.ToolbarCallbacks) {
        this.toolbar.setMenuPresenter(presenter)
    }

    fun setTabListener(tabListener: PagerContract.TabSelectionListener) {
        this.tabListener = tabListener;
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter is only attached while the view is in a window, so setPresenter must run
        // before attachment for the presenter to see this view.
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detach()
    }

    /**
     * Dispatches the appearance to the selected page and enables dispatching on page changes.
     */
    override fun onViewAppeared() {
        // The selected page is told it appeared before resumed is set, and page changes from then
        // on are forwarded by pageListener.
        dispatchAppeared(tabLayout.selectedTabPosition)
        resumed = true
    }

    override fun onViewHidden() {
        // Only the selected page is told it is leaving; resumed is unchanged, so page changes are
        // still forwarded.
        dispatchLeaving(tabLayout.selectedTabPosition)
    }

    /**
     * Dispatches the pause to the selected page and disables dispatching on page changes.
     */
    override fun onViewDisappeared() {
        dispatchPaused(tabLayout.selectedTabPosition)
        resumed = false
    }

    override fun onViewDetached() {
        // Notify every page, not only the selected one
        for (i in 0 until viewPager.childCount) {
            val view = viewPager.getChildAt(i)
            if (view is Transition.AppearanceListener) {
                view.onViewDetached()
            }
        }
    }

    /**
     * previous is read before setItems, because the selection can change once the adapter has new
     * items. Example: with tab 2 selected and resumed, new tabs that leave tab 0 selected pause
     * position 2, then make position 0 appear. Positions are then checked against the new children
     * and items.
     */
    override fun setTabs(tabs: List<TabComponent>) {
        val previous = tabLayout.selectedTabPosition
        tabAdapter.setItems(tabs)

        val current = tabLayout.selectedTabPosition
        for (position in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabOrThrow(position)

            // Tabs that already have a custom view keep it; only the others get a view from their
            // TabComponent, and the tabs list must cover every tab position.
            if (tab.customView == null) {
                tabs[position]
                    .createTabView(context, tab)
                    .findViewById<View?>(R.id.space)
                    ?.apply {
                        // The optional R.id.space view in the tab layout gets a fixed height of
                        // space_6.
                        val params = (layoutParams as ViewGroup.LayoutParams).apply {
                            height = this@PagerView.context.resources.getDimensionPixelSize(R.dimen.space_6)
                        }
                        layoutParams = params
                    }
            }

            if (position == current) {
                tab.select()
            }
        }

        // Ensure that newly created items are correctly handled
        if (resumed) {
            if (previous >= 0) {
                dispatchPaused(previous)
            }
            dispatchAppeared(current)
            // The page listener is told the current page, so its next change reports leaving this
            // page rather than the one from before the reset.
            pageListener.setPreviousPage(current)
        }

        // The first child of the TabLayout is its tab strip; a transparent divider space_18 wide
        // and 1 px tall adds a gap between neighbouring tabs.
        tabLayout[0]
            ?.let {
                if (it is LinearLayout) {
                    it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                    val divider = GradientDrawable().apply {
                        setColor(ContextCompat.getColor(context, R.color.transparent))
                        setSize(resources.getDimensionPixelSize(R.dimen.space_18), 1)
                    }
                    it.dividerDrawable = divider
                }
            }
    }

    override fun showTitle(title: CharSequence) {
        toolbar.setTitle(title)
    }

    override fun hideTitle() {
        toolbar.setTitle(null as CharSequence?)
    }

    override fun showTabs() {
        tabLayout.visibility = VISIBLE
    }

    override fun hideTabs() {
        tabLayout.visibility = GONE
    }

    /**
     *  Sets whether the user can swipe between pages.
     */
    fun setSwipeEnabled(enabled: Boolean) {
        viewPager.setSwipeEnabled(enabled)
    }

    private fun dispatchAppeared(position: Int) {
        // Page views are looked up by child index, so a position beyond the created children is
        // skipped. A negative position, when nothing is selected, dispatches nothing.
        if (position < 0) return
        if (position < viewPager.childCount) {
            val page = viewPager[position]

            if (page is Transition.AppearanceListener) {
                page.onViewAppeared()
            }
            if (page is ScreenNamed) {
                // Pages that carry a screen name report an opened screen every time they appear.
                analyticsTracker.onScreenOpened(page.screenName)
            }
        }
        if (position < tabAdapter.count) {
            // The tab listener is told even when no page view exists yet for that position.
            tabListener?.onTabAppeared(tabAdapter.getItem(position))
        }
    }

    /**
     * Mirrors dispatchAppeared: the page gets onViewHidden and the tab listener gets onTabLeaving.
     */
    private fun dispatchLeaving(position: Int) {
        if (position < 0) return
        if (position < viewPager.childCount) {
            val page = viewPager[position]

            if (page is Transition.AppearanceListener) {
                page.onViewHidden()
            }
        }
        if (position < tabAdapter.count) {
            tabListener?.onTabLeaving(tabAdapter.getItem(position))
        }
    }

    private fun dispatchPaused(position: Int) {
        // The page gets onViewDisappeared and the tab listener gets onTabPaused; setTabs checks
        // previous >= 0 before calling this.
        if (position < viewPager.childCount) {
            val page = viewPager[position]

            if (page is Transition.AppearanceListener) {
                page.onViewDisappeared()
            }
        }
        if (position < tabAdapter.count) {
            tabListener?.onTabPaused(tabAdapter.getItem(position))
        }
    }

    private fun dispatchInsets(left: Int, top: Int, right: Int, bottom: Int) {
        // Every child page, not only the selected one, gets the insets if it implements
        // LayoutListener.
        for (i in 0 until viewPager.childCount) {
            val view = viewPager.getChildAt(i)

            if (view is LayoutListener) {
                view.onLayoutChanged(left, top, right, bottom)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the selected page gets the result; other pages never see it.
        val position = tabLayout.selectedTabPosition

        if (position < viewPager.childCount) {
            val view = viewPager[position]

            if (view is ActivityHost.ActivityResultListener) {
                view.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // As with activity results, only the selected page gets the permission result.
        val position = tabLayout.selectedTabPosition

        if (position < viewPager.childCount) {
            val view = viewPager[position]

            if (view is ActivityHost.PermissionResultListener) {
                view.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

}
