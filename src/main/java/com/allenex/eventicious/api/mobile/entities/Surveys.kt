/*
 * Holds a nullable surveys list, exposed to Java as a plain field.
 */
package com.allenex.eventicious.api.mobile.entities

class Surveys {
    @JvmField
    var surveys: List<Survey>? = null
}
