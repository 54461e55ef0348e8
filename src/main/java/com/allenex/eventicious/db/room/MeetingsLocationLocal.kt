package com.allenex.eventicious.db.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Stores the local meetings location name for a profile.
 */
@Entity(tableName = "meetings_locations_local")
data class MeetingsLocationLocal(
    @PrimaryKey
    @ColumnInfo(name = "profile_id")
    val profileId: Long,
    @ColumnInfo(name = "name")
    val name: String
)
