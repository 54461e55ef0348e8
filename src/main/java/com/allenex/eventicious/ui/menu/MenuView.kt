/*
 * An Android view that shows the menu as a RecyclerView grid under a toolbar, themed through the
 * menuTheme attribute. The constructor registers one adapter module per item kind. Component and
 * application items go to the presenter's selectItem, while menu entries, images and the logo open
 * URLs, and a long press on a menu entry offers to send logs. The presenter is attached on window
 * attach and on appearance, and detached on window detach and when hidden. showItems resizes the
 * grid to the span count it receives and passes the adapter a callback that asks the presenter to
 * refresh the toolbar state.
 */
package com.allenex.eventicious.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.services.LogReporter
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.list.decoration.SpacingItemDecoration
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.widget.FrameLayout
import com.allenex.eventicious.ui.menu.branding.EventiciousLogos
import com.allenex.eventicious.ui.menu.branding.ImageItems
import com.allenex.eventicious.ui.menu.branding.MenuEntries
import com.allenex.eventicious.ui.menu.divider.DividerItems
import com.allenex.eventicious.ui.menu.items.MenuApplicationItem
import com.allenex.eventicious.ui.menu.items.MenuApplicationItemAdapter
import com.allenex.eventicious.ui.menu.items.MenuComponentItem
import com.allenex.eventicious.ui.menu.items.MenuComponentItemAdapter
import com.allenex.eventicious.ui.menu.items.MenuItem2
import com.allenex.eventicious.util.openUrl
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * The menu view.
 */
class MenuView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.menuTheme)),
    attrs,
    defStyleAttr
), ScreenNamed, Transition.AppearanceListener, MenuContract.MenuView {

    override val screenName: String = "Menu"

    /**
     * Must be set before the view attaches or appears. Every call goes through ?., so with no
     * presenter, clicks and lifecycle events do nothing.
     */
    var presenter: MenuContract.MenuPresenter? = null

    private val toolbar: Toolbar
    private val recyclerView: RecyclerView
    private val layoutManager: MenuLayoutManager
    private val adapter: MenuAdapter

    /**
     * The selection is kept in the adapter. Assigning null clears it rather than storing null.
     */
    override var selectedItem: MenuItem2?
        get() = adapter.selectedMenuItem
        set(item) = if (item != null) {
            adapter.selectItem(item)
        } else {
            adapter.clearSelection()
        }

    init {
        inflate(getContext(), R.layout.v_menu, this)

        toolbar = findViewById(R.id.menu_toolbar)
        toolbar.setNavigationOnClickListener { presenter?.onNavigationClick() }

        recyclerView = findViewById(R.id.menu_view)

        val offset = resources.getDimensionPixelOffset(R.dimen.menu_component_item_margin)

        recyclerView.addItemDecoration(SpacingItemDecoration(offset))

        // The span lookup and the adapter share this one data source, so span sizes are computed
        // from the same items the adapter displays.
        val builder = DiffDataSource<ModularItem>()

        layoutManager = MenuLayoutManager(getContext())
        // Component and application items take one cell, and every other item spans the full row.
        // With a span count of 3, each component item takes 1 cell and any other item takes all 3.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = when (builder.getItem(position)) {
                is MenuApplicationItem, is MenuComponentItem -> 1
                else -> layoutManager.spanCount
            }
        }

        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setItemAnimator(null)

        adapter = MenuAdapter(builder)
        adapter.setDataSource(builder)
        adapter.registerModule(DividerItems.DividerAdapter())
        adapter.registerModule(object : MenuEntries.MenuEntryAdapter() {
            override fun onItemClicked(item: MenuEntries.MenuEntryItem, position: Int) {
                // Menu entries open their own target URL, while the logo module below always opens
                // the link_eventicious string resource.
                context.openUrl(item.targetUrl)
            }

            // Shows a popup inflated from m_send_logs. A click on any of its items sends the logs
            // and reports the click as handled.
            override fun onItemLongClick(view: View) {
                PopupMenu(context, view).apply {
                    inflate(R.menu.m_send_logs)
                    setOnMenuItemClickListener {
                        LogReporter.sendLogs(context)
                        return@setOnMenuItemClickListener true
                    }
                    show()
                }

            }
        })
        adapter.registerModule(object : ImageItems.ImageAdapter() {
            override fun onItemClicked(item: ImageItems.ImageItem, position: Int) {
                context.openUrl(item.url)
            }
        })
        adapter.registerModule(object : EventiciousLogos.EventiciousLogoAdapter() {
            override fun onItemClicked(item: EventiciousLogos.EventiciousLogoItem, position: Int) {
                context.openUrl(resources.getString(R.string.link_eventicious))
            }
        })
        adapter.registerModule(object : MenuComponentItemAdapter() {
            override fun onItemClicked(item: MenuComponentItem, position: Int) {
                presenter?.selectItem(item)
            }
        })
        adapter.registerModule(object : MenuApplicationItemAdapter() {
            override fun onItemClicked(item: MenuApplicationItem, position: Int) {
                presenter?.selectItem(item)
            }
        })

        recyclerView.setAdapter(adapter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The presenter clears its subscriptions on every attachView, so attaching here and again
        // in onViewAppeared does not duplicate the list subscription.
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter?.detachView()
    }

    override fun onViewAppeared() {
        presenter?.attachView(this)
        // attachView runs before onViewAppeared, so the item subscription exists before the
        // menu-shown event is tracked.
        presenter?.onViewAppeared()
    }

    override fun onViewHidden() {
        presenter?.detachView()
    }

    /**
     * spanCount is the number of component items counted by the presenter.
     */
    override fun showItems(items: List<ModularItem>, spanCount: Int) {
        layoutManager.updateSpanCount(spanCount)

        recyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
            // Uses the computed column width when it is positive. A result of 0 or less falls back
            // to MATCH_PARENT, so the list is never sized to zero width.
            width = layoutManager.computeColumnWidth().takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
        }

        // The callback passed with the items asks the presenter to show or hide the toolbar based
        // on the selection.
        adapter.setItems(items) { presenter?.updateViewState() }
    }

    override fun showToolbar() {
        ViewAnimations.fadeIn(toolbar)
    }

    override fun hideToolbar() {
        ViewAnimations.fadeOut(toolbar)
    }

}
