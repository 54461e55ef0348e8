/*
 * Holds the schedule component, answers its view options from the settings, and tracks whether the
 * event has stored tags. attach starts both the base badge and a tags query, release stops both,
 * and hasTags reads the flag that the query keeps current.
 */
package com.allenex.eventicious.services.content

import android.content.Context
import com.allenex.eventicious.App
import com.allenex.eventicious.api.content.entities.ScheduleComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.sessions.pager.SchedulePagerKey
import io.reactivex.disposables.Disposable

/**
 * The event's schedule. Its filter and topic selection follow the component's settings; whether
 * the event has tags to pick follows the stored tags while the holder is attached.
 */
class ScheduleComponentHolder(eventId: Long, component: ScheduleComponent) : Event2<ScheduleComponent>(eventId, component) {

    val settings: ScheduleComponent.Settings? = component.settings

    /**
     * Written from the query's callbacks and read from hasTags, so a write is seen on any thread.
     */
    @Volatile
    private var tagged = false

    private var tags: Disposable? = null

    fun isFilterEnabled(): Boolean = settings?.isFilterEnabled ?: false

    /**
     * Whether the topics are picked on a screen of their own before the schedule opens.
     */
    fun isTagFilterEnabled(): Boolean = settings?.isTopicsSelectionScreenEnabled ?: false

    fun isSingleColumn(): Boolean = settings?.isSingleColumn ?: false

    /**
     * False until the first tags emission after attach, and again after a query error.
     */
    fun hasTags(): Boolean = tagged

    /**
     * The schedule opens in the sessions pager of this component; a component without an id
     * opens nothing.
     */
    override val key: Screen?
        get() = componentId?.let { SchedulePagerKey(eventId, it) }

    /**
     * super runs first so the badge follows as in the base class. The old tags query is disposed
     * so only one query writes the flag.
     */
    override fun attach(context: Context) {
        super.attach(context)
        tags?.dispose()
        // Each emission overwrites the flag, so tags being deleted turn it back to false; an error
        // sets false and ends the query.
        tags = App.fromContext(context).appComponent.database.profileDao.getTags(eventId)
                .subscribe({ tagged = it.isNotEmpty() }, { tagged = false })
    }

    /**
     * The flag is not reset, so hasTags keeps its last answer after release.
     */
    override fun release() {
        super.release()
        tags?.dispose()
        tags = null
    }
}
