/*
 * Room entity for one notification, keyed by id and grouped by component.
 */
package com.allenex.eventicious.db.room

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "notifications", primaryKeys = ["id"])
data class Notification2(
    @ColumnInfo(name = "id")
    val notificationId: String,
    @ColumnInfo(name = "component_id")
    val componentId: String
)
