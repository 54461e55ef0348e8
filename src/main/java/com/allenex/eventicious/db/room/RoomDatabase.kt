/*
 * Declares the Room database at schema version 2 with the notification and meetings entities, and
 * exposes one DAO for each.
 */
package com.allenex.eventicious.db.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room

@Database(
    entities = [
        Notification2::class,
        MeetingsTimeSettings::class,
        MeetingsLocationLocal::class
    ],
    version = 2
)
abstract class RoomDatabase : androidx.room.RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
    abstract fun timeSettingsDao(): MeetingsTimeSettingsDao
    abstract fun locationDao(): MeetingsLocationDao

    companion object {
        /**
         * Builds a new instance on each call. MIGRATION_1_2 lets a version 1 file upgrade, because
         * Room fails when no migration path covers a version increase.
         */
        fun create(context: Context, name: String): RoomDatabase {
            return Room.databaseBuilder(context, RoomDatabase::class.java, name)
                .addMigrations(MIGRATION_1_2)
                .build()
        }
    }
}
