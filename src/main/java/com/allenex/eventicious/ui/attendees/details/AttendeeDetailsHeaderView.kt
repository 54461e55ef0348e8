/*
 * A themed header for the attendee details screen that shows the photo, the joined first and last
 * name and an authorization indicator, and hosts the TabLayout. setData fills these parts and
 * routes photo clicks to a listener that can be set separately. setTabs rebuilds the tab strip
 * from a list of TabComponent. setViewShifter ties tab selection to the shifter's adapter by
 * position and fades the strip in after a shift. The tab-selection listeners are shared, so the
 * order of setViewShifter and setTabSelectionListener decides which listeners stay attached.
 */
package com.allenex.eventicious.ui.attendees.details

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.common.behaviour.ScrollFlagsTarget
import com.allenex.eventicious.ui.common.util.ImageLoadCallback
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.ui.common.widget.ViewShifter
import com.allenex.eventicious.ui.common.widget.a.TabSelectedAdapter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.squareup.picasso.Picasso
import ru.ptfrussia.R

/**
 * The superclass gets a ContextThemeWrapper built from the theme resource resolved for
 * contactDetailsHeaderTheme, so views inflated through this.context use that theme.
 */
class AttendeeDetailsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    ContextThemeWrapper(
        context,
        ThemeAttributes.resolveResourceId(context, R.attr.contactDetailsHeaderTheme)),
    attrs,
    defStyleAttr
), ScrollFlagsTarget, AttendeeDetailsContract.HeaderView {

    private val photoView: ImageView
    private val nameView: TextView
    private val authIndicator: View

    val tabLayout: TabLayout

    /**
     * Called with the full name and the photo key; while it is null, photo clicks do nothing.
     */
    private var photoClickListener: ((String, String) -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflates with this.context, the themed wrapper, not the constructor argument, so the
        // header theme reaches the child views.
        ConstraintLayout.inflate(this.context, R.layout.v_contact_header, this)

        photoView = findViewById(R.id.contact_header_photo)
        nameView = findViewById(R.id.contact_header_name)
        authIndicator = findViewById(R.id.contact_header_auth_indicator)
        tabLayout = findViewById(R.id.contact_header_tab_layout)
    }

    fun setData(data: AttendeeDetailsContract.HeaderData) {
        val fullName = joinNames(data.firstName, data.lastName)
        setImage(data.photoUrl)
        setName(fullName)
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not move when
        // authorization changes.
        authIndicator.visibility = if (data.isAuthorized) View.VISIBLE else View.INVISIBLE
        if (!data.photoKey.isNullOrEmpty()) {
            photoView.setOnClickListener {
                // The listener is read when the click happens, so setOnPhotoClickListener may be
                // called before or after setData.
                photoClickListener?.invoke(fullName, data.photoKey!!)
            }
        }
    }

    fun setOnPhotoClickListener(listener: ((String, String) -> Unit)?) {
        photoClickListener = listener
    }

    fun setName(name: String?) {
        nameView.text = name
    }

    fun setImage(photoUrl: String?) {
        // Cancels any pending load into photoView first, so an earlier, slower request cannot
        // replace the image for the new URL.
        Picasso.get().cancelRequest(photoView)
        if (photoUrl.isNullOrEmpty()) {
            photoView.setImageResource(R.drawable.avatar)
            ViewAnimations.fadeIn(photoView)
        }
        else {
            // On a failed load the avatar drawable is shown; fit() scales the image to the view's
            // measured size and centerCrop fills it.
            val creator = Picasso.get().load(photoUrl).error(R.drawable.avatar).fit().centerCrop()
            creator.noFade().into(photoView, ImageLoadCallback(photoView))
        }
    }

    override fun setViewShifter(viewShifter: ViewShifter) {
        viewShifter.addShiftListener(object : ViewShifter.OnShiftListener {
            override fun onShifted() {
                tabLayout.run {
                    // The strip is animated in only when there is a real choice of tabs; with one
                    // or zero tabs its alpha is just set back to 1.
                    if (tabCount > 1) {
                        ViewAnimations.fadeIn(this)
                    }
                    else {
                        alpha = 1f
                    }
                }
            }
        })
        // Keep this order in mind: setTabSelectionListener clears every tab listener, including
        // this one, so calling it after setViewShifter cuts the link to the shifter.
        tabLayout.addOnTabSelectedListener(ShifterTabListener(viewShifter))
    }

    override fun setTabs(tabs: List<TabComponent>, selectedTabIndex: Int) {
        tabLayout.removeAllTabs()

        // All tabs were just removed, so tabCount is 0 and this equals tabs.size; for example, 3
        // components give 3 fresh tabs.
        val missingTabsCount = tabs.size - tabLayout.tabCount
        if (missingTabsCount > 0) {
            repeat(missingTabsCount) {
                tabLayout.addTab(tabLayout.newTab())
            }
        }

        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue

            // Check if the tab has a custom view or create a new one
            val view = tab.customView ?: tabs[i].createTabView(context, tab)
            (view.parent as ViewGroup).clipChildren = false

            // If selectedTabIndex is outside 0 until tabCount, no tab is selected explicitly here.
            if (i == selectedTabIndex) {
                tab.select()
            }
        }
    }

    fun hideTabs() {
        tabLayout.visibility = View.GONE
    }

    fun showTabs() {
        tabLayout.visibility = View.VISIBLE
    }

    fun setTabSelectionListener(listener: TabSelectedAdapter) {
        // Clearing first leaves only the given listener, which also drops the ShifterTabListener
        // added by setViewShifter.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(listener)
    }

    /**
     * Passes the selected tab's position to the shifter adapter; if the shifter has no adapter,
     * the selection is ignored.
     */
    private class ShifterTabListener internal constructor(
        private val viewShifter: ViewShifter) : TabSelectedAdapter() {

        override fun onTabSelected(tab: TabLayout.Tab) {
            viewShifter.adapter?.selectItem(tab.position)
        }
    }
}
