/*
 * Badge values shown on menus. CountBadge is the only kind here, and its equality by value lets
 * distinctUntilChanged drop repeated counts.
 */
package com.allenex.eventicious.services.app.badge

/**
 * What a component shows on its menu item, the toolbar and the React Native app module. Badges
 * are values: two badges with equal values are equal.
 */
sealed class Badge<T>(val value: T) {

    /**
     * An empty badge is laid out but not shown.
     */
    abstract val isEmpty: Boolean

    /**
     * A number of unseen things; zero is empty.
     */
    class CountBadge(value: Long) : Badge<Long>(value) {
        /**
         * Negative counts are empty too, not only zero.
         */
        override val isEmpty: Boolean
            get() = value <= 0

        /**
         * Only the value counts, so CountBadge(2) equals any other CountBadge(2); hashCode agrees
         * with this.
         */
        override fun equals(other: Any?) = other is CountBadge && other.value == value

        override fun hashCode() = value.hashCode()

        override fun toString() = "CountBadge($value)"
    }
}
