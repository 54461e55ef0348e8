package com.allenex.eventicious.ui.common

/**
 * An item with a timestamp.
 */
interface Timestamped {

    /**
     * An item timestamp.
     */
    val timestamp: Long
}
