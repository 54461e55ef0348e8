/*
 * Hosts the session search screen as the view side of the search contract: a themed layout with a
 * search field, a results list and an empty-state placeholder. Typed text is trimmed and pushed
 * into a subject that the presenter reads through query(), and the presenter sends back headers
 * and items through renderResults and the empty or results state calls. List clicks and favorite
 * toggles are forwarded to the presenter, which is attached only between onViewAppeared and
 * onViewDisappeared. setPresenter must run before the view appears, because every callback goes
 * through the nullable presenter and is silently dropped while it is null.
 */
package com.allenex.eventicious.ui.sessions.search

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.minyushov.adapter.ListDataSource
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.text.TextWatcherAdapter
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.util.ViewUtils
import com.allenex.eventicious.ui.common.view.PlaceholderView
import com.allenex.eventicious.ui.common.widget.SearchInputView
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithBackground
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithLogoOrTitle
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.allenex.eventicious.ui.sessions.list.HeaderSpacingDecoration
import com.allenex.eventicious.ui.sessions.list.SessionsListAdapter
import com.allenex.eventicious.ui.sessions.list.SessionsListAdapter.AdvertisementClickListener
import com.allenex.eventicious.ui.sessions.list.SessionsListAdapter.BlockClickListener
import com.allenex.eventicious.ui.sessions.list.SessionsListAdapter.SessionClickListener
import com.allenex.eventicious.ui.sessions.list.SessionsListAdapter.SessionsFooterFactory
import com.allenex.eventicious.ui.sessions.list.SessionsListAdapter.SessionsHeaderFactory
import com.allenex.eventicious.ui.sessions.list.SessionsSectionHeaders
import com.allenex.eventicious.ui.sessions.list.SessionsState
import com.allenex.eventicious.ui.sessions.search.SearchContract.Presenter
import com.allenex.eventicious.ui.sessions.search.SearchContract.View as View2
import com.allenex.eventicious.utils.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import ru.ptfrussia.R
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

/**
 * The incoming context is wrapped in a ContextThemeWrapper using the theme resolved from the
 * searchTheme attribute, so the inflated layout and its children take their styling from that
 * theme.
 */
class SessionSearchView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.searchTheme)), attrs, defStyleAttr), ScreenNamed, AppearanceListener, View2 {

    override val screenName = "Schedule modal: Search"

    /**
     * Backing store for the adapter; renderResults replaces its whole item list on each result.
     */
    private val itemManager = ListDataSource<ScheduleItem>()

    private var presenter: Presenter? = null

    private val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject replays the latest trimmed query to each new subscriber, so a presenter
     * attached after typing still receives the current text; before any typing it emits nothing.
     */
    private val querysubject = BehaviorSubject.create<String>()

    private val searchInput: SearchInputView
    private val resultsList: RecyclerView
    private val placeholder: PlaceholderView

    /**
     * One instance is shared by the sticky-header and spacing decorations, so setting headers in
     * renderResults updates both.
     */
    private val sectionDecoration: SessionsSectionHeaders
    private val listAdapter: SessionsListAdapter<RecyclerView.ViewHolder, ScheduleItem>

