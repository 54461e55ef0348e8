/*
 * Adds optional schedule display settings to EventComponent and includes them in equality and
 * hashing on top of the base class checks.
 */
package com.allenex.eventicious.api.content.entities

class ScheduleComponent(
    val settings: Settings? = null
) : EventComponent() {

    /**
     * Each flag reads false when its value is missing or null.
     */
    data class Settings(
        private val singleColumn: Boolean? = null,
        private val filterEnabled: Boolean? = null,
        private val topicsSelectionScreenEnabled: Boolean? = null
    ) {
        val isSingleColumn: Boolean
            get() = singleColumn ?: false

        val isFilterEnabled: Boolean
            get() = filterEnabled ?: false

        val isTopicsSelectionScreenEnabled: Boolean
            get() = topicsSelectionScreenEnabled ?: false
    }

    @Suppress("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a subclass instance never equals a plain
        // ScheduleComponent.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ScheduleComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Null settings contribute 0, keeping hashCode consistent with equals.
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }
}
