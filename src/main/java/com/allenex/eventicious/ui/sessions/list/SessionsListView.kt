/*
 * Builds the session list screen: it inflates the layout, wires a RecyclerView adapter whose click
 * and favorite callbacks go to the presenter, and renders whatever the presenter pushes through
 * the SessionsView methods. The same header provider feeds both the sticky header decoration and
 * the spacing decoration, so updating its sections in showSessions changes both at once. The
 * presenter is attached when the view appears and detached when it disappears, so setPresenter
 * must be called before the first appearance.
 */
package com.allenex.eventicious.ui.sessions.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithBackground
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithLogoOrTitle
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.minyushov.adapter.ListDataSource
import ru.ptfrussia.R
import com.allenex.eventicious.ui.sessions.list.SessionsContract.SessionsPresenter
import com.allenex.eventicious.ui.sessions.list.SessionsContract.SessionsView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

class SessionsListView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ScreenNamed, Transition.AppearanceListener, SessionsView {

    private val toolbar: Toolbar
    private val emptyView: View
    private val progressView: View
    private val recyclerView: RecyclerView
    private val headerAdapter: SessionsSectionHeaders
    /**
     * The adapter's data source. Replacing its items is how new session data reaches the list.
     */
    private val sectionItems = ListDataSource<ScheduleItem>()

    private var presenter: SessionsPresenter? = null
    /**
     * Falls back to an empty string until a presenter is set.
     */
    override val screenName: String
        get() = presenter?.screenName ?: ""

    init {
        orientation = VERTICAL
        fitsSystemWindows = true
        LinearLayout.inflate(context, R.layout.v_sessions, this)
        toolbar = findViewById(R.id.sessions_toolbar)
        emptyView = findViewById(R.id.sessions_empty_view)
        progressView = findViewById(R.id.sessions_progress)
        recyclerView = findViewById(R.id.sessions_view)
        headerAdapter = SessionsSectionHeaders(context)
        // Every callback goes through the nullable presenter, so taps and favorite toggles made
        // before setPresenter is called are silently dropped.
        val sessions = SessionsListAdapter<RecyclerView.ViewHolder, ScheduleItem>(ResultCallback<SessionItem> { session, favorite -> presenter?.setSessionFavorite(session, favorite) })
                .apply {
                    // Session reports open the session. Both advert styles, logo-or-title and
                    // background block, go to selectTag, which decides by the advert's tap action.
                    registerModule(object : SessionsListAdapter.SessionClickListener() {
                        override fun onItemClicked(item: SessionReportItem, position: Int) {
                            presenter?.selectSession(item)
                        }
                    })
                    registerModule(object : SessionsListAdapter.AdvertisementClickListener() {
                        override fun onItemClicked(item: AdvertItemWithLogoOrTitle, position: Int) {
                            presenter?.selectTag(item)
                        }
                    })
                    registerModule(object : SessionsListAdapter.BlockClickListener() {
                        override fun onItemClicked(item: AdvertItemWithBackground, position: Int) {
                            presenter?.selectTag(item)
                        }
                    })
                    registerModule(SessionsListAdapter.SessionsHeaderFactory())
                    registerModule(SessionsListAdapter.SessionsFooterFactory())
                    setDataSource(sectionItems)
                }
        recyclerView.adapter = sessions
        // Both decorations share headerAdapter, so the section ranges used for sticky headers and
        // for spacing always agree.
        recyclerView.addItemDecoration(StickyHeaderDecoration(headerAdapter))
        recyclerView.addItemDecoration(HeaderSpacingDecoration(headerAdapter))
    }

    fun setPresenter(presenter: SessionsPresenter) {
        this.presenter = presenter
    }

    override fun onViewAppeared() {
        // Each appearance subscribes the presenter to the data streams again, and the first
        // emission then hides the progress view.
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter?.detachView()
    }

    override fun showSessions(sessions: SessionsData) {
        // Headers are assigned before the item list, so the header provider already holds the
        // matching sections when the list changes.
        headerAdapter.sections = sessions.headers
        sectionItems.items = sessions.items
        ViewAnimations.fadeIn(recyclerView)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
        ViewAnimations.fadeIn(toolbar)
    }

    override fun showList() {
        emptyView.visibility = View.VISIBLE
    }

    override fun showPlaceholder() {
        emptyView.visibility = View.GONE
    }

    override fun hideProgress() {
        progressView.visibility = View.GONE
    }

}
