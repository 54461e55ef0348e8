/*
 * Wraps a nullable tag list in a public, mutable Java field.
 */
package com.allenex.eventicious.api.content.entities

@Suppress("unused")
class Tags {
    @JvmField
    var tags: List<Tag>? = null
}
