/*
 * A meeting place sent by the server, whose fields are read-only outside the class.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class MeetingLocationResponse {
    var id: Long? = null
        private set
    var name: String? = null
        private set
    var tableName: String? = null
        private set

}
