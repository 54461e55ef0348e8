/*
 * Builds app-private file locations: the database path, with its parent directory made, and a
 * per-event, per-locale settings JSON path whose directory is created on demand.
 */
package com.allenex.eventicious.services

import android.content.Context
import java.io.File
import java.util.Locale

class DatabaseLocation(private val context: Context) {

    fun getDatabaseFile(): File {
        val databaseFile = context.getDatabasePath(DATABASE_NAME)
        if (!databaseFile.exists()) {
            databaseFile.parentFile?.mkdirs()
        }
        return databaseFile
    }

    fun getSettingsFile(eventId: Long, contentLocale: String): File {
        // eventId 42 gives the directory event-settings-42 under filesDir.
        val settingsDir = File(context.filesDir, String.format(Locale.US, "event-settings-%s", eventId))
        // A plain file standing where the directory belongs is removed first
        if (settingsDir.exists() && settingsDir.isFile) {
            settingsDir.delete()
        }
        if (!settingsDir.exists()) {
            settingsDir.mkdirs()
        }
        // Only the path is returned and the file itself is not created; for example, locale en
        // gives EventSettings-en.json.
        val settingsFile = File(settingsDir, String.format(Locale.US,
                "EventSettings-%s.json", contentLocale))
        return settingsFile
    }

    companion object {
        private const val DATABASE_NAME = "eventicious-db"
    }
}
