package com.allenex.eventicious.ui.common.adapter.headers

/**
 * Tells which section, as a range of adapter positions, a position belongs to.
 */
interface HeaderProvider {

    /**
     * The range of the section holding the position, or null when it is in no section.
     */
    fun getSectionRange(position: Int): IntRange?
}
