/*
 * Wraps an event component with its event id and gives it a live unread-count badge. The badge
 * comes from a relay that attach feeds from the notification-count query and release stops
 * feeding. Subclasses add settings and a screen key, and may override attach and release;
 * overrides call the base versions so the badge follows the same lifecycle.
 */
package com.allenex.eventicious.services.content

import android.content.Context
import com.allenex.eventicious.App
import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.app.badge.Badge
import com.allenex.eventicious.ui.common.Screen
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * One component of an event's settings (the schedule, the attendees, a web page...) as the menu,
 * the tabs and the badges see it. Holders of the same class are equal when they hold equal
 * components of the same event, so an unchanged component keeps its holder across reloads.
 *
 * A holder opens its screen through [key]; each holder overrides it with the key of its screen.
 */
abstract class Event2<out T : EventComponent>(val eventId: Long, val component: T) {

    /**
     * uuid, componentId, id and id() all give the component's uuid, and title and name both give
     * its name.
     */
    val uuid: String? = component.uuid

    val componentId: String? = component.uuid

    val id: String? get() = componentId

    val title: String? = component.name

    val name: String? = component.name

    val icon: String? = component.icon

    /**
     * The attendee groups the component is for; empty means everybody.
     */
    val tagIds: List<Long> = component.groups

    open val isActive: Boolean
        get() = true

    /**
     * The screen the component opens, or null when it opens none.
     */
    open val key: Screen?
        get() = null

    /**
     * Starts at zero so subscribers get a value at once, which lets combineLatest in EventBadges
     * emit before attach.
     */
    private val badgeRelay = BehaviorRelay.createDefault<Badge<*>>(Badge.CountBadge(0))

    private var badgeCount: Disposable? = null

    /**
     * The number of the component's notifications shown and not yet read; zero until attached.
     */
    val badges: Observable<Badge<*>>
        get() = badgeRelay

    fun id(): String? = componentId

    /**
     * Starts following the component's unread notifications.
     */
    open fun attach(context: Context) {
        // Without an id no count is followed, and the badge keeps whatever it last held.
        val id = componentId ?: return
        // Disposing first means a repeated attach never leaves two queries feeding the relay.
        badgeCount?.dispose()
        // The relay only takes values and never terminal events, so badges never completes. On
        // error the badge resets to zero and following stops until the next attach.
        badgeCount = App.fromContext(context).appComponent.database.roomSettingsDao
                .observeNotificationCount(id)
                .map<Badge<*>> { Badge.CountBadge(it.toLong()) }
                .subscribe(badgeRelay, { badgeRelay.accept(Badge.CountBadge(0)) })
    }

    /**
     * The badge is not reset here, so it keeps its last count after release.
     */
    open fun release() {
        badgeCount?.dispose()
        badgeCount = null
    }

    /**
     * The exact class must match, so an attendees holder and a speakers holder with equal
     * components differ. The relay and its subscription play no part in equality.
     */
    override fun equals(other: Any?): Boolean =
            other != null && other.javaClass == javaClass && (other as Event2<*>).eventId == eventId && other.component == component

    /**
     * Mixes the same two fields that equals compares, so equal holders hash alike.
     */
    override fun hashCode(): Int = 31 * eventId.hashCode() + component.hashCode()
}
