/*
 * Holds name, image and job fields for quick start, each left null when absent from the JSON.
 */
package com.allenex.eventicious.api.mobile.entities

data class QuickstartInfo(
        val firstName: String? = null,
        val lastName: String? = null,
        val imageUrl: String? = null,
        val company: String? = null,
        val position: String? = null
)
