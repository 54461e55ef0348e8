/*
 * Custom vertical layout for one attendee. It has a toolbar with a checkable favorite item, a
 * header with photo, name and tabs, and a ViewShifter that shows the content of the selected tab.
 * User actions go to the presenter, such as toggling the favorite, tapping the photo or picking a
 * tab. The presenter pushes the header, tabs, favorite state and messages back through the View
 * contract. The presenter is attached once the appearance transition reports the view has
 * appeared, and detached when the view leaves the window.
 */
package com.allenex.eventicious.ui.attendees.details

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.common.behaviour.AppBarStateListener
import com.allenex.eventicious.ui.common.behaviour.TabLayoutOffsetListener
import com.allenex.eventicious.ui.common.behaviour.ToolbarOffsetListener
import com.allenex.eventicious.ui.common.menu.CheckableMenuInflater
import com.allenex.eventicious.ui.common.options.OptionsContract
import com.allenex.eventicious.ui.common.options.OptionsMenuView
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.util.ViewUtils
import com.allenex.eventicious.ui.common.widget.ShifterAdapter
import com.allenex.eventicious.ui.common.widget.Toolbar
import com.allenex.eventicious.ui.common.widget.ToolbarBadgePresenter
import com.allenex.eventicious.ui.common.widget.ViewShifter
import com.allenex.eventicious.ui.common.widget.a.TabSelectedAdapter
import io.reactivex.disposables.CompositeDisposable
import ru.ptfrussia.R

/**
 * The given context is wrapped in the contact-details theme, so views inflated through
 * getContext() take that style.
 */
