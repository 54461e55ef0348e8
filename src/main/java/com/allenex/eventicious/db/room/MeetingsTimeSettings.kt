/*
 * Holds the per-profile meetings flags, one row per profile_id.
 */
package com.allenex.eventicious.db.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Stores local meetings time configuration flags of a profile.
 */
@Entity(
    tableName = "meetings_time_settings"
)
/**
 * The Boolean fields are stored in the INTEGER columns that MIGRATION_1_2 creates.
 */
data class MeetingsTimeSettings(
    @PrimaryKey
    @ColumnInfo(name = "profile_id")
    val profileId: Long,
    @ColumnInfo(name = "is_configured")
    val isConfigured: Boolean,
    @ColumnInfo(name = "is_meetings_alert_shown")
    val isMeetingsAlertShown: Boolean,
    @ColumnInfo(name = "is_attendees_alert_shown")
    val isAttendeesAlertShown: Boolean
)
