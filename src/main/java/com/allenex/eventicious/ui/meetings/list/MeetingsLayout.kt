/*
 * Full-screen meetings view that inflates its layout, wires its buttons and list rows to an
 * optional presenter, and shows data, an empty state and dialogs when the presenter calls the
 * MeetingsContract.View methods. Every click and appearance callback goes through presenter?., so
 * nothing happens until setPresenter has been called. setMeetings feeds one data object to two
 * places: its pages go to the sticky-header renderer and its items go to a diff data source that
 * the modular adapter reads. The show and hide methods fade a view with alpha animations and
 * change its visibility at the start or end of the fade.
 */
package com.allenex.eventicious.ui.meetings.list

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.adapter.SpacingItemDecoration
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.DimensionUtils
import com.allenex.eventicious.util.NoOpListeners
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

class MeetingsLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ScreenNamed, Transition.AppearanceListener, MeetingsContract.View {

    companion object {

        private const val SPACE_BETWEEN_ITEMS_DP = 10f
    }

    override val screenName: String = "Meetings: My meetings"

    /**
     * The list's data source: setMeetings replaces its items, and the ModularAdapter built in init
     * reads rows from it.
     */
    private val adapter: ModularAdapter.DataSource<ModularItem> = DiffDataSource()
    /**
     * Supplies the sticky section headers; its sections are replaced together with the list items
     * in setMeetings.
     */
    private val sectionsAdapter = PinRenderer()
    /**
     * Null until setPresenter runs, so taps or appearance events before then are dropped.
     */
    private var presenter: MeetingsContract.Presenter? = null

    private val emptyContainer: View
    private val settingsButton: View
    private val addButton: View
    private val recyclerView: RecyclerView

    init {
        fitsSystemWindows = true
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Attaches the inflated layout to this FrameLayout, so every findViewById below must come
        // after this call.
        inflate(context, R.layout.v_meetings, this)
        emptyContainer = findViewById(R.id.meetings_empty_container)
        settingsButton = findViewById(R.id.meetings_settings_button)
        addButton = findViewById(R.id.button_add_meeting)

        settingsButton.setOnClickListener { presenter?.refresh() }
        addButton.setOnClickListener { presenter?.detachView() }

        recyclerView = findViewById(R.id.meetings_recycler)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Each registered module handles one row type and passes that row's taps to the presenter.
        val delegateAdapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {

            registerModule(object : MapNavigator.MeetingItemAdapter() {
                override fun onItemClicked(item: MapNavigator.ListItem.MeetingItem, position: Int) {
                    presenter?.applyFilter(item)
                }
            })

            registerModule(object : MapNavigator.SettingsButtonAdapter() {
                override fun onItemClicked(item: MapNavigator.ListItem.SettingsButtonItem, position: Int) {
                    presenter?.refresh()
                }
            })

            // Binds the data source, so items later set on adapter become the adapter's rows.
            setDataSource(adapter)
        }

        recyclerView.adapter = delegateAdapter
        // Draws the headers for the sections held by sectionsAdapter above the rows they cover.
        recyclerView.addItemDecoration(StickyHeaderDecoration(sectionsAdapter))
        // Rows of different kinds are set apart by a gap.
        recyclerView.addItemDecoration(SpacingItemDecoration())
    }

    fun setPresenter(presenter: MeetingsContract.Presenter) {
        this.presenter = presenter
    }

    override fun onViewAppeared() {
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter?.load()
    }

    override fun setMeetings(data: MapLayout) {
        sectionsAdapter.setSections(data.pages)
        adapter.setItems(data.items)
        // The decorations keep per-row offsets, so this recomputes them to fit the new sections
        // and items.
        recyclerView.invalidateItemDecorations();
    }

    override fun showList() {
        // A cancelled animation skips its end action, so an earlier hideList fade cannot set GONE
        // after this show starts.
        recyclerView.animate().cancel()
        // The view becomes visible as the fade starts, and alpha moves from its current value to
        // 1.
        recyclerView.animate().withStartAction { recyclerView.visibility = View.VISIBLE }.alpha(1f)
    }

    override fun hideList() {
        recyclerView.animate().cancel()
        // GONE is set only after the fade to 0 has finished.
        recyclerView.animate().withEndAction { recyclerView.visibility = View.GONE }.alpha(0f)
    }

    override fun showEmpty() {
        emptyContainer.animate().cancel()
        // Works the same way as showList, but on the empty-state container.
        emptyContainer.animate().withStartAction { emptyContainer.visibility = View.VISIBLE }.alpha(1f)
    }

    override fun hideEmpty() {
        emptyContainer.animate().cancel()
        emptyContainer.animate().withEndAction { emptyContainer.visibility = View.GONE }.alpha(0f)
    }

    /**
     * Shows a message dialog: the positive button calls presenter onStart, and the negative button
     * only closes it.
     */
    override fun showRetry() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.meetings_alert_authorize_settings)
        builder.setPositiveButton(R.string.auth_enter) { _, _ -> presenter?.onStart() }
        builder.setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
        builder.show()
    }

    /**
     * Shows a titled dialog instead of hiding views: confirming calls presenter onStop, and "not
     * now" only closes it.
     */
    override fun hideAll() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.meetings_intervals_settings)
        builder.setMessage(R.string.meetings_alert_configure_intervals)
        builder.setPositiveButton(R.string.meetings_date_select) { _, _ -> presenter?.onStop() }
        builder.setNegativeButton(R.string.common_not_now, NoOpListeners.getNoOpClickListener())
        builder.show()
    }
}
