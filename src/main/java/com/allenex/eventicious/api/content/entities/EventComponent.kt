/*
 * Abstract base for event components holding uuid, icon, name and the group ids read from the JSON
 * "acl" key, with groups defaulting to empty. Two components are equal only when they have the
 * same concrete class and all four fields match, and hashCode combines those fields with the
 * factor 31, treating null as 0.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

abstract class EventComponent(
        val uuid: String? = null,
        val icon: String? = null,
        val name: String? = null,

        @SerializedName("acl")
        private val _groups: List<Long>? = null
) {
    val groups get() = _groups ?: listOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventComponent

        if (uuid != other.uuid) return false
        if (icon != other.icon) return false
        if (name != other.name) return false
        // The raw nullable list is compared, so a missing "acl" and an empty one are unequal even
        // though both expose empty groups.
        if (_groups != other._groups) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (_groups?.hashCode() ?: 0)
        return result
    }
}
