/*
 * Wraps a nullable list of IndoorMap entries, exposed as a plain Java field.
 */
package com.allenex.eventicious.api.content.entities

class IndoorMaps {
    @JvmField
    var maps: List<IndoorMap>? = null
}
