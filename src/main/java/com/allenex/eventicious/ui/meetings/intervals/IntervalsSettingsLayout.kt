/*
 * Lays out the meeting-time settings screen as two lists fed from data sources. One is a
 * horizontal row of days; the other holds the selected day's interval rows, headers and an add
 * button. The presenter pushes lists and state flags through the View methods, and it receives the
 * taps, the save press, the back press and the answers from both dialogs. It is attached when the
 * screen appears and detached when it disappears, and until setPresenter is called every tap is
 * ignored. Empty states, loading and errors are toggled separately, so the presenter has to hide
 * whatever it showed.
 */
package com.allenex.eventicious.ui.meetings.intervals

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.view.LoadingView
import com.allenex.eventicious.ui.common.widget.Toolbar
import com.allenex.eventicious.ui.meetings.intervals.adapter.AddButtonDelegate
import com.allenex.eventicious.ui.meetings.intervals.adapter.DayDelegate
import com.allenex.eventicious.ui.meetings.intervals.adapter.DayItemDecoration
import com.allenex.eventicious.ui.meetings.intervals.adapter.HeaderDelegate
import com.allenex.eventicious.ui.meetings.intervals.adapter.IntervalDelegate
import com.allenex.eventicious.ui.meetings.intervals.adapter.IntervalsAdapter
import com.allenex.eventicious.ui.meetings.intervals.adapter.SectionItemDecoration
import com.allenex.eventicious.util.NoOpListeners
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * The meeting time settings: the event's days in a row, and for the picked day the intervals in
 * which the user is available for meetings. Every tap goes to the presenter.
 */
class IntervalsSettingsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ScreenNamed,
    Transition.AppearanceListener,
    IntervalsSettings.View {

    override val screenName = "Meetings: Time for meetings"

    private var presenter: IntervalsSettings.Presenter? = null

    /**
     * The adapters read from these two sources, which are set once in init, so later updates only
     * replace their items.
     */
    private val days = DiffDataSource<ModularItem>()
    private val intervals = DiffDataSource<ModularItem>()

    private val daysList: RecyclerView
    private val intervalsList: RecyclerView
    private val content: View
    private val noDays: View
    private val noIntervals: View
    private val loadingView: LoadingView
    private val loadingContainer: View

    init {
        orientation = VERTICAL
        fitsSystemWindows = true

        inflate(context, R.layout.v_meeting_intervals, this)

        // The toolbar is needed only for its back listener, so it is not kept as a field.
        val toolbar = findViewById<Toolbar>(R.id.meeting_intervals_toolbar)
        daysList = findViewById(R.id.meeting_intervals_days)
        intervalsList = findViewById(R.id.meeting_intervals_list)
        content = findViewById(R.id.meeting_intervals_content)
        noDays = findViewById(R.id.meeting_intervals_no_days)
        noIntervals = findViewById(R.id.meeting_intervals_no_intervals)
        loadingView = findViewById(R.id.meeting_intervals_loading)
        loadingContainer = findViewById(R.id.meeting_intervals_loading_container)

        toolbar.setNavigationOnClickListener { presenter?.back() }
        findViewById<View>(R.id.meeting_intervals_save).setOnClickListener { presenter?.confirm() }
        loadingView.setOnClickListener { presenter?.onResume() }

        // Days run in one horizontal row, and tapping a day asks the presenter to select it.
        daysList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        daysList.addItemDecoration(DayItemDecoration())
        daysList.adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {
            registerModule(object : DayDelegate() {
                override fun onItemClicked(item: IntervalsSettings.ListItem.Day, position: Int) {
                    presenter?.selectDay(item)
                }
            })
            setDataSource(days)
        }

        intervalsList.layoutManager = LinearLayoutManager(context)
        // The section decoration is handed the intervals source itself, so it reads the same items
        // the adapter shows.
        intervalsList.addItemDecoration(SectionItemDecoration(intervals))
        // One adapter holds four modules, one per row kind; of these, only the interval rows and
        // the add button react to taps.
        intervalsList.adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {
            registerModule(HeaderDelegate())
            registerModule(IntervalsAdapter())
            registerModule(object : IntervalDelegate() {
                override fun onItemClicked(item: IntervalsSettings.ListItem.Interval, position: Int) {
                    presenter?.openInterval(item)
                }
            })
            registerModule(object : AddButtonDelegate() {
                override fun onItemClicked(item: IntervalsSettings.ListItem.Placeholder, position: Int) {
                    presenter?.addInterval()
                }
            })
            setDataSource(intervals)
        }
    }

    fun setPresenter(presenter: IntervalsSettings.Presenter) {
        this.presenter = presenter
    }

    override fun onViewAppeared() {
        presenter?.attach(this)
    }

    override fun onViewDisappeared() {
        presenter?.detach()
    }

    override fun setDays(days: List<ModularItem>) {
        this.days.setItems(days)
    }

    override fun setIntervalsContent(items: List<ModularItem>) {
        intervals.setItems(items)
    }

    override fun showLoading() {
        loadingView.showLoading()
        loadingContainer.visibility = VISIBLE
    }

    /**
     * Hiding loading makes the shared container gone, which also hides an error if one is showing;
     * hideError does the same to loading.
     */
    override fun hideLoading() {
        loadingView.hideLoading()
        loadingContainer.visibility = GONE
    }

    /**
     * showNoDays and showNoIntervals only ever show, so this call is the only way the empty states
     * go away.
     */
    override fun hideStates() {
        noDays.visibility = GONE
        noIntervals.visibility = GONE
    }

    override fun showError() {
        loadingView.showError()
        loadingContainer.visibility = VISIBLE
    }

    override fun hideError() {
        loadingView.hideError()
        loadingContainer.visibility = GONE
    }

    override fun showNoDays() {
        noDays.visibility = VISIBLE
    }

    override fun showNoIntervals() {
        noIntervals.visibility = VISIBLE
    }

    /**
     * This class has no matching hide, so once shown the content stays visible.
     */
    override fun showContent() {
        content.visibility = VISIBLE
    }

    /**
     * Warns that little time is left for meetings; saving anyway goes on with the save.
     */
    override fun close() {
        // The negative button's listener does nothing, so Cancel leaves the user on the screen and
        // retrySave is not called.
        AlertDialog.Builder(context)
            .setMessage(R.string.meetings_intervals_little_time)
            .setPositiveButton(R.string.meetings_intervals_save) { _, _ -> presenter?.retrySave() }
            .setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
            .show()
    }

    /**
     * Asks before leaving with unsaved changes; leaving drops them.
     */
    override fun showConfirmation() {
        AlertDialog.Builder(context)
            .setMessage(R.string.meetings_intervals_discard)
            .setPositiveButton(R.string.meetings_intervals_leave) { _, _ -> presenter?.close() }
            .setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
            .show()
    }

    override fun scrollToPosition(position: Int) {
        // Scrolls the row of days, not the intervals list.
        daysList.scrollToPosition(position)
    }
}
