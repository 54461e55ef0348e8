/*
 * Event component holding private chat and meeting settings that take part in equals and hashCode
 * alongside the superclass result.
 */
package com.allenex.eventicious.api.content.entities

class NetworkingComponent(private val settings: Settings? = null) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Superclass equality is checked first, so a mismatch there ends the comparison before
        // settings are compared.
        if (!super.equals(other)) return false

        other as NetworkingComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    /**
     * Both settings compare by value as data classes.
     */
    data class Settings(
            private val chats: Setting? = null,
            private val meetings: Setting? = null) {

        data class Setting(
                private val title: String? = null,
                private val enabled: Boolean? = null)
    }
}
