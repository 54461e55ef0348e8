package com.allenex.eventicious.ui.common

/**
 * An item with a title.
 */
interface Titled {

    /**
     * An item title.
     */
    val title: String?
}
