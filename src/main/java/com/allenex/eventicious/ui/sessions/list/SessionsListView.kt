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
import com.minyushov.adapter.ItemsDataSource
import ru.ptfrussia.R
import sticky.headers.recycler.view.decoration.StickyHeaderDecoration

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
    private val sectionItems = ItemsDataSource<ScheduleItem>()

    private var presenter: SessionsPresenter? = null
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
        val sessions = SessionsListAdapter(ResultCallback<SessionItem> { session, favorite -> presenter?.setSessionFavorite(session, favorite) })
                .apply {
                    addListener(SessionsListAdapter.SessionClickListener { item, _ -> presenter?.selectSession(item) })
                    addListener(SessionsListAdapter.AdvertisementClickListener { item, _ -> presenter?.selectTag(item) })
                    addListener(SessionsListAdapter.BlockClickListener { item, _ -> presenter?.selectTag(item) })
                    addListener(SessionsListAdapter.SessionsHeaderFactory())
                    addListener(SessionsListAdapter.SessionsFooterFactory())
                    setDataSource(sectionItems)
                }
        recyclerView.adapter = sessions
        recyclerView.addItemDecoration(StickyHeaderDecoration(headerAdapter))
        recyclerView.addItemDecoration(HeaderSpacingDecoration(headerAdapter))
    }

    fun setPresenter(presenter: SessionsPresenter) {
        this.presenter = presenter
    }

    override fun onViewAppeared() {
        presenter?.attachView(this)
    }

    override fun onViewAttached() {
        presenter?.detachView()
    }

    override fun showSessions(sessions: SessionsData) {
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