    init {
        ConstraintLayout.inflate(getContext(), R.layout.v_schedule_sessions_search, this)

        setFitsSystemWindows(true)

        searchInput = findViewById(R.id.sessions_search_header)
        resultsList = findViewById(R.id.sessions_search_list)
        placeholder = findViewById(R.id.sessions_search_placeholder)

        searchInput.addTextChangedListener(SearchTextWatcher())

        searchInput.setOnClearClickListener(View.OnClickListener { clearText() })
        searchInput.setOnBackClickListener(View.OnClickListener { presenter?.onCloseClicked() })

        sectionDecoration = SessionsSectionHeaders(getContext())

        // The lambda forwards favorite toggles, and each registered module routes one kind of row
        // click; both advert layouts end in the same onAdvertisementClicked call.
        listAdapter = SessionsListAdapter<RecyclerView.ViewHolder, ScheduleItem> { item, isSelected ->
            presenter?.onFavoriteClicked(item, isSelected)
        }.apply {
            registerModule(object : SessionClickListener() {
                override fun onItemClicked(item: SessionReportItem, position: Int) {
                    // The module reports a SessionReportItem, which is narrowed to SessionItem
                    // because onSessionClicked takes that type.
                    presenter?.onSessionClicked(item as SessionItem)
                }
            })

            registerModule(object : AdvertisementClickListener() {
                override fun onItemClicked(item: AdvertItemWithLogoOrTitle, position: Int) {
                    presenter?.onAdvertisementClicked(item)
                }
            })

            registerModule(object : BlockClickListener() {
                override fun onItemClicked(item: AdvertItemWithBackground, position: Int) {
                    presenter?.onAdvertisementClicked(item)
                }
            })

            registerModule(SessionsHeaderFactory())
            registerModule(SessionsFooterFactory())

            // The data source is attached only after every module has been registered.
            setDataSource(itemManager)
        }

        resultsList.setAdapter(listAdapter)
        resultsList.addItemDecoration(StickyHeaderDecoration(sectionDecoration))
        resultsList.addItemDecoration(HeaderSpacingDecoration(sectionDecoration))
    }

    fun setPresenter(presenter: Presenter) {
        this.presenter = presenter
    }

    override fun query(): Observable<String> {
        return querysubject
    }

    /**
     * Headers are updated before the items, so the decorations read headers that match the new
     * list.
     */
    override fun renderResults(sessions: SessionsState) {
        sectionDecoration.setHeaders(sessions.headers)

        itemManager.setItems(sessions.items)
    }

    override fun showEmptyState() {
        placeholder.setVisibility(View.VISIBLE)
    }

    override fun showResultsState() {
        placeholder.setVisibility(View.GONE)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchInput.findFocus())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The padding adjustment stays subscribed only while the view is attached; its disposable
        // is kept so that detaching can stop it.
        val disposable = ViewUtils.adjustPadding(resultsList).subscribe()

        disposables.add(disposable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        KeyboardUtils.hideKeyboard(searchInput.findFocus())

        // clear() disposes the current subscriptions but leaves the container usable, so a later
        // re-attach can add a new one.
        disposables.clear()
    }

    /**
     * The transition calls this once the screen is shown. Attaching here and detaching in
     * onViewDisappeared gives the presenter this view only while it is visible.
     */
    override fun onViewAppeared() {
        presenter?.attach(this)

        searchInput.hideKeyboard()
    }

    override fun onViewDisappeared() {
        presenter?.detach()
    }

    private fun clearText() {
        searchInput.setText("")
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)

        // The keyboard is deferred to the next layout pass. The listener removes itself on its
        // first call, then focuses the field and shows the keyboard only if the view is visible at
        // that moment.
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                view.removeOnLayoutChangeListener(this)

                val visible = (view.visibility == View.VISIBLE)

                if (visible) {
                    searchInput.requestFocus()

                    KeyboardUtils.showKeyboard(searchInput.findFocus())
                }
            }
        })
    }

    /**
     * Publishes every edit as a trimmed query and keeps the clear button in step with the raw
     * text.
     */
    private inner class SearchTextWatcher internal constructor() : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable) {
            val value = s.toString()

            // Strips leading and trailing whitespace before publishing the query
            var first = false
            var start = 0

            var end = value.length - 1

            // Characters up to and including the space are treated as blank. For "  ab " start
            // moves from 0 to 2, the 'a' sets first, and end drops from 4 to 3, giving "ab". An
            // all-blank value pushes start past end and yields an empty string. An empty value
            // skips the loop.
            while (start <= end) {
                val condition = if (!first) value[start] <= ' ' else value[end] <= ' '

                if (!first) {
                    if (!condition) {
                        first = true
                    } else {
                        start++
                    }
                } else {
                    if (!condition) {
                        break
                    } else {
                        end--
                    }
                }
            }

            // A value is emitted on every change, even when the trimmed text equals the previous
            // query.
            querysubject.onNext(value.subSequence(start, end + 1).toString())
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Visibility follows the untrimmed text, so a field holding only spaces still shows
            // the clear button while the emitted query is empty.
            searchInput.setClearButtonVisibility(if (s.isEmpty()) View.GONE else View.VISIBLE)
        }
    }
}
