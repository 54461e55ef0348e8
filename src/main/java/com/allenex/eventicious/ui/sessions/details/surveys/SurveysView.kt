/*
 * Lists a session's surveys in a RecyclerView whose single adapter module builds a padded text row
 * per survey and handles taps. The rows come from the survey source, which is subscribed while the
 * view is attached to a window and disposed on detach. A re-attached view therefore loads again,
 * and each emission replaces the whole list. Only surveys with the STARTED status are passed to
 * the open callback.
 */
package com.allenex.eventicious.ui.sessions.details.surveys

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Survey
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ListDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.plugins.ItemClickPlugin
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * The surveys tab of a session: each survey with its status; a running one opens on a tap.
 */
class SurveysView(
        context: Context,
        private val eventId: Long,
        private val sessionId: Long,
        private val surveys: EventDatabase2.SurveyDataSource,
        private val open: (Survey) -> Unit
) : FrameLayout(context) {

    /**
     * A survey of the list.
     */
    data class Item(val survey: Survey) : ModularItem

    /**
     * The adapter's data source; setItems in onAttachedToWindow replaces its contents, and the
     * adapter draws from it.
     */
    private val items = ListDataSource<ModularItem>()
    private var subscription: Disposable? = null

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {
            registerModule(object : AdapterModule<Item, ViewHolder<TextView>>(), ItemClickPlugin<Item> {
                override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<TextView> = ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val padding = resources.getDimensionPixelSize(R.dimen.space_16)
                    setPadding(padding, padding, padding, padding)
                })

                override fun onBindViewHolder(holder: ViewHolder<TextView>, item: Item) {
                    // Each row is the survey name and its status text, filled into one format
                    // string.
                    holder.view.text = context.getString(R.string.session_survey_format, item.survey.name, context.getString(statusText(item.survey.status)))
                }

                override fun onItemClicked(item: Item, position: Int) {
                    if (item.survey.status == Survey.Status.STARTED) {
                        open(item.survey)
                    }
                }
            })
            setDataSource(items)
        }
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach makes a new subscription, since the previous one was disposed in
        // onDetachedFromWindow. Loading errors are ignored, and the list keeps what it had.
        subscription = surveys.getSurveys(eventId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ surveys -> items.setItems(surveys.map { Item(it) }) }, Functions.emptyConsumer())
    }

    override fun onDetachedFromWindow() {
        subscription?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * A null status counts as NOT_STARTED. The status's ordinal is looked up in
     * SurveyStatusSwitchMap.STATUS, where 1 gives the not-started text, 2 gives the ended text and
     * any other value gives the started text.
     */
    private fun statusText(status: Survey.Status?): Int = when (SurveyStatusSwitchMap.STATUS[(status ?: Survey.Status.NOT_STARTED).ordinal]) {
        1 -> R.string.session_survey_not_started
        2 -> R.string.session_survey_ended
        else -> R.string.session_survey_started
    }
}
