/*
 * Holds a meeting place's id, name and table name, all optional.
 */
package com.allenex.eventicious.api.mobile.entities

data class MeetingLocation(val id: Long? = null, val name: String? = null, val tableName: String? = null)
