/*
 * Hosts the meeting location picker: a vertical layout that inflates a list and a loading overlay,
 * and feeds a RecyclerView through a ModularAdapter that hands each ModularItem subtype to its own
 * registered module. The presenter pushes rows through setItems into a DiffDataSource, which is
 * shared by the adapter and the divider decoration. The presenter also drives the loading, error
 * and list states. Row taps, the header edit button and the retry click go back to the presenter.
 * setPresenter must be called before the view appears, because attach and detach happen in the
 * appearance callbacks and every presenter call is skipped while it is null.
 */
package com.allenex.eventicious.ui.meetings.locations.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.validation.Validator
import com.allenex.eventicious.ui.common.view.LoadingView
import com.allenex.eventicious.ui.meetings.locations.list.decoration.AddLocationAdapter
import com.allenex.eventicious.ui.meetings.locations.list.decoration.EditHeaderAdapter
import com.allenex.eventicious.ui.meetings.locations.list.decoration.LocationItemAdapter
import com.allenex.eventicious.ui.meetings.locations.list.decoration.LocationsDividerDecoration
import com.allenex.eventicious.ui.meetings.locations.list.decoration.MainHeaderAdapter
import com.allenex.eventicious.ui.meetings.locations.list.decoration.SuggestedHeaderAdapter
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

class MeetingLocationsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ScreenNamed,
    Transition.AppearanceListener,
    Validator,
    LocationsSelection.LocationsView {

    /**
     * Screen name reported through ScreenNamed for analytics.
     */
    override val screenName = "Meetings: Select location"

    /**
     * The adapter reads from itemsAdapter, and in this class new rows only ever go into
     * itemsAdapter, never into the adapter directly.
     */
    private val adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>()
    private val itemsAdapter = DiffDataSource<ModularItem>()

    private val recyclerView: RecyclerView
    private val loadingView: LoadingView
    private val loadingContainer: View

    /**
     * Null until setPresenter is called; every call uses ?., so clicks or retries before then do
     * nothing.
     */
    private var presenter: LocationsSelection.LocationsPresenter? = null

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
        fitsSystemWindows = true

        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below must come after it.
        LinearLayout.inflate(context, R.layout.v_meeting_locations_selection, this)

        recyclerView = findViewById(R.id.meeting_locations)
        loadingView = findViewById(R.id.meeting_locations_loading)
        loadingContainer = findViewById(R.id.meeting_locations_loading_container)

        loadingView.setOnClickListener { presenter?.onRetry() }

        recyclerView.layoutManager = LinearLayoutManager(context)

        val dividerColor = ContextCompat.getColor(context, R.color.pale_grey)
        // The decoration gets the same data source the adapter reads, so it works on the current
        // items.
        recyclerView.addItemDecoration(LocationsDividerDecoration(itemsAdapter, dividerColor))

        // The module never changes the item itself, so a toggled selection only shows once a new
        // list arrives through setItems.
        adapter.registerModule(object : LocationItemAdapter() {
            override fun onItemClicked(item: LocationsSelection.LocationItem.LocationEntry, position: Int) {
                presenter?.toggleLocation(item)
            }
        })

        adapter.registerModule(MainHeaderAdapter())

        adapter.registerModule(EditHeaderAdapter { presenter?.onEditLocation() })

        adapter.registerModule(object : AddLocationAdapter() {
            override fun onItemClicked(item: LocationsSelection.LocationItem.LoadingItem, position: Int) {
                presenter?.onAddLocation()
            }
        })

        adapter.registerModule(SuggestedHeaderAdapter())

        // Modules are registered before the data source is attached, and the adapter is handed to
        // the RecyclerView last, so every item type has a module before binding can start.
        adapter.setDataSource(itemsAdapter)

        recyclerView.adapter = adapter
    }

    fun setPresenter(presenter: LocationsSelection.LocationsPresenter) {
        this.presenter = presenter
    }

    /**
     * Attachment follows visibility: attach on appear and detach on disappear, so the presenter
     * only drives the view while it is shown.
     */
    override fun onViewAppeared() {
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter?.detachView()
    }

    override fun setItems(items: List<ModularItem>) {
        itemsAdapter.setItems(items)
    }

    override fun showList() {
        // Cancelling first stops a running alpha animation from competing with the new one, which
        // fades the list back to full opacity.
        recyclerView.animate().cancel()
        recyclerView.animate().alpha(1f)
    }

    /**
     * Loading and error share one container, and each hide sets it to GONE, so hideLoading also
     * hides an error that is showing.
     */
    override fun showLoading() {
        loadingView.showLoading()
        loadingContainer.visibility = VISIBLE
    }

    override fun hideLoading() {
        loadingView.hideLoading()
        loadingContainer.visibility = GONE
    }

    override fun showError() {
        loadingView.showError()
        loadingContainer.visibility = VISIBLE
    }

    override fun hideError() {
        loadingView.hideError()
        loadingContainer.visibility = GONE
    }

    /**
     * Always reports false, after asking the presenter to handle going back.
     */
    override fun isValid(): Boolean {
        presenter?.onBack()
        return false
    }

}
