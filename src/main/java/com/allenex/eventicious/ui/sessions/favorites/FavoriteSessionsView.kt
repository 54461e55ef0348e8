/*
 * A FrameLayout that shows the user's favourite sessions in a RecyclerView with a sticky date
 * header, plus a placeholder and a progress bar. The presenter is attached when the view appears
 * and detached when it disappears. Favourite toggles and report clicks from the rows are forwarded
 * to it. showFavorites binds the header and the list from one FavoriteSessionsData snapshot, then
 * passes presenter.updateState as the callback of setItems.
 */
package com.allenex.eventicious.ui.sessions.favorites

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.view.PlaceholderView
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.minyushov.adapter.ListDataSource
import ru.ptfrussia.R

class FavoriteSessionsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Transition.AppearanceListener, ScreenNamed, FavoritesContract.View2 {

    override val screenName = "Favorite events"

    private val list: RecyclerView
    private val placeholder: PlaceholderView
    private val progress: ProgressBar

    private val header = DateHeaderAdapter(getContext())
    private val listAdapter = ListDataSource<ScheduleItem>()

    /**
     * Row favourite toggles reach the presenter through this callback. Because it uses a safe
     * call, a toggle made before setPresenter, or while the presenter is null, is dropped.
     */
    private val groupAdapter = FavoritesAdapter<androidx.recyclerview.widget.RecyclerView.ViewHolder, ScheduleItem>(object : ResultCallback<SessionItem> {
        override fun onResult(v: SessionItem, result: Boolean) {
            presenter?.setFavorite(v, result)
        }
    })

    /**
     * Null until setPresenter is called. Every use goes through a safe call, so attach, detach and
     * row events do nothing while it is unset.
     */
    private var presenter: FavoritesContract.Presenter? = null

    init {
        inflate(context, R.layout.v_favorite_sessions, this)

        list = findViewById(R.id.favorites_list)
        placeholder = findViewById(R.id.favorites_placeholder)
        progress = findViewById(R.id.favorites_progress)

        // The data source is set and the row delegates are registered before the adapter is
        // assigned to the list, so the list never sees an adapter without modules.
        groupAdapter.setDataSource(listAdapter)
        groupAdapter.registerModule(FavoritesAdapter.SessionItemDelegate())
        // Clicks on report rows open the session through the presenter, with the item passed on as
        // a SessionItem.
        groupAdapter.registerModule(object : FavoritesAdapter.ReportItemDelegate() {
            override fun onItemClicked(item: SessionReportItem, position: Int) {
                presenter?.openSession(item as SessionItem)
            }
        })

        // Sticky header decoration backed by the favorites header adapter
        list.addItemDecoration(StickyHeaderDecoration(header, true))
        list.adapter = groupAdapter
    }

    fun setPresenter(presenter: FavoritesContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * The presenter is attached only when the transition reports the view as visible, not when the
     * view is constructed.
     */
    override fun onViewAppeared() {
        presenter?.attach(this)
    }

    /**
     * Paired with onViewAppeared, so the presenter does not hold the view while it is off screen.
     */
    override fun onViewDisappeared() {
        presenter?.detach()
    }

    override fun showFavorites(favorites: FavoriteSessionsData) {
        // The header takes its days and times straight from the same state as the list, so both show
        // one snapshot.
        header.bind(favorites.dateHeaders, favorites.sessionGroups)
        // setItems takes a completion lambda, and the presenter's updateState receives the same
        // snapshot that was just shown.
        listAdapter.setItems(favorites.items) {
            presenter?.updateState(favorites)
        }
    }

    /**
     * This fades the list out and the placeholder in; showContent does the reverse.
     */
    override fun showEmpty() {
        ViewAnimations.fadeOut(list)
        ViewAnimations.fadeIn(placeholder)
    }

    override fun showContent() {
        ViewAnimations.fadeOut(placeholder)
        ViewAnimations.fadeIn(list)
    }

    /**
     * Only the progress bar is hidden here, and the list and placeholder keep their current
     * visibility.
     */
    override fun clear() {
        progress.visibility = GONE
    }
}
