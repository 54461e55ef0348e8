package com.allenex.eventicious.services.strings

/**
 * The app's own texts that an app build may bring in its assets (strings/ApplicationStrings-<lang>.json):
 * a custom terms page and the terms link.
 */
data class Strings(val terms: Terms? = null) {

    data class Terms(
            val title: String? = null,
            val text: String? = null,
            val link: String? = null
    )
}
