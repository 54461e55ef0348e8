/*
 * Two-value enum naming the SINGLE and HALLS location modes.
 */
package com.allenex.eventicious.ui.sessions.common.data

enum class LocationMode {
    SINGLE, HALLS;
}
