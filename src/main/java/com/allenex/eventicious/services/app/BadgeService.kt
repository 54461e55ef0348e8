/*
 * Groups the app's badge sources and the contracts that other code implements. EventBadges turns
 * the current event's components into one count badge. AppStatus reports foreground state,
 * ToggleSource reports on/off features, and BadgeSource is what anything that shows a badge
 * exposes. The private constructor leaves the class as a namespace only.
 */
package com.allenex.eventicious.services.app

import com.allenex.eventicious.services.app.badge.Badge
import com.allenex.eventicious.services.app.state.AppState
import com.allenex.eventicious.services.content.CurrentEventApi
import io.reactivex.Observable

/**
 * The app's badges and the contracts of the app state and of on/off sources.
 */
class BadgeService private constructor() {

    /**
     * The app's own badge: the sum of the count badges of the current event's active components,
     * as the toolbar's menu icon and the React Native app module show it.
     */
    class EventBadges(events: CurrentEventApi.CurrentEventController) : BadgeSource {

        /**
         * Each switchMap drops the item streams of the previous event or item list. combineLatest
         * emits only after every active item's badges stream has emitted once.
         */
        override val badges: Observable<Badge<*>> = events.events()
                .switchMap { it.items() }
                .switchMap { items ->
                    val active = items.filter { it.isActive }
                    // combineLatest over no sources emits nothing, so an empty list maps straight
                    // to zero. Example: count badges 3 and -2 plus one non-count badge sum to 3 +
                    // 0 + 0 = 3.
                    if (active.isEmpty()) Observable.just(0L)
                    else Observable.combineLatest(active.map { it.badges }) { badges ->
                        badges.sumOf { ((it as? Badge.CountBadge)?.value ?: 0L).coerceAtLeast(0L) }
                    }
                }
                .map<Badge<*>> { Badge.CountBadge(it) }
                .distinctUntilChanged()
    }

    /**
     * Whether the app is in the foreground.
     */
    interface AppStatus {
        /**
         * The current state on subscribe, then every change.
         */
        val state: Observable<AppState>

        val isActive: Boolean

        val isInBackground: Boolean
    }

    /**
     * A feature that is switched on and off, such as reminders while the device clock is right.
     */
    interface ToggleSource {
        fun isEnabled(): Observable<Boolean>
    }

    interface BadgeSource {
        val badges: Observable<Badge<*>>
    }
}
