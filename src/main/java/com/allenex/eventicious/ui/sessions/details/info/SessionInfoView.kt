/*
 * Shows a session's info rows in a vertical list. The adapter sends each row type to its module
 * (time, topics, attachments, places, plus any extras passed in) and reads from a diffing data
 * source. The model's rows are subscribed to on attach, built off the main thread and pushed into
 * that source on the main thread.
 */
package com.allenex.eventicious.ui.sessions.details.info

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract
import com.allenex.eventicious.ui.sessions.details.info.location.LocationItems
import com.allenex.eventicious.ui.sessions.details.info.tags.SessionTagsContract
import com.allenex.eventicious.ui.sessions.details.info.time.TimeRangeContract
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * The info tab of a session: its rows, shown while the view is attached; taps on a topic, an
 * attachment or a place go to their routers.
 */
class SessionInfoView(
        context: Context,
        private val model: SessionInfoModel,
        tagsRouter: SessionTagsContract.SessionTagsRouter,
        private val attachments: AttachmentContract.AttachmentPresenter,
        locationRouter: LocationItems.LocationRouter,
        vararg extraModules: AdapterModule<*, *>
) : FrameLayout(context) {

    private val rows = DiffDataSource<ModularItem>()
    /**
     * Kept as a field because it must be released on detach.
     */
    private val attachmentsModule = AttachmentContract.AttachmentAdapterDelegate(attachments)
    private var subscription: Disposable? = null

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = ModularAdapter<RecyclerView.ViewHolder, ModularItem>().apply {
            registerModule(TimeRangeContract.TimeRangeAdapter())
            registerModule(SessionTagsContract.SessionTagsAdapter(tagsRouter))
            registerModule(attachmentsModule)
            registerModule(LocationItems.LocationAdapter(locationRouter))
            extraModules.forEach { registerModule(it) }
            // The data source is set once; later updates arrive through rows.setItems.
            setDataSource(rows)
        }
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts a fresh subscription. Errors are dropped, so the last rows stay on
        // screen.
        subscription = model.rows()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rows.setItems(it) }, Functions.emptyConsumer())
    }

    override fun onDetachedFromWindow() {
        subscription?.dispose()
        // Runs after dispose, so no new rows reach the attachment module once it is released.
        attachmentsModule.release()
        super.onDetachedFromWindow()
    }
}
