/*
 * Wraps one nullable, mutable image URL, exposed to Java as a plain field.
 */
package com.allenex.eventicious.api.mobile.entities

class Image {
    @JvmField
    var imageUrl: String? = null
}
