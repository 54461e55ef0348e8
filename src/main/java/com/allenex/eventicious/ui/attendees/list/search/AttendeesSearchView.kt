/*
 * Search screen for attendees. It forwards clear, back and text edits to a presenter, and shows
 * what the presenter pushes back: the text, the clear button, the results adapter, the placeholder
 * and the keyboard. The calls run in this order: setPresenter sends the current text, attaching to
 * the window attaches the view and calls onOpened, and the transition callbacks then subscribe,
 * unsubscribe and detach the presenter. Detaching from the window stops the list alpha observation
 * and hides the keyboard.
 */
package com.allenex.eventicious.ui.attendees.list.search

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.text.TextWatcherAdapter
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.util.ViewUtils
import com.allenex.eventicious.ui.common.view.PlaceholderView
import com.allenex.eventicious.ui.common.widget.SearchInputView
import com.allenex.eventicious.utils.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import ru.ptfrussia.R

/**
 * The context is wrapped with the theme resolved from R.attr.searchTheme, so the inflated children
 * use that theme rather than the caller's.
 */
class AttendeesSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.searchTheme)),
    attrs,
    defStyleAttr
),
    ScreenNamed,
    AttendeesSearch.SearchView,
    Transition.AppearanceListener {

    /**
     * Nullable because it is set after construction; every callback calls it with ?., so input
     * that arrives before setPresenter is dropped.
     */
    private var presenter: AttendeesSearch.Presenter? = null

    override val screenName: String = "Search attendee"

    private val searchInput: SearchInputView
    private val placeholder: PlaceholderView
    private val resultsList: RecyclerView

    /**
     * Holds the alpha observation of the results list; it is cleared, not disposed, on window
     * detach, so the next attach can add to it again.
     */
    private val disposables = CompositeDisposable()

    init {
        // Inflates into this layout, so the findViewById lookups below must come after it.
        View.inflate(getContext(), R.layout.v_search, this)
        fitsSystemWindows = true

        placeholder = findViewById(R.id.search_placeholder)

        searchInput = findViewById(R.id.search_header)
        searchInput.setOnClearClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                presenter?.clearText()
            }
        })
        searchInput.setOnBackClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                presenter?.onBack()
            }
        })
        searchInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                presenter?.onTextChanged(editable.toString())
            }
        })

        resultsList = findViewById(R.id.search_list)
        resultsList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
    }

    fun setPresenter(presenter: AttendeesSearch.Presenter) {
        this.presenter = presenter
        // Sends the text already in the field right away, so the presenter's state matches the
        // input from the start.
        presenter.onTextChanged(searchInput.searchText)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        disposables.add(ViewUtils.observeAlpha(resultsList).subscribe())
        // attachView runs before onOpened so the presenter can already call back into this view
        // when it opens.
        presenter?.attachView(this)
        presenter?.onOpened()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        disposables.clear()
        KeyboardUtils.hideKeyboard(findFocus())
    }

    override fun onViewAppeared() {
        presenter?.subscribe()
    }

    override fun onViewDisappeared() {
        presenter?.unsubscribe()

        // Hides the list after unsubscribing; it stays invisible until
        // setPlaceholderVisibility(false) fades it in again.
        resultsList.alpha = 0f
    }

    override fun onViewDetached() {
        presenter?.detachView()
    }

    override fun setText(text: String) {
        searchInput.setText(text)
    }

    override fun setClearVisible(visible: Boolean) {
        searchInput.setClearButtonVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // An adapter pushed while detached is dropped, not kept, so the presenter must set it
        // after attachView.
        if (isAttachedToWindow) {
            resultsList.adapter = adapter
        }
    }

    override fun setPlaceholderText(textRes: Int) {
        placeholder.setDescription(textRes)
    }

    override fun setPlaceholderVisibility(visible: Boolean) {
        // Cross-fades the two, so one call never leaves both the placeholder and the list faded
        // in.
        if (visible) {
            ViewAnimations.fadeIn(placeholder, null)
            ViewAnimations.fadeOut(resultsList)
        } else {
            ViewAnimations.fadeOut(placeholder, null)
            ViewAnimations.fadeIn(resultsList)
        }
    }

    override fun showEmptyState() {
        searchInput.hideKeyboard()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchInput.findFocus())
    }

    override fun showKeyboard() {
        // Focus is requested first so that findFocus returns the view that should receive the
        // keyboard.
        searchInput.requestFocus()
        KeyboardUtils.showKeyboard(searchInput.findFocus())
    }
}
