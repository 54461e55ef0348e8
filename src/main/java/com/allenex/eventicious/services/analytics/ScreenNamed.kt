/*
 * Requires implementers to expose one read-only screen name string.
 */
package com.allenex.eventicious.services.analytics

interface ScreenNamed {

    val screenName: String
}
