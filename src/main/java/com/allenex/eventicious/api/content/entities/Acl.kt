/*
 * Holds group ids read from the JSON "Permissions" array, with an empty list when absent.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

data class Acl(
        @SerializedName("Permissions")
        private val _groups: List<Long>? = null
) {
    val groups get() = _groups ?: listOf()
}
