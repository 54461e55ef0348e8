/*
 * Identifies a section; its id becomes the sticky header id.
 */
package com.allenex.eventicious.ui.common.adapter.headers

/**
 * The header of a section of a list; sections with the same id share one sticky header.
 */
interface SectionItem {

    fun id(): Long
}
