/*
 * Builds the schedule screen from an inflated layout with three RecyclerViews (days, halls and
 * sessions), an empty view and a progress view; each list is fed from its own ListDataSource. Taps
 * in the lists go to the presenter, which answers through the ScheduleView methods. setDays,
 * setLocations and setState fill the data sources, and the show and hide methods switch the lists
 * and placeholders. The presenter gets this view when it is attached to a window and loses it on
 * detach, so setPresenter must be called before the layout is attached.
 */
package com.allenex.eventicious.ui.sessions.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithBackground
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithLogoOrTitle
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.allenex.eventicious.ui.sessions.common.scroll.InitialScrollObserver
import com.allenex.eventicious.ui.sessions.filters.button.SelectionButtonContract
import com.allenex.eventicious.ui.sessions.filters.button.TagsSelectionButtonView
import com.allenex.eventicious.ui.sessions.list.SessionsListAdapter
import com.minyushov.adapter.ListDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * The schedule page: the strip of days, the strip of halls (in hall mode), the sessions of the
 * picked day and hall, and the tag filter button. Shows its presenter's model while attached.
 */
class ScheduleLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ScheduleContract.ScheduleView {

    /**
     * Nullable, so taps that come before setPresenter are ignored.
     */
    private var presenter: ScheduleContract.ScheduleRouter? = null

    private val daysList: RecyclerView
    private val locationsList: RecyclerView
    private val sessionsList: RecyclerView
    private val emptyView: View
    private val progressView: View

    private val days = ListDataSource<ModularItem>()
    private val locations = ListDataSource<ModularItem>()
    private val sessions = ListDataSource<ScheduleItem>()

    init {
        inflate(context, R.layout.v_schedule, this)
        daysList = findViewById(R.id.schedule_days)
        locationsList = findViewById(R.id.schedule_locations)
        sessionsList = findViewById(R.id.schedule_sessions)
        emptyView = findViewById(R.id.schedule_empty)
        progressView = findViewById(R.id.schedule_progress)

        val daysAdapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {
            registerModule(object : DayItems.DayAdapter(context) {
                override fun onItemClicked(item: DayItems.Item, position: Int) {
                    presenter?.openDay(item)
                }
            })
            setDataSource(days)
        }
        daysAdapter.registerAdapterDataObserver(InitialScrollObserver(daysList, days, false))
        // The days share the strip's width, one column each.
        daysList.layoutManager = GridLayoutManager(context, 1)
        daysList.adapter = daysAdapter

        locationsList.adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {
            registerModule(object : LocationItems.LocationAdapter() {
                override fun onItemClicked(item: LocationItems.Item, position: Int) {
                    presenter?.openLocation(item)
                }
            })
            setDataSource(locations)
        }

        // The callback gets a session and its new star state, and the presenter stores that
        // without waiting for the view.
        sessionsList.adapter = SessionsListAdapter<RecyclerView.ViewHolder, ScheduleItem>(ResultCallback<SessionItem> { session, favorite ->
            presenter?.openSessionFavorite(session, favorite)
        }).apply {
            registerModule(object : SessionsListAdapter.SessionClickListener() {
                override fun onItemClicked(item: SessionReportItem, position: Int) {
                    presenter?.openSession(item)
                }
            })
            registerModule(object : SessionsListAdapter.AdvertisementClickListener() {
                override fun onItemClicked(item: AdvertItemWithLogoOrTitle, position: Int) {
                    presenter?.openEvent(item)
                }
            })
            registerModule(object : SessionsListAdapter.BlockClickListener() {
                override fun onItemClicked(item: AdvertItemWithBackground, position: Int) {
                    presenter?.openEvent(item)
                }
            })
            registerModule(SessionsListAdapter.SessionsHeaderFactory())
            registerModule(SessionsListAdapter.SessionsFooterFactory())
            setDataSource(sessions)
        }
    }

    fun setPresenter(presenter: ScheduleContract.ScheduleRouter) {
        this.presenter = presenter
    }

    /**
     * Adds the tag filter button, run by the given presenter.
     */
    fun setFilterPresenter(presenter: SelectionButtonContract.Presenter) {
        val button = TagsSelectionButtonView(context, null)
        button.setPresenter(presenter)
        // Each call adds another button. Because a FrameLayout stacks its children, gravity BOTTOM
        // places the button over the lower edge of the lists.
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.setView(this)
    }

    override fun onDetachedFromWindow() {
        // Cleared before super, so the presenter stops sending updates to a view that is leaving
        // the window.
        presenter?.setView(null)
        super.onDetachedFromWindow()
    }

    override fun showContent() {
        sessionsList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    override fun setState(state: ScheduleState) {
        sessions.setItems(state.items)
    }

    /**
     * Leaves the sessions list as it is; callers hide it first, as showError and the presenter do.
     */
    override fun showEmpty() {
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Errors and offline both reuse the empty view: the sessions list is hidden and the empty view
     * is shown.
     */
    override fun showError() {
        hideContent()
        showEmpty()
    }

    /**
     * The progress view appears over whatever else is visible; the content and empty views are not
     * touched.
     */
    override fun showLoading() {
        progressView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressView.visibility = View.GONE
    }

    override fun showOffline() {
        showError()
    }

    override fun hideContent() {
        sessionsList.visibility = View.GONE
    }

    /**
     * Uses one grid column per day, so 5 days give 5 equal columns. An empty list still sets 1
     * column, because GridLayoutManager rejects a span count below 1.
     */
    override fun setDays(days: List<DayItems.Item>) {
        (daysList.layoutManager as GridLayoutManager).spanCount = days.size.coerceAtLeast(1)
        this.days.setItems(days)
    }

    override fun setLocations(locations: List<LocationItems.Item>) {
        this.locations.setItems(locations)
        // With no halls, as in single-column mode, the hall strip takes no space.
        locationsList.visibility = if (locations.isEmpty()) View.GONE else View.VISIBLE
    }
}
