/*
 * Gives each section header a single key, a time in milliseconds, by which rows are grouped.
 */
package com.allenex.eventicious.ui.common.adapter.section

/**
 * The header of a section of a list. Its time identifies it: rows of one section share the header
 * drawn for that time.
 */
interface SectionItem {
    val timeMillis: Long
}
