/*
 * Tag attached to an event, with a name, color and optional schedule visibility, usable as a
 * ModularItem in adapter lists.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.Color
import com.minyushov.adapter.ModularItem

data class SessionTag(
    val eventId: Long,
    val id: Long,
    val name: String,
    val color: Color,
    val visibility: Visibility? = null
) : ModularItem {

    enum class Visibility constructor(private val value: Int) {
        VISIBLE_IN_SCHEDULE(1),
        INVISIBLE_IN_SCHEDULE(0),
        NEVER(-1);

        companion object {

            /**
             * Any stored value other than 1, 0 or -1 falls back to NEVER.
             */
            fun fromValue(value: Int): Visibility {
                return Visibility.values().firstOrNull { it.value == value } ?: Visibility.NEVER
            }
        }
    }

}
