/*
 * Wraps a nullable list of IndoorMapInfo, exposed as a plain Java field.
 */
package com.allenex.eventicious.api.content.entities

class IndoorMapCollection {
    @JvmField
    var maps: List<IndoorMapInfo>? = null
}
