/*
 * An event component with optional settings holding a base URL. Equality and hashing extend
 * EventComponent's, so components that match on shared fields still differ when their settings
 * differ.
 */
package com.allenex.eventicious.api.content.entities

class AdministrationComponent(
        val settings: Settings? = null
) : EventComponent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // This checks EventComponent's uuid, icon, name and acl list before settings are compared.
        if (!super.equals(other)) return false

        other as AdministrationComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(
            val baseUrl: String? = null
    )
}