internal class AttendeeDetailsView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(ContextThemeWrapper(context, R.style.Eventicious_Theme_Contact_Details), attrs, defStyleAttr),
		AttendeeDetailsContract.View, Transition.AppearanceListener {

    /**
     * Its checked state is the favorite flag shown to the user.
     */
    private val favoriteItem: MenuItem
    private val titleView: TextView
    private val headerView: AttendeeDetailsHeaderView
    private val headerShadow: View

    private val optionsMenuView: OptionsMenuView

    private val viewShifter: ViewShifter
    private val tabPager: ShifterAdapter<AttendeeDetailsTab>

    private val appBarLayout: AppBarLayout

    private val disposables = CompositeDisposable()

    /**
     * Selections coming from the header's tab layout pass expanded=true. Selections made inside
     * showTabs pass false.
     */
    private val tabSelectionListener = object : TabSelectedAdapter() {

        override fun onTabSelected(tab: TabLayout.Tab) {

            selectTab(tab.position, true)
        }
    }

    /**
     * Stays null until setPresenter is called. Every use is a safe call, so events that arrive
     * before then are dropped.
     */
    private var presenter: AttendeeDetailsContract.Presenter? = null

    init {

        orientation = LinearLayout.VERTICAL
        fitsSystemWindows = true

        inflate(getContext(), R.layout.v_attendee, this)

        val toolbar = findViewById<Toolbar>(R.id.contact_toolbar)
        toolbar.setNavigationPresenter(ToolbarBadgePresenter(getContext()))
        toolbar.setMenuInflater(CheckableMenuInflater(getContext()))

        toolbar.inflateMenu(R.menu.m_favorite)

        favoriteItem = toolbar.getMenu().findItem(R.id.menu_favorite)
        toolbar.setOnMenuItemClickListener { item -> toggleFavorite(item) }

        titleView = toolbar.findViewById(R.id.contact_toolbar_title)

        headerView = findViewById(R.id.contact_header)
        val headerNameView = headerView.findViewById<View>(R.id.contact_header_name)

        headerShadow = findViewById(R.id.contact_header_shadow)
        // The shadow stays disabled until the shifter reports a shift. It then fades in and is
        // enabled when the fade ends.
        headerShadow.setEnabled(false)

        optionsMenuView = headerView.findViewById(R.id.contact_more_options_button)

        viewShifter = findViewById(R.id.contact_view_shifter)
        viewShifter.addShiftListener(object : ViewShifter.OnShiftListener {

            override fun onShifted() {

                ViewAnimations.fadeIn(headerShadow, Runnable { headerShadow.isEnabled = true })
            }
        })
        tabPager = ShifterAdapter(viewShifter)

        headerView.setViewShifter(viewShifter)
        headerView.setOnPhotoClickListener { title, photo -> presenter?.onPhotoClick(title, photo) }

        appBarLayout = findViewById(R.id.contact_appbar_layout)
        appBarLayout.addOnOffsetChangedListener(ToolbarOffsetListener(toolbar, titleView, headerNameView))
        appBarLayout.addOnOffsetChangedListener(TabLayoutOffsetListener(headerView.tabLayout))

        // On API 21 and above, the app bar's outline and state-list animator are cleared, so it
        // draws no elevation shadow of its own.
        if (Build.VERSION.SDK_INT >= 21) {

            appBarLayout.outlineProvider = null
            appBarLayout.stateListAnimator = null
        }
    }

    /**
     * Reads the adapter's selected item, so a tab must already have been selected through
     * showTabs.
     */
    override fun getCurrentTab(): AttendeeDetailsTab.Type {
        return tabPager.selectedItem.type
    }

    fun setName(name: String?): Unit {
        titleView.text = name
        headerView.setName(name)
    }

    /**
     * Makes the header scroll with the content, then collapses the app bar at once without
     * animation.
     */
    fun collapse() {

        headerView.applyScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
        appBarLayout.setExpanded(false, false)
    }

    fun setPresenter(presenter: AttendeeDetailsContract.Presenter) {
        this.presenter = presenter
    }

    fun setOptionsMenuPresenter(presenter: OptionsContract.OptionsPresenter) {
        optionsMenuView.setPresenter(presenter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        headerView.tabLayout.requestLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The presenter is detached only here. onViewDisappeared just clears subscriptions and
        // notifies the shifter.
        presenter?.detach()
    }

    override fun onViewAppeared() {

        // The presenter begins pushing data only after the appearance transition reports that the
        // view is visible.
        presenter?.attach(this)
        // The window transition subscription is kept here and cleared on the next onViewDisappeared.
        ViewUtils.windowTransition(this).subscribe().let(disposables::add)
    }

    override fun onViewDisappeared() {

        viewShifter.onViewDisappeared()
        disposables.clear()
    }

    override fun onViewDetached() {
        viewShifter.onViewDetached()
    }

    override fun showHeader(header: AttendeeDetailsContract.Header) {

        titleView.text = joinNames(header.firstName, header.lastName)
        headerView.setData(header)
    }

    override fun setFavorite(favorite: Boolean) {

        // Writes only when the value changes, so repeated presenter updates leave the item
        // untouched.
        if (favoriteItem.isChecked != favorite) {

            favoriteItem.isChecked = favorite
        }
    }

    override fun showTabs(tabs: List<AttendeeDetailsTab>, index: Int) {

        var idx = index
        tabPager.setItems(tabs)
        // With a single tab, the tab strip is hidden and the header scroll flags are set to 0, so
        // the app bar stays fixed.
        if (tabs.size == 1) {

            headerView.hideTabs()
            selectTab(0, false)
            headerView.applyScrollFlags(0)
        } else {

            // An existing selection (any index other than -1) overrides the requested index. For
            // example, a call with index 0 while tab 2 is selected keeps tab 2 after a refresh.
            val prevIdx = tabPager.selectedIndex
            if (prevIdx != -1) {

                idx = prevIdx
            }

            headerView.setTabs(tabs, idx)
            headerView.setTabSelectionListener(tabSelectionListener)
            headerView.applyScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
            headerView.showTabs()
            selectTab(idx, false)
        }
    }

	override fun showMessage(@StringRes messageRes: Int) {

        // Back presses and outside taps can't dismiss the dialog. Only the OK button closes it,
        // and its listener does nothing.
        AlertDialog.Builder(context).setMessage(messageRes).setPositiveButton(R.string.common_ok, EmptyClickListener).setCancelable(false).show()
    }

    private fun selectTab(index: Int, expanded: Boolean) {

        // The adapter is updated first, so that selectedItem below reports the type of the newly
        // chosen tab.
        tabPager.selectItem(index)

        // If the shifter's current view reacts to app-bar state, it is told whether the bar counts
        // as expanded.
        val child = viewShifter.view as? AppBarStateListener
        child?.onStateChanged(appBarLayout, expanded)

        presenter?.onTabSelected(tabPager.selectedItem.type)
    }

    private fun toggleFavorite(item: MenuItem): Boolean {

        // Only the favorite item is handled here. Returning false leaves other menu items to
        // default handling.
        if (item === favoriteItem) {

            // The check mark flips locally before the presenter receives the new value.
            item.isChecked = !item.isChecked
            presenter?.onFavoriteChanged(item.isChecked)

            return true
        }

        return false
    }
}
