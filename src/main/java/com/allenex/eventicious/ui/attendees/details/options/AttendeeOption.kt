/*
 * Menu options for an attendee, each identified by its enum ordinal and titled by a string
 * resource.
 */
package com.allenex.eventicious.ui.attendees.details.options

import com.allenex.eventicious.ui.common.options.OptionItem
import ru.ptfrussia.R

enum class AttendeeOption(private val title: Int): OptionItem {
    ADD(R.string.attendee_add),
    BLOCK(R.string.attendee_block);

    override fun getId(): Int = ordinal

    override fun getTitleRes(): Int = title
}
