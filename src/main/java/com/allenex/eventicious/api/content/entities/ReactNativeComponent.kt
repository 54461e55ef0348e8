/*
 * Event component describing a React Native module: its name, props, a delivery type and a list of
 * versions. Getters default the type to LINK and the versions to an empty list. Equality and
 * hashing extend the superclass result with the settings.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanPrivate")
class ReactNativeComponent(val settings: Settings? = null) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ReactNativeComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(
            val moduleName: String? = null,
            val props: Map<String, Any>? = null,
            @SerializedName("type")
            private val _type: Type? = null,
            @SerializedName("versions")
            private val _versions: List<Version>? = null) {

        /**
         * A missing type reads as LINK.
         */
        val type: Type get() = _type ?: Type.LINK
        val versions: List<Version> get() = _versions ?: emptyList()

        /**
         * Only id and android are public, while the ios value is stored privately.
         */
        data class Version(
                val id: String? = null,
                val android: String? = null,
                private val ios: String? = null)

    }

    /**
     * The JSON values are the lower-case strings "link" and "zip".
     */
    enum class Type {
        @SerializedName("link")
        LINK,

        @SerializedName("zip")
        ZIP
    }
}
