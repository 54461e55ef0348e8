/*
 * Upgrades the schema from version 1 to 2 by creating the two meetings tables used by
 * MeetingsTimeSettings and MeetingsLocationLocal.
 */
package com.allenex.eventicious.db.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room migration that adds the local meetings tables.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    // IF NOT EXISTS lets the step run without error when a table is already present.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Column names, types and NOT NULL must match the entities, because Room checks the schema
        // after migrating.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `meetings_time_settings` " +
                "(`profile_id` INTEGER NOT NULL, " +
                "`is_configured` INTEGER NOT NULL, " +
                "`is_meetings_alert_shown` INTEGER NOT NULL, " +
                "`is_attendees_alert_shown` INTEGER NOT NULL, " +
                "PRIMARY KEY(`profile_id`))"
        )
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `meetings_locations_local` " +
                "(`profile_id` INTEGER NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "PRIMARY KEY(`profile_id`))"
        )
    }
}
