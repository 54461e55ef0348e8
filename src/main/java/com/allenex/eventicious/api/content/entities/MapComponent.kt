/*
 * Event component with optional global and indoor map settings; equality and hashing extend the
 * superclass result with the settings value.
 */
package com.allenex.eventicious.api.content.entities

class MapComponent(val settings: Settings? = null) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MapComponent

        if (settings != other.settings) return false

        return true
    }

    /**
     * The settings hash is folded into the superclass hash with multiplier 31, and null settings
     * add 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(val globalMap: Map? = null, val indoorMap: Map? = null) {

        data class Map(val title: String? = null, private val enabled: Boolean? = null) {

            /**
             * A missing enabled flag reads as disabled.
             */
            val isEnabled: Boolean
                get() = enabled ?: false

        }

    }

}
