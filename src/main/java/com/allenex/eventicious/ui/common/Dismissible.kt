package com.allenex.eventicious.ui.common

/**
 * An item that can be dismissed.
 */
interface Dismissible {

    /** Return @code{true} if a user can dismiss the item. */
    val isDismissible : Boolean
}
