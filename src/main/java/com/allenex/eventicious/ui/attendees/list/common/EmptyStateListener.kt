/*
 * Turns each empty-state flag into view calls: empty shows the empty state, and non-empty shows
 * the list and hides the placeholder.
 */
package com.allenex.eventicious.ui.attendees.list.common

import io.reactivex.functions.Consumer

internal class EmptyStateListener(private val view: Attendees.AttendeesView) : Consumer<Boolean> {

    override fun accept(isEmpty: Boolean) = handleEmptyState(isEmpty)

    private fun handleEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            view.showEmptyState()
        } else {
            view.showList()
            view.hidePlaceholder()
        }
    }
}
