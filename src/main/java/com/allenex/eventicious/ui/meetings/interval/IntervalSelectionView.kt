/*
 * Shows one day's time intervals in a picker and lets the user save or remove the selected range.
 * User actions go to an IntervalSelection presenter, which drives the screen back through the
 * IntervalView methods. setPresenter must be called before the view appears. Until then every
 * listener call is dropped by the null-safe presenter access. Loading and error share one overlay
 * container, while the toolbar and content fade to full opacity through alpha animations.
 */
package com.allenex.eventicious.ui.meetings.interval

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.menu.CheckableMenuInflater
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.view.LoadingView
import com.allenex.eventicious.ui.common.widget.IntervalPicker
import com.allenex.eventicious.ui.common.widget.Toolbar
import ru.ptfrussia.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IntervalSelectionView constructor(context: Context,
                                        attrs: AttributeSet? = null,
                                        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ScreenNamed, Transition.AppearanceListener,
        IntervalSelection.IntervalView {

    /**
     * Fixed name for ScreenNamed; it does not change with the day shown.
     */
    override val screenName get() = "Meetings: Edit meeting time interval"

    private val toolbar: Toolbar
    private val content: View
    private val intervalPicker: IntervalPicker
    private val saveButton: View
    private val loadingView: LoadingView
    private val loadingContainer: View

    private var presenter: IntervalSelection.IntervalPresenter? = null

    /**
     * Views are looked up in the inflated layout once, and each listener is wired once for the
     * view's lifetime.
     */
    init {
        fitsSystemWindows = true
        orientation = LinearLayout.VERTICAL
        LinearLayout.inflate(context, R.layout.v_interval_selection, this)
        toolbar = findViewById(R.id.networking_interval_selection_toolbar)
        content = findViewById(R.id.networking_interval_selection_content)
        intervalPicker = findViewById(R.id.networking_interval_picker)
        saveButton = findViewById(R.id.networking_interval_selection_save)
        loadingView = findViewById(R.id.networking_interval_selection_loading)
        loadingContainer = findViewById(R.id.networking_interval_selection_loading_container)

        // A tap anywhere on the loading view asks the presenter to retry, in both the loading and
        // the error state.
        loadingView.setOnClickListener { presenter?.retry() }
        intervalPicker.setOnSelectedIntervalChangedListener(object : IntervalPicker.OnIntervalChangedListener {
            override fun onIntervalChanged(interval: IntervalPicker.Interval) {
                presenter?.onIntervalChanged(interval.start, interval.end)
            }
        })

        // The checkable inflater is installed here, before showRangeSelected inflates the remove
        // menu through it.
        toolbar.setMenuInflater(CheckableMenuInflater(context))
        toolbar.setOnMenuItemClickListener(object : androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                // Only the remove item is consumed; other ids return false so they pass on
                // unhandled.
                return when (menuItem.itemId) {
                    R.id.remove -> {
                        presenter?.remove()
                        true
                    }
                    else -> false
                }
            }
        })

        saveButton.setOnClickListener {
            // With no range picked, getSelectedInterval yields null and the click does nothing.
            intervalPicker.getSelectedInterval()?.let {
                presenter?.save(it.start, it.end)
            }
        }
    }

    fun setPresenter(presenter: IntervalSelection.IntervalPresenter) {
        this.presenter = presenter
    }

    /**
     * Attach and detach follow the transition's appearance callbacks, so the presenter only talks
     * to a visible view.
     */
    override fun onViewAppeared() {
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter?.detachView()
    }

    override fun setDay(day: Date) {
        // A new formatter is built on each call, using the resource pattern and the device's
        // default locale.
        toolbar.title = SimpleDateFormat(resources.getString(R.string.dateformat_weekday_day_month), Locale.getDefault()).format(day)
    }

    override fun setInterval(items: List<Date>) {
        intervalPicker.setIntervals(items)
    }

    /**
     * Unlike setInterval, this also preselects the given start and end in the picker.
     */
    override fun showInterval(items: List<Date>, selectedStart: Date, selectedEnd: Date) {
        intervalPicker.setIntervals(items, selectedStart, selectedEnd)
    }

    /**
     * Running fades are cancelled first so an earlier animation cannot override the fade to full
     * opacity.
     */
    override fun showContent() {
        loadingView.hideLoading()
        loadingView.hideError()
        loadingContainer.visibility = View.GONE
        toolbar.animate().cancel()
        toolbar.animate().alpha(1.0f)
        content.animate().cancel()
        content.animate().alpha(1.0f)
    }

    override fun showLoading() {
        loadingView.hideError()
        loadingView.showLoading()
        loadingContainer.visibility = View.VISIBLE
    }

    /**
     * Only the toolbar is faded in; the content alpha is left unchanged behind the error overlay.
     */
    override fun showError() {
        loadingView.hideLoading()
        loadingView.showError()
        loadingContainer.visibility = View.VISIBLE
        toolbar.animate().cancel()
        toolbar.animate().alpha(1.0f)
    }

    override fun showRangeSelected() {
        // Inflation adds items to the existing menu, and only showRangeCleared removes them by
        // clearing the whole menu.
        toolbar.inflateMenu(R.menu.m_remove)
    }

    override fun showRangeCleared() {
        toolbar.menu.clear()
    }

    override fun setSaveButtonEnabled(enabled: Boolean) {
        saveButton.isEnabled = enabled
    }
}
