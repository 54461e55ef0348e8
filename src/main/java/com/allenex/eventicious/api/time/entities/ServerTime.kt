/*
 * Response body for the server time; timestamp stays 0 when absent.
 */
package com.allenex.eventicious.api.time.entities

class ServerTime {
    @JvmField
    var timestamp: Long = 0
}
